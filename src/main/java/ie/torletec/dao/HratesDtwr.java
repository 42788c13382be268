/*
 * Wraps one hrates_dtwr row in a JDataRow and exposes its columns as typed getters and setters,
 * with save, delete and revert handed straight to that row. One EntityTable, built once when the
 * class loads, is shared by every instance and by the static finders. Objects made with no
 * argument start flagged as in creation, and virtualSave clears the flag, which changes what
 * cancel does afterwards. findbyHratesId runs a query registered in the same static block, so
 * loading the class readies it before any lookup.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for hrates_dtwr: the day to week ratio a hire rate (hrates) is charged by.
 */
public class HratesDtwr implements BusinessObject
{
	/**
	 * Shared by all instances and static finders; assigned once in the static block below.
	 */
	private static EntityTable thisTable;
	private static final String FIND_BY_HRATES = "hrates_dtwr.FIND_BY_HRATES";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("hrates_dtwr", HratesDtwr.class, pks);
		// The :hratesId placeholder is filled from the map key "hratesId" in findbyHratesId, so
		// both names must change together; order by id makes the first row in the list the lowest
		// id.
		MappedStatement.registerMS(FIND_BY_HRATES, "select * from hrates_dtwr where hrates_id = :hratesId order by id");
	}

	public HratesDtwr()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public HratesDtwr(JDataRow dr)
	{
		myRow = dr;
	}

	public static final HratesDtwr findbyPK(Integer key)
	{
		return (HratesDtwr) thisTable.loadbyPK(key);
	}

	public static HratesDtwr findbyHashMap(HashMap key, String mappedstatement)
	{
		return (HratesDtwr) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing the creation flag here means a later cancel reverts the row instead of marking
		// it deleted.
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

	public final int getId()
	{
		// Returns a primitive, so a null id cannot show here; check isnullId first. There is no
		// setter, so the key is only read.
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getHratesId()
	{
		return myRow.getInt("hrates_id");
	}

	public final void setHratesId(int value)
	{
		myRow.setInt("hrates_id", value);
	}

	public final void setHratesId(Integer value)
	{
		// The boxed overload accepts null, which the int overload cannot.
		myRow.setInteger("hrates_id", value);
	}

	public final boolean isnullHratesId()
	{
		return myRow.getColumnValue("hrates_id") == null;
	}

	public final int getDayToWeekRatioHdrId()
	{
		return myRow.getInt("day_to_week_ratio_hdr_id");
	}

	public final void setDayToWeekRatioHdrId(int value)
	{
		myRow.setInt("day_to_week_ratio_hdr_id", value);
	}

	public final void setDayToWeekRatioHdrId(Integer value)
	{
		myRow.setInteger("day_to_week_ratio_hdr_id", value);
	}

	public final boolean isnullDayToWeekRatioHdrId()
	{
		return myRow.getColumnValue("day_to_week_ratio_hdr_id") == null;
	}

	/**
	 * The ratio mapping of the hire rate. Gives null when no row matches.
	 */
	public static HratesDtwr findbyHratesId(Integer hratesId)
	{
		HashMap key = new HashMap();
		key.put("hratesId", hratesId);
		List list = thisTable.buildList(key, FIND_BY_HRATES);
		// With several rows for one hire rate, the id ordering picks the result: for ids 9 and 4
		// under the same hrates_id, the row with id 4 is returned.
		if (list.isEmpty())
		{
			return null;
		}
		return (HratesDtwr) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
