/*
 * Wraps one ws_equip_category row keyed by the integer nsuk; every getter and setter reads or
 * writes the wrapped JDataRow by column name. Description is the only column with a setter, while
 * nsuk has only a getter.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

/**
 * Business object for ws_equip_category: a category of workshop equipment types, shown by its
 * description.
 */
public class WsEquipCategory implements BusinessObject, Describable
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	/**
	 * Built once at class load, before any constructor or finder uses thisTable.
	 */
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_equip_category", WsEquipCategory.class, pks);
	}

	/**
	 * A new object gets an empty row flagged as in creation; the row-taking constructor adopts one
	 * already loaded instead.
	 */
	public WsEquipCategory()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsEquipCategory(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The single Integer matches the one key column, nsuk; the loaded row comes back cast to this
	 * class.
	 */
	public static final WsEquipCategory findbyPK(Integer key)
	{
		return (WsEquipCategory) thisTable.loadbyPK(key);
	}

	public static WsEquipCategory findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsEquipCategory) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * Equality and hash code are both taken from the wrapped row.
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

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}

	/**
	 * Gives the row's own text rather than the description.
	 */
	public String toString()
	{
		return myRow.toString();
	}
}
