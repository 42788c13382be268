package ie.galrirel.accounts.stock;

/**
 * Possible types of quantity type in stock_movement, whose values are
 * stored in the database
 * 
 * @see ie.galrirel.accounts.stock.StockMovement
 */
public class StockQuantityType
{

	private final int qtyNumber;
	private final String qtyDescription;

	private StockQuantityType(int typ, String desc)
	{
		qtyNumber = typ;
		qtyDescription = desc;
	}

	@Override
	public String toString()
	{
		return qtyNumber + " " + qtyDescription;
	}

	public int intValue()
	{
		return qtyNumber;
	}

	/**
	 * Get the database table column name for this quantity
	 */
	public String getField()
	{
		// The description is the column name itself, so renaming it changes which column is read.
		return qtyDescription;
	}

	/**
	 * These numbers are stored in the database, so existing values must not be renumbered.
	 */
	public static final StockQuantityType QTY_PHYSICAL = new StockQuantityType(1, "qty_physical");
	public static final StockQuantityType QTY_ALLOCATED = new StockQuantityType(2, "qty_allocated");
	public static final StockQuantityType QTY_ONORDER = new StockQuantityType(3, "qty_onorder");
	public static final StockQuantityType QTY_ONHIRE = new StockQuantityType(4, "qty_onhire");
}
