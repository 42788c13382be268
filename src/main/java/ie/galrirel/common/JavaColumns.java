/*
 * A table wrapper whose only own work is naming the table java_columns; construction from a map is
 * left entirely to DBTable.
 */
package ie.galrirel.common;

import java.util.HashMap;

public class JavaColumns extends DBTable
{
	public JavaColumns()
	{
		super();
	}
	
	public JavaColumns(HashMap aHM)throws DCException
	{		
		super(aHM);         
	}	
	
	@Override
	protected void setTableName()
	{
		tableName="java_columns";
	}

}
