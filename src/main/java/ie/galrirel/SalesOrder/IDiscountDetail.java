/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package ie.galrirel.SalesOrder;

public interface IDiscountDetail 
{
	
}
