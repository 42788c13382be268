/*
 * Wraps one chdetail_dtwr row, which links a chdetail_id to a day_to_week_ratio_hdr_id, and
 * delegates all column access and state to one JDataRow. The static block builds the shared
 * EntityTable, keyed on id, and registers a statement that selects rows by chdetail_id in id
 * order. findbyChdetailId runs that statement through buildList and takes the first element of the
 * ordered result. Objects made with the no-argument constructor stay in creation until
 * virtualSave.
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
 * Business object for chdetail_dtwr: the day to week ratio a charge line (chdetail) is charged by.
 */
public class ChdetailDtwr implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The statement name used both to register the query and, in findbyChdetailId, to run it.
	 */
	private static final String FIND_BY_CHDETAIL = "chdetail_dtwr.FIND_BY_CHDETAIL";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("chdetail_dtwr", ChdetailDtwr.class, pks);
		// The order by id makes the row picked by findbyChdetailId the same on every call when
		// several rows share a charge line.
		MappedStatement.registerMS(FIND_BY_CHDETAIL, "select * from chdetail_dtwr where chdetail_id = :chdetailId order by id");
	}

	public ChdetailDtwr()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public ChdetailDtwr(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ChdetailDtwr findbyPK(Integer key)
	{
		return (ChdetailDtwr) thisTable.loadbyPK(key);
	}

	public static ChdetailDtwr findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ChdetailDtwr) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Once this runs, cancel reverts to the snapshot instead of deleting the object.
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
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getChdetailId()
	{
		// Returns a primitive int. Use isnullChdetailId to tell an empty column from a stored
		// value.
		return myRow.getInt("chdetail_id");
	}

	public final void setChdetailId(int value)
	{
		myRow.setInt("chdetail_id", value);
	}

	public final void setChdetailId(Integer value)
	{
		myRow.setInteger("chdetail_id", value);
	}

	public final boolean isnullChdetailId()
	{
		return myRow.getColumnValue("chdetail_id") == null;
	}

	public final int getDayToWeekRatioHdrId()
	{
		// Also a primitive. Check isnullDayToWeekRatioHdrId first when no ratio may be linked.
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
	 * The ratio mapping of the charge line. Gives null when no row matches.
	 */
	public static ChdetailDtwr findbyChdetailId(Integer chdetailId)
	{
		HashMap key = new HashMap();
		// chdetailId is a boxed Integer and goes into the map as given, including null.
		key.put("chdetailId", chdetailId);
		// buildList accepts zero or several matches, and the two branches below choose what to
		// return from them.
		List list = thisTable.buildList(key, FIND_BY_CHDETAIL);
		if (list.isEmpty())
		{
			return null;
		}
		// If rows with ids 7 and 12 both have this chdetail_id, the ordered query puts 7 first, so
		// the row with id 7 is returned and row 12 is ignored.
		return (ChdetailDtwr) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
