/*
 * Wraps one region row, with an id and a description, and implements Describable. The static
 * EntityTable, built when the class loads with id as key, backs findbyPK and findbyHashMap.
 * Lifecycle calls pass straight to the wrapped JDataRow. toString returns the description column
 * rather than the row, so a region shows as its text wherever it is turned into a string.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

/**
 * Business object for region: a region that service enquiries and workshop jobs belong to.
 */
public class RegionDAO implements BusinessObject, Describable
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("region", RegionDAO.class, pks);
	}

	public RegionDAO()
	{
		myRow = new JDataRow(thisTable);
		// Marks the new row in creation, so cancel deletes it rather than reverting.
		myRow.setInCreation(true);
	}

	public RegionDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final RegionDAO findbyPK(Integer key)
	{
		return (RegionDAO) thisTable.loadbyPK(key);
	}

	public static RegionDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (RegionDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		myRow.setInCreation(false);
		// After this, cancel reverts instead of deleting.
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

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}

	public final boolean isnullDescription()
	{
		// Checks the raw column, since getDescription alone does not show whether a value was ever
		// set.
		return myRow.getColumnValue("description") == null;
	}

	public String toString()
	{
		// The value of getDescription is returned unchanged, with no fallback text for an unset
		// column.
		return getDescription();
	}
}
