/*
 * Points the generic DBTable base at the stk_header table; the map constructor hands its map
 * straight to the DBTable constructor.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StockHeaderDB extends DBTable
{

	public StockHeaderDB()
	{
	}

	public StockHeaderDB( HashMap map ) throws DCException
	{
		super(map);
	}

	protected void setTableName()
	{
		tableName = "stk_header";
	}
	
}
