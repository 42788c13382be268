/*
 * Presents a StockTake as a stock countable by forwarding PLU, count, timestamp and product type
 * id to it. Each getter returns null, or 0 for the product type id, when no StockTake was given.
 */
package ie.galrirel.accounts.stocktake;

import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings("serial")
public class StockTakeBean extends AbstractStockCountable
{
	public StockTakeBean()
	{
		// Default Constructor
	}

	public StockTakeBean(StockTake stk)
	{
		this.stockTake = stk;
	}

	private StockTake stockTake;

	public String getPlu()
	{
		if (stockTake != null)
			return stockTake.getPlu();
		return null;
	}

	public BigDecimal getCount()
	{
		if (stockTake != null)
			return stockTake.getCount();
		return null;
	}

	public Date getTimestamp()
	{
		if (stockTake != null)
			return stockTake.getTimestamp();
		return null;
	}

	@Override
	public int getProductTypeId()
	{
		if (stockTake != null)
			return stockTake.getProductTypeId();
		return 0;
	}
}
