/*
 * Integer codes for two queue types, numbered 1 and 2.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface QueueTypeDefinitions {
    public static final int STANDARD_DOCUMENT_BEAN = 1;
    public static final int RETURN_FROM_OFFHIRE = 2;
}
