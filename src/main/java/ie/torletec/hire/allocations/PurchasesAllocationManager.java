/*
 * Declares an empty class, with no fields or methods, in this package.
 */
package ie.torletec.hire.allocations;

public class PurchasesAllocationManager
{
}
