package ie.galrirel.JData;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/** This class holds the column definitions of a table.
 * This class is seralised to a file, therefore care should
 * be taken when changing the design of this class.
 */
public class ColumnDefs implements Serializable
{
	private String tablename = "";
	/**
	 * Maps column name to ColumnInfo; setting a name twice keeps the last info.
	 */
	private HashMap columns = new HashMap();
	/** The date these definitions were generated. */
	private java.util.Date generated = null;
	private boolean tableExists = false;
	/**
	 * Null when the table has no identity column.
	 */
	private String identity = null;

	/** holds temporary lock information.
	 */
	private boolean hasLockCount = false;

	/** Default Constructor. */
	public ColumnDefs()
	{
	}

	public void setGenerated(java.util.Date _gen)
	{
		generated = _gen;
	}

	public java.util.Date getGenerated()
	{
		return generated;
	}

	public void setTableName(String _name)
	{
		tablename = _name;
	}

	public String getTableName()
	{
		return tablename;
	}

	/**
	 * Returns the live map, so changes made through it change these definitions.
	 */
	public HashMap getMap()
	{
		return columns;
	}

	public ColumnInfo getColumnInfo(String _name)
	{
		// Null for an unknown column name.
		return (ColumnInfo) columns.get(_name);
	}

	public void setColumnInfo(String _name, ColumnInfo _info)
	{
		columns.put(_name, _info);
	}

	public void setTableExists(boolean _exists)
	{
		tableExists = _exists;
	}

	public boolean getTableExists()
	{
		return tableExists;
	}

	public void setLockCount(boolean _hasLC)
	{
		hasLockCount = _hasLC;
	}

	public boolean isLockCount()
	{
		return hasLockCount;
	}
	
	/**Sets a currently retrieved value as the identity or autonumber
	 * column for this table.
	 */
	public void setIdentity(String _ident)
	{
		identity = _ident;
	}
	
	/**Is there an identity column, if so return its name,
	 * otherwise null.
	 */
	public String getIdentity()
	{
		return identity;
	}
}
