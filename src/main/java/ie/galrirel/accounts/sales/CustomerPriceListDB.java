/*
 * Gives DBTable access to the cust_pricelist table, naming the table through setTableName and
 * building instances from a map of column parameters.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class CustomerPriceListDB extends DBTable
{
	/**
	 * Default Constructor
	 */
	public CustomerPriceListDB()
	{	
		super();
	}
	
	public CustomerPriceListDB(HashMap params) throws DCException
	{	
		super(params);
	}	
	
	/**
	 * Sets the name of the table
	 */
	protected void setTableName()
	{
		tableName = "cust_pricelist";
	}
	
	/**
	 * Gets an instance for a given cust depot/code
	 */
	public static CustomerPriceListDB getCustomerPriceList(int depot, String cod)
	{
		// A DCException from the constructor is swallowed, so callers get null and must check for
		// it; depot is boxed as an Integer for the parameter map.
		CustomerPriceListDB cplist;
		HashMap params;
		try
		{
			params = new HashMap();
			params.put("depot", new Integer(depot));
			params.put("cod", cod);
			cplist = new CustomerPriceListDB(params);
		}
		catch (DCException e)
		{
			cplist = null;
		}
		return cplist;
	}
	
}
