/*
 * Wraps one delivery_area row, keyed on id, as a BusinessObject, and every instance method passes
 * straight through to the held JDataRow. The no-argument constructor starts a blank row flagged in
 * creation, while the row-taking constructor and setRow adopt a row supplied from outside.
 * virtualSave clears that flag and snapshots the row, so a later cancel reverts instead of marking
 * deleted; only save writes through the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the delivery_area table, keyed by id; a customer site names its delivery area by id.
 */
public class DeliveryArea implements BusinessObject
{
	private static EntityTable thisTable;

	/**
	 * Runs once at class load, so every instance and both static finders share the same table,
	 * registered with this class and the single key column id.
	 */
	static
	{
		String[] pks = { "id" };
		thisTable = new EntityTable("delivery_area", DeliveryArea.class, pks);
	}

	private JDataRow myRow = null;

	public DeliveryArea()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public DeliveryArea(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The Integer key matches the one id column, and the loaded object is cast back to
	 * DeliveryArea.
	 */
	public final static DeliveryArea findbyPK(Integer key)
	{
		return (DeliveryArea) thisTable.loadbyPK(key);
	}

	public static DeliveryArea findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DeliveryArea) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Nothing reaches the database here; only save() writes the row.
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

	public final String getAreaName()
	{
		return myRow.getString("area_name");
	}

	public String toString()
	{
		return myRow.toString();
	}
}
