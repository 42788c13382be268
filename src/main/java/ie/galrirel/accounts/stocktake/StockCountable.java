/*
 * Gives access to the product type id of an item being counted.
 */
package ie.galrirel.accounts.stocktake;

public interface StockCountable
{
	public int getProductTypeId();
}
