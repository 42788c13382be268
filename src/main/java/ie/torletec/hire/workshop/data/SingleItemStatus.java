/*
 * Every accessor reads or writes the one JDataRow held in myRow by column name. The table's key is
 * the pair of from and to columns, so a transition is found by both of its ends together rather
 * than by a single number.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for single_item_status: each row allows a plant item (singles) to move from one
 * status (column "from") to another (column "to"). StatusChangeValidator reads it.
 */
public class SingleItemStatus implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	/**
	 * Runs once when the class loads, so thisTable exists before any constructor, finder or getET
	 * call uses it.
	 */
	static
	{
		String[] pks = {"from", "to"};
		thisTable = new EntityTable("single_item_status", SingleItemStatus.class, pks);
	}

	/**
	 * A new object gets an empty row flagged as in creation; the other constructor instead adopts
	 * a row that was already loaded.
	 */
	public SingleItemStatus()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public SingleItemStatus(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The map supplies the named parameters of the given mapped statement, and the loaded row
	 * comes back cast to this class.
	 */
	public static SingleItemStatus findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SingleItemStatus) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * Equality and hash code both come from the wrapped row, so two wrappers compare by their
	 * rows.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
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
	 * The "from" and "to" columns hold status codes as ints.
	 */
	public final int getFrom()
	{
		return myRow.getInt("from");
	}

	public final void setFrom(int value)
	{
		myRow.setInt("from", value);
	}

	public final int getTo()
	{
		return myRow.getInt("to");
	}

	public final void setTo(int value)
	{
		myRow.setInt("to", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
