/*
 * Declares an empty class with no fields or methods beyond the implicit default constructor.
 */
package ie.torletec.www.servicecrm.utilities.customer;

public class CreateContact
{
}
