/*
 * Wraps one day_to_week_ratio_hdr row, holding a name and a description, and passes every read,
 * write and state change to that JDataRow. A class-wide EntityTable, built once when the class
 * loads, backs the finders. The static block registers the lookup by name that findbyNam uses. The
 * two week helpers hand a header id on to DayToWeekRatioDtlDAO, which picks the lowest or highest
 * week of that header. New objects stay flagged as in creation until virtualSave, which cancel
 * uses to choose between deleting and reverting.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.beans.Describable;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for day_to_week_ratio_hdr: a named day to week ratio, whose weeks are held in
 * day_to_week_ratio_dtl.
 */
public class DayToWeekRatioHdrDAO implements BusinessObject, Describable
{
	private static EntityTable thisTable;
	/**
	 * Registry key of the lookup by nam. The :nam parameter takes its value from the map that
	 * findbyNam builds.
	 */
	private static final String FIND_BY_NAM = "day_to_week_ratio_hdr.FIND_BY_NAM";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("day_to_week_ratio_hdr", DayToWeekRatioHdrDAO.class, pks);
		MappedStatement.registerMS(FIND_BY_NAM, "select * from day_to_week_ratio_hdr where nam = :nam");
	}

	public DayToWeekRatioHdrDAO()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public DayToWeekRatioHdrDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final DayToWeekRatioHdrDAO findbyPK(Integer key)
	{
		return (DayToWeekRatioHdrDAO) thisTable.loadbyPK(key);
	}

	public static DayToWeekRatioHdrDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DayToWeekRatioHdrDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String value)
	{
		myRow.setString("nam", value);
	}

	public final boolean isnullNam()
	{
		return myRow.getColumnValue("nam") == null;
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
		return myRow.getColumnValue("description") == null;
	}

	/**
	 * The ratio of this name. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static DayToWeekRatioHdrDAO findbyNam(String nam)
	{
		HashMap key = new HashMap();
		key.put("nam", nam);
		return findbyHashMap(key, FIND_BY_NAM);
	}

	/**
	 * Static and keyed by id, so it can be called without loading the header first. Pass getId()
	 * of a loaded header to reach its detail rows.
	 */
	public static DayToWeekRatioDtlDAO getFirstWeekDayToWeekRatioDtl(int hdrId)
	{
		return DayToWeekRatioDtlDAO.findFirstWeek(hdrId);
	}

	/**
	 * Delegates straight to DayToWeekRatioDtlDAO.findLastWeek, so it gives that method's null
	 * result when the header has no detail rows.
	 */
	public static DayToWeekRatioDtlDAO getLastWeekDayToWeekRatioDtl(int hdrId)
	{
		return DayToWeekRatioDtlDAO.findLastWeek(hdrId);
	}

	public String toString()
	{
		// An empty nam column prints as an empty string instead of whatever getString gives for a
		// null column.
		return isnullNam() ? "" : getNam();
	}
}
