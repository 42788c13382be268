/*
 * Wraps one depot_ext row, keyed on depot_id, as a BusinessObject, following the same in-creation,
 * snapshot and save cycle as the other row wrappers, with every call passed to the held JDataRow.
 * Lookup is only by findbyHashMap with a named mapped statement.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the depot_ext table, which extends a depot row, keyed by depot_id.
 */
public class DepotExt implements BusinessObject
{
	private static EntityTable thisTable;

	/**
	 * Built once when the class loads, so all instances share it.
	 */
	static
	{
		String[] pks = { "depot_id" };
		thisTable = new EntityTable("depot_ext", DepotExt.class, pks);
	}

	private JDataRow myRow = null;

	public DepotExt()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public DepotExt(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Both the key map and the statement name go to the table's loader unchanged.
	 */
	public static DepotExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DepotExt) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing the flag first means a cancel after this reverts to the snapshot rather than
		// marking the row deleted.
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

	/**
	 * The key column is read as a short.
	 */
	public final short getDepotId()
	{
		return myRow.getshort("depot_id");
	}

	public String toString()
	{
		return myRow.toString();
	}
}
