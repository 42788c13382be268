/*
 * Wraps one row of the return_reason table in a JDataRow, and each getter and setter reads or
 * writes a named column on that row. The static EntityTable, built once with nsuk as its only key,
 * loads rows through findbyHashMap. A new object starts with its row marked in creation, which
 * decides what cancel does. virtualSave clears that mark and snapshots the row without a database
 * write, and save writes through the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the return_reason table, keyed by nsuk: a reason for a sales return, with an active flag of Y or N.
 */
public class ReturnReason implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("return_reason", ReturnReason.class, pks);
	}

	private JDataRow myRow = null;

	public ReturnReason()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation mark is what makes cancel delete this row rather than revert it.
		myRow.setInCreation(true);
	}

	public ReturnReason(JDataRow dr)
	{
		// A wrapped row is not marked in creation, so cancel reverts it.
		myRow = dr;
	}

	public static ReturnReason findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ReturnReason) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation is marked deleted; a loaded row goes back to its last snapshot.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		// Once this runs, cancel reverts to the snapshot taken here instead of deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}

	public final String getActive()
	{
		return myRow.getString("active");
	}

	public final void setActive(String value)
	{
		myRow.setString("active", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
