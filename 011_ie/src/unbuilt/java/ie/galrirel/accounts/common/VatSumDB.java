/*
 * Table access class for the vatsum table: setTableName gives the table name, and both
 * constructors set id as the auto column.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class VatSumDB extends DBTable
{
	protected void setTableName()
	{
		tableName = "vatsum";
	}

  public VatSumDB() 
  {
    super();
    setAutoCol("id");
  }

	public VatSumDB( HashMap map )
		throws DCException
	{
		super(map);
		setAutoCol("id");
	}

}
