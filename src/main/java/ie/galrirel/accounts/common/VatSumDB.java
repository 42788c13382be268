package ie.galrirel.accounts.common;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class VatSumDB extends DBTable
{
	// Default constructor.
	public VatSumDB()
	{
	}

	// Loads the row matching the column values in the HashMap.
	public VatSumDB(HashMap hm) throws DCException
	{
		super(hm);
	}

	/**
	 * Binds this DBTable subclass to the vatsum table.
	 */
	protected void setTableName()
	{
		super.tableName = "vatsum";
	}
}
