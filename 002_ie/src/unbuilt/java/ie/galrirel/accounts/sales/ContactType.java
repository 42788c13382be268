package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for a row of the <code>contact_type</code> table.
 */
public class ContactType 
implements BusinessObject
{
	
	private static EntityTable thisTable = new EntityTable("contact_type", ContactType.class, 
		new String [] {"cod"} 	);

	/** The <code>JDataRow</code> object which is the heart of this BO */
	private JDataRow	myRow = null;

	/** Default constructor */
	public ContactType() 
	{
		myRow = new JDataRow(thisTable);
		this.myRow.setInCreation(true);
		this.initialise();
	}
	
	/** Constructor for load; wraps an already loaded row.
	 */	
	public ContactType(JDataRow dr) 
	{
		this.myRow = dr;
	}

	/**
	 * Any and all initialisation goes in here. Default values, etc.
	 */
	private void initialise()
	{
		// intentionally blank
	}

	/**
	 * Find a contact type by its code.
	 */
	public static final ContactType findbyPK(String cod)
	{
		return (ContactType)thisTable.loadbyPK(cod);
	}

	/**
	 * Find a contact type by a HashMap of keys using the given mapped statement.
	 */
	public static ContactType findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (ContactType)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/* Following are the PassThru methods to the magic JDataRow row holder */

	public final void setDeleted() { this.myRow.setDeleted();}
	public final void unDelete() { this.myRow.unDelete();}
	public final boolean isDeleted() { return this.myRow.isDeleted(); }
	public void setRow(JDataRow row) {this.myRow = row;}
	public JDataRow getRow() { return this.myRow;}
	public static EntityTable getET() { return thisTable;}
	public boolean equals(Object o) { return this.myRow.equals(o); }
	public void revert() { this.myRow.revert();}

	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	public final void virtualSave() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final String getCod()
	{
		return this.myRow.getString("cod");
	}	

	public final void setCod(String value)
	{
		this.myRow.setString("cod", value);
	}

	public final boolean isnullCod()
	{
		if (this.myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
	}

	public final String getDescription()
	{
		return this.myRow.getString("description");
	}	

	public final void setDescription(String value)
	{
		this.myRow.setString("description", value);
	}

	public final boolean isnullDescription()
	{
		if (this.myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	private final void readyToSave()
	throws JDataUserException
	{
	}

	public final void save() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.save();
	}

	public String toString() { return this.myRow.toString(); }

}
