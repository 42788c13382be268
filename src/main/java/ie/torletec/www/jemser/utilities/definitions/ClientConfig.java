/*
 * Integer client configuration codes, numbered 0 to 3, with DEFAULT as 0.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface ClientConfig {
    public static final int DEFAULT = 0;
    public static final int GKHIRE = 1;
    public static final int DROGHEDA = 2;
    public static final int GHGROUP = 3;
}
