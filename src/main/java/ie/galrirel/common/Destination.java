package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object backed by one JDataRow of the "destination" table, whose primary key is "name".
 */
public class Destination implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	

	static {
		String[] pks = {"name"};
		//initialise static attribute
		thisTable = new EntityTable("destination", Destination.class, pks);
	}

	/**
	 * A new object wraps a fresh row marked as in creation; virtualSave clears that mark.
	 */
	public Destination()
	{
		//initialise instance attribute
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Wraps an existing row as is, without marking it in creation.
	 */
	public Destination(JDataRow dr)
	{
		//initialise instance attribute
		myRow = dr;
	}

	private void initialise()
	{
	}

	// find by primary key
	final public static Destination findbyPK(String key)
	{
		// The key is the destination name.
		return (Destination)thisTable.loadbyPK(key);
	}

	// find by hashmap
	public static Destination findbyHashMap(HashMap key,String mappedstatement)
	{
		return (Destination)thisTable.loadbyHashMap(key,mappedstatement);
	}
	
    

	/**
	 * set delete status on destination object
	 */
		
	final public void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * unset delete status on destination object
	 */
	
	final public void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * method for checking delete status on destination object
	 */
	
	final public boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	// Set the rowdata associated with this object
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	// Return the rowdata associated with this object
	public JDataRow getRow()
	{
		return myRow;
	}


	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 * Revert the changes made to the row data.
	 */
	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// An object still in creation is marked deleted. Otherwise its row changes are reverted.
		if(this.isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Takes a row snapshot and clears in-creation without calling save. A later cancel() then
	 * reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

		

	/**
	 *  Getter method for password attribute
	 */
	final public String getPassword()
	{
		return myRow.getString("password");
	}

	/**
	 *  setter method for password attribute
	 */
	final public void setPassword(String i)
	{
		myRow.setString("password", i);
	}


	/**
	 *  Getter method for protocol attribute
	 */
	final public String getProtocol()
	{
		return myRow.getString("protocol");
	}

	/**
	 *  setter method for protocol attribute
	 */
	final public void setProtocol(String i)
	{
		myRow.setString("protocol", i);
	}

	/**
	 *  tests for null protocol attribute
	 */
	public final boolean isnullProtocol()
	{
		// Tests the raw column value rather than the string returned by getProtocol.
		if (myRow.getColumnValue("protocol") == null)
			return true;
		else
			return false;
	}

	/**
	 *  Getter method for username attribute
	 */
	final public String getUsername()
	{
		return myRow.getString("username");
	}

	/**
	 *  setter method for username attribute
	 */
	final public void setUsername(String i)
	{
		myRow.setString("username", i);
	}


	/**
	 *  Getter method for server attribute
	 */
	final public String getServer()
	{
		return myRow.getString("server");
	}

	/**
	 *  setter method for server attribute
	 */
	final public void setServer(String i)
	{
		myRow.setString("server", i);
	}


	/**
	 *  Getter method for port attribute
	 */
	final public int getPort()
	{
		return myRow.getInt("port");
	}

	/**
	 *  setter method for port attribute
	 */
	final public void setPort(int i)
	{
		myRow.setInt("port", i);
	}


	/**
	 *  Getter method for name attribute
	 */
	final public String getName()
	{
		return myRow.getString("name");
	}

	/**
	 *  setter method for name attribute
	 */
	final public void setName(String i)
	{
		myRow.setString("name", i);
	}

	/**
	 *  tests for null name attribute
	 */
	public final boolean isnullName()
	{
		if (myRow.getColumnValue("name") == null)
			return true;
		else
			return false;
	}


	final public boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	/**
	 * Holds no checks. Both save and virtualSave call it first, so any check placed here covers
	 * both.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
}
