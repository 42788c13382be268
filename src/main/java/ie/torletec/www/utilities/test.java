/*
 * Declares an empty class with no fields or methods.
 */
package ie.torletec.www.utilities;

public class test {
}
