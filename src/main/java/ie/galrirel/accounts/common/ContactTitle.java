/*
 * Persistent record for table contact_title, keyed by nsuk, holding only a description string
 * stored in the wrapped JDataRow. A single static EntityTable, shared by all instances, defines
 * the table and serves the findby lookups. New objects start in creation. cancel marks such rows
 * deleted and reverts any other row. virtualSave and save both run the empty readyToSave check
 * before clearing the creation flag or saving the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ContactTitle implements BusinessObject
 {
	private static EntityTable thisTable;

	static
	{
		String pks[] =
			{
				"nsuk" };
		// Maps this class to table contact_title with nsuk as the only key column.
		thisTable = new EntityTable("contact_title", ContactTitle.class, pks);
	}

	private JDataRow myRow = null;

	/**
	 * Create a new ContactTitle object
	 */
	public ContactTitle()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}
	/**
	 * Create a ContactTitle object
	 */
	public ContactTitle(JDataRow dr)
	{
		// Uses a row loaded elsewhere as it is; the creation flag is not touched.
		myRow = dr;
	}
	/**
	 * initialise the object
	 */
	private void initialise()
	{
	}

	public final static ContactTitle findbyPK(Integer key)
	{
		return (ContactTitle) thisTable.loadbyPK(key);
	}



	public static ContactTitle findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ContactTitle) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Runs the same pre-save check as save, then clears the creation flag and snapshots the
		// row.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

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
