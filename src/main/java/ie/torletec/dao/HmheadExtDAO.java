/*
 * Wraps one hmhead_ext row and passes every read, write and state change to that JDataRow. Its
 * primary key is hmhead_id rather than a separate id, so a row is found by the id of the hmhead it
 * extends, and that key has setters. A class-wide EntityTable, built once when the class loads,
 * serves the finders. New objects stay flagged as in creation until virtualSave, and cancel
 * deletes or reverts according to that flag.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for hmhead_ext: the extension row of a hire movement (hmhead).
 */
public class HmheadExtDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// Keyed by hmhead_id, so findbyPK takes an hmhead id and there is no id column to read
		// back.
		String[] pks = {"hmhead_id"};
		thisTable = new EntityTable("hmhead_ext", HmheadExtDAO.class, pks);
	}

	public HmheadExtDAO()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public HmheadExtDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final HmheadExtDAO findbyPK(Integer key)
	{
		return (HmheadExtDAO) thisTable.loadbyPK(key);
	}

	public static HmheadExtDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (HmheadExtDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// Clears the in-creation flag before the snapshot, so a later cancel reverts instead of
		// deleting.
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

	public final int getHmheadId()
	{
		return myRow.getInt("hmhead_id");
	}

	/**
	 * Unlike the other row objects here, the caller sets the key itself through this setter.
	 */
	public final void setHmheadId(int value)
	{
		myRow.setInt("hmhead_id", value);
	}

	public final void setHmheadId(Integer value)
	{
		myRow.setInteger("hmhead_id", value);
	}

	public final boolean isnullHmheadId()
	{
		return myRow.getColumnValue("hmhead_id") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
