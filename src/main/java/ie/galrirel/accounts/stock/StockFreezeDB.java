/*
 * Points the generic DBTable base at the stock_freeze table; the map constructor hands its map
 * straight to the DBTable constructor.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StockFreezeDB extends DBTable
{

	public StockFreezeDB()
	{
	}

	public StockFreezeDB( HashMap map ) throws DCException
	{
		super(map);
	}

	protected void setTableName()
	{
		tableName = "stock_freeze";
	}
	
}
