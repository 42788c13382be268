package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * This holds details of a GIHead.
 */

public class GIHeadDB extends DBTable
{
	
	/**
	 * GIHeadDB constructor.
	 */
    public GIHeadDB()
	{
		super();
	}
	

	/**
	 * GIHeadDB constructor.
	 * Uses primaryKeys to set unique record identifer colum(s).
	 */
	public GIHeadDB(HashMap primaryKeys) throws ie.galrirel.common.DCException
	{
		super(primaryKeys);
	}

	
	
	/**
	 * Fills member variable tableName with the name of the table in the database tables that this class represents.
	 */
	protected void setTableName()
	{
		tableName = "gi_head";
	}
	
}
