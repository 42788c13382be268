package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Data Access Object class
 *
 */
public class VatExtDAO implements BusinessObject 
{ 

	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static 
	{
		// vcode is the primary key, so findbyPK takes a vcode, and setVcode changes the row's key.
		String[] pks = {"vcode"};
		// This class registers no mapped statement, so findbyHashMap only works with a statement
		// name registered by other code.
		thisTable = new EntityTable("vat_ext", VatExtDAO.class, pks);
	}
	/**
	* Constructor allows Creation Mode toggled.
	* Creates blank row.
	*/
	public VatExtDAO()
	{
		myRow = new JDataRow(thisTable);
	 	// A new row starts in creation mode, so cancel marks it deleted rather than reverting it.
	 	myRow.setInCreation(true);
		initialise();	
	}

	public VatExtDAO(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
		
	}
	
	/*
	 * 	Static method to allow access to rows without requiring an object instance.
	 */
	public static final VatExtDAO findbyPK(Integer key)
	{
		return (VatExtDAO) thisTable.loadbyPK( key );
	}

	/**
	*	Method used for finding entity using any mappedstatement
	*/	
	public static VatExtDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (VatExtDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	
	/*
	 * 	Methods to manipulate object state
	 */
	
	public final void setDeleted()
	{
		myRow.setDeleted();	
	}
	
	public final void unDelete()
	{
		myRow.unDelete();	
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();	
	}

	/*
	 *	Methods to get, set, null object state
	 */
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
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
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/*
	 * Virtual ( only ) save method.  Use to persist changes outside the persistence mechanism scope.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Validation runs first, so a failure leaves the row in creation mode. Once the flag is
		// cleared, cancel takes the revert branch instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/*
	 * Methods to get,set,null Fields
	 */

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue("description") == null )
		{
			return true;
		}
		return false;
	}

	public final int getVcode()
	{
		return myRow.getInt("vcode");
	}

	public final void setVcode(int vcode)
	{
		myRow.setInt("vcode", vcode);
	}

	public final void setVcode(Integer vcode)
	{
		myRow.setInteger("vcode", vcode);
	}

	/**
	 * getVcode returns a primitive int, so this check is how an unset key is told apart from a
	 * stored value.
	 */
	public final boolean isnullVcode()
	{
		if ( myRow.getColumnValue("vcode") == null )
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/*
	 *	validation methods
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
