/*
 * Wraps one day_to_week_ratio_dtl row and passes every read, write and state change to that
 * JDataRow. The row holds a header id, a week number and seven values, day1 to day7. A class-wide
 * EntityTable, built once when the class loads, backs the finders. The static block registers two
 * statements that list one header's rows sorted by week, one rising and one falling. findFirstWeek
 * and findLastWeek run those lists and keep only the head element, so the lowest and highest weeks
 * come from the sort order alone. New objects stay flagged as in creation until virtualSave, which
 * cancel uses to choose between deleting and reverting.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for day_to_week_ratio_dtl: for one week of a day to week ratio, the part of a week
 * (percent) charged for each day.
 */
public class DayToWeekRatioDtlDAO implements BusinessObject
{
	/**
	 * Set once in the static block and shared by every instance and by both week finders.
	 */
	private static EntityTable thisTable;
	/**
	 * The two keys name statements that differ only in sort direction, so the first element of
	 * each list is the lowest or the highest week.
	 */
	private static final String FIRST_WEEK = "day_to_week_ratio_dtl.FIRST_WEEK";
	private static final String LAST_WEEK = "day_to_week_ratio_dtl.LAST_WEEK";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("day_to_week_ratio_dtl", DayToWeekRatioDtlDAO.class, pks);
		// Example: for weeks 1, 2 and 3 of one header, the rows come back as 1, 2, 3, and
		// findFirstWeek keeps week 1.
		MappedStatement.registerMS(FIRST_WEEK, "select * from day_to_week_ratio_dtl where day_to_week_ratio_hdr_id = :hdrId order by week asc");
		// The same rows come back as 3, 2, 1, and findLastWeek keeps week 3.
		MappedStatement.registerMS(LAST_WEEK, "select * from day_to_week_ratio_dtl where day_to_week_ratio_hdr_id = :hdrId order by week desc");
	}

	public DayToWeekRatioDtlDAO()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public DayToWeekRatioDtlDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final DayToWeekRatioDtlDAO findbyPK(Integer key)
	{
		return (DayToWeekRatioDtlDAO) thisTable.loadbyPK(key);
	}

	public static DayToWeekRatioDtlDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DayToWeekRatioDtlDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * The week finders order by this column. If one header has two rows with the same week, SQL
	 * leaves the order between them open, so which one comes first is not fixed.
	 */
	public final int getWeek()
	{
		return myRow.getInt("week");
	}

	public final void setWeek(int value)
	{
		myRow.setInt("week", value);
	}

	public final void setWeek(Integer value)
	{
		myRow.setInteger("week", value);
	}

	public final boolean isnullWeek()
	{
		return myRow.getColumnValue("week") == null;
	}

	/**
	 * Each dayN is a BigDecimal, so fractional values stay exact. All seven columns follow the
	 * same get, set and isnull pattern.
	 */
	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}

	public final void setDay1(BigDecimal value)
	{
		myRow.setBigDecimal("day1", value);
	}

	public final boolean isnullDay1()
	{
		return myRow.getColumnValue("day1") == null;
	}

	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}

	public final void setDay2(BigDecimal value)
	{
		myRow.setBigDecimal("day2", value);
	}

	public final boolean isnullDay2()
	{
		return myRow.getColumnValue("day2") == null;
	}

	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}

	public final void setDay3(BigDecimal value)
	{
		myRow.setBigDecimal("day3", value);
	}

	public final boolean isnullDay3()
	{
		return myRow.getColumnValue("day3") == null;
	}

	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}

	public final void setDay4(BigDecimal value)
	{
		myRow.setBigDecimal("day4", value);
	}

	public final boolean isnullDay4()
	{
		return myRow.getColumnValue("day4") == null;
	}

	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}

	public final void setDay5(BigDecimal value)
	{
		myRow.setBigDecimal("day5", value);
	}

	public final boolean isnullDay5()
	{
		return myRow.getColumnValue("day5") == null;
	}

	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}

	public final void setDay6(BigDecimal value)
	{
		myRow.setBigDecimal("day6", value);
	}

	public final boolean isnullDay6()
	{
		return myRow.getColumnValue("day6") == null;
	}

	public final BigDecimal getDay7()
	{
		return myRow.getBigDecimal("day7");
	}

	public final void setDay7(BigDecimal value)
	{
		myRow.setBigDecimal("day7", value);
	}

	public final boolean isnullDay7()
	{
		return myRow.getColumnValue("day7") == null;
	}

	/**
	 * The first week of the ratio. Gives null when no row matches.
	 */
	public static DayToWeekRatioDtlDAO findFirstWeek(int hdrId)
	{
		HashMap key = new HashMap();
		// The int argument is boxed when it is put in the map, and it binds to :hdrId in both
		// statements.
		key.put("hdrId", hdrId);
		// Builds the whole sorted list and keeps only its head, so a header with many weeks still
		// loads every row.
		List list = thisTable.buildList(key, FIRST_WEEK);
		if (list.isEmpty())
		{
			return null;
		}
		// list.get(0) is the lowest week because FIRST_WEEK sorts ascending.
		return (DayToWeekRatioDtlDAO) list.get(0);
	}

	/**
	 * The last week of the ratio. Gives null when no row matches.
	 */
	public static DayToWeekRatioDtlDAO findLastWeek(int hdrId)
	{
		HashMap key = new HashMap();
		key.put("hdrId", hdrId);
		// Same map and parameter as findFirstWeek. Only the statement key differs.
		List list = thisTable.buildList(key, LAST_WEEK);
		if (list.isEmpty())
		{
			return null;
		}
		// list.get(0) is the highest week here because LAST_WEEK sorts descending.
		return (DayToWeekRatioDtlDAO) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
