/*
 * Persistent record for table contact_telephone, keyed by nsuk, holding a contact number, an
 * integer telephone type and a number string, each read or written as a column of the wrapped
 * JDataRow. The static EntityTable is shared by all instances and backs findbyPK and
 * findbyHashMap, whose results are cast to this class. A new object starts in creation, and cancel
 * then marks it deleted; after virtualSave clears that flag and snapshots the row, cancel reverts
 * it instead. save runs readyToSave before the row's own save.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ContactTelephone implements BusinessObject
 {
	private static EntityTable thisTable;

	static
	{
		String pks[] =
			{
				"nsuk" };
		// Maps this class to table contact_telephone with nsuk as the only key column.
		thisTable = new EntityTable("contact_telephone", ContactTelephone.class, pks);
	}

	private JDataRow myRow = null;

	/**
	 * Create a new ContactTelephone object
	 */
	public ContactTelephone()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}
	/**
	 * Create a ContactTelephone object
	 */
	public ContactTelephone(JDataRow dr)
	{
		// Wraps an existing row unchanged, leaving its creation flag as the row already has it.
		myRow = dr;
	}
	/**
	 * initialise the object
	 */
	private void initialise()
	{
	}

	public final static ContactTelephone findbyPK(Integer key)
	{
		return (ContactTelephone) thisTable.loadbyPK(key);
	}



	public static ContactTelephone findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ContactTelephone) thisTable.loadbyHashMap(key, mappedstatement);
	}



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

	public void setRow(JDataRow row)
	{
		this.myRow = row;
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
		// The creation flag decides between discarding a new row and reverting an existing one.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		// The snapshot is taken after the creation flag is cleared, so the row counts as existing
		// from here on.
		myRow.snapShot();
	}

	public final int getContact()
	{
		return myRow.getInt("contact");
	}

	public final void setContact(int contact)
	{
		myRow.setInt("contact", contact);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final int getTelephoneType()
	{
		return myRow.getInt("telephone_type");
	}
	

	public final void setTelephoneType(int telephoneType)
	{
		myRow.setInt("telephone_type", telephoneType);
	}

	public final String getNumber()
	{
		// The number column is read and written as a String, not an int.
		return myRow.getString("number");
	}
	
	public final void setNumber(String number)
	{
		myRow.setString("number", number);
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Perform validation required before saving
	 * must be called by users save method only
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * Return a String describing this object
	 */
	public String toString()
	{
		return myRow.toString();
	}
}
