package ie.galrirel.accounts.stocktake;

import java.math.BigDecimal;

/**
 * 
 * Adapter for a stock freeze detail object .
 *
 */
public class StockFreezeDetailBean extends AbstractStockCountable
{
	/**
	 * Left null by the no-argument constructor, and nothing here sets it, so both getters need the
	 * detail constructor.
	 */
	private StockFreezeDetail detail;
	
	/**
	 * Constructor
	 */
	public StockFreezeDetailBean() {}
	
	/**
	 * Constructor
	 */
	public StockFreezeDetailBean( StockFreezeDetail detail )
	{
		this.detail = detail;
	}
	
	/**
	 * Return the product type id.
	 */
	public int getProductTypeId() 
	{
		return this.detail.getProductTypeId();
	}
	/**
	 * Return the count.
	 */
	public BigDecimal getCount() 
	{
		return this.detail.getQty();
	}
}
