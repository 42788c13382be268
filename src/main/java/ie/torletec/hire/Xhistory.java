/*
 * Wraps one xhistory row as a JData business object. Every method passes straight through to the
 * JDataRow it holds, so the delete, creation and persistence state all live in that row.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * The cost side of a plant history row (xhistory), keyed by the history serial: which plant cost
 * row (pcost) the movement was matched to.
 */
public class Xhistory implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// The single key column ser is the value that findbyPK takes as its key.
		final String[] pks = {"ser"};
		thisTable = new EntityTable("xhistory", Xhistory.class, pks);
	}

	public Xhistory()
	{
		myRow = new JDataRow(thisTable);
		// A new entity starts flagged as in creation; the constructor that takes a row leaves its
		// flags as they are.
		myRow.setInCreation(true);
	}

	public Xhistory(JDataRow dr)
	{
		myRow = dr;
	}

	public static final Xhistory findbyPK(Integer key)
	{
		return (Xhistory) thisTable.loadbyPK(key);
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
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
	 * Saves with no validation step, unlike business objects that call readyToSave first.
	 */
	public void save() throws JDataUserException
	{
		myRow.save();
	}

	/**
	 * Only the pcost column has a setter here; other columns can be reached through getRow.
	 */
	public final void setPcost(int pcost)
	{
		myRow.setInt("pcost", pcost);
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
