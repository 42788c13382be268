/*
 * Persistent record for table contact_supplier, keyed by nsuk, holding a contact number and a
 * supplier string; each getter and setter reads or writes one column of the wrapped JDataRow. One
 * EntityTable, built in the static block, is shared by all instances and serves the findby
 * lookups. A new object starts in creation. virtualSave and save both run readyToSave first;
 * virtualSave then clears the creation flag and snapshots the row, while save hands the row to its
 * own save.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ContactSupplier implements BusinessObject
 {
	private static EntityTable thisTable;

	static
	{
		String pks[] =
			{
				"nsuk" };
		// Maps this class to table contact_supplier with nsuk as the only key column.
		thisTable = new EntityTable("contact_supplier", ContactSupplier.class, pks);
	}

	private JDataRow myRow = null;

	/**
	 * Create a new ContactSupplier object
	 */
	public ContactSupplier()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}
	/**
	 * Create a ContactSupplier object
	 */
	public ContactSupplier(JDataRow dr)
	{
		// Wraps an already loaded row as it is, without marking it as in creation.
		myRow = dr;
	}
	/**
	 * initialise the object
	 */
	private void initialise()
	{
	}

	public final static ContactSupplier findbyPK(Integer key)
	{
		return (ContactSupplier) thisTable.loadbyPK(key);
	}



	public static ContactSupplier findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ContactSupplier) thisTable.loadbyHashMap(key, mappedstatement);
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
		// A row still in creation is marked deleted; any other row is handed to revert.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Once the creation flag is cleared, a later cancel calls revert instead of marking the
		// row deleted.
		myRow.setInCreation(false);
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

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}
	
	public final void setSupplier(String supplier)
	{
		myRow.setString("supplier", supplier);
	}
	
	/**
	 * nsuk has a getter here but no setter.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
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
