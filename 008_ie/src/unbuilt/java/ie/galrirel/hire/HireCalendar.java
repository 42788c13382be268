/*
 * Wraps one calendar row, keyed by date and name, as a business object with the same row lifecycle
 * as the other entity classes: creation flag, virtual save, cancel and save. Static queries read
 * whole named calendars. They build a combo model of names and a name-and-year table model, and
 * collect the free dates of a calendar, meaning rows whose typ is null. They also list one year's
 * rows while checking that there is one row per day, and test whether a calendar exists overall or
 * in a given year. Each query is registered as a mapped statement under its key on first use and
 * fetched from that shared registry on later calls. Parameters are set on the fetched statement
 * immediately before it is executed.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public  class HireCalendar implements BusinessObject
{
	// The entity table backing this BO
	//
	private static EntityTable thisTable;
	// The row we are encapsulating
	//
	private JDataRow myRow = null;
	
	static{
		// The key has two columns, which is why findbyPK below takes a HashMap instead of a single
		// value.
		String[] pks = {"dat", "nam"};
		// Create the entity table
		//
		thisTable = new EntityTable("calendar", HireCalendar.class, pks);
	}

	public HireCalendar()
	{
		// The new row is flagged in creation, so cancel deletes it until virtualSave clears the
		// flag.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise( );
	}

	public HireCalendar( JDataRow dr )
	{
		myRow = dr;
	}

	// Per BO initialise method.
	// Called from the default constructor.
	//
	private void initialise( )
	{
	}
	
	// Per BO finder method
	//
	public static final HireCalendar findbyPK( HashMap key )
	{
		return (HireCalendar) thisTable.loadbyPK( key );
	}
	
	public static HireCalendar findbyHashMap( HashMap key, String mappedstatement )
	{
		return (HireCalendar) thisTable.loadbyHashMap( key, mappedstatement );
	}

	// Common methods for JDataRow swapping fun
	// ie setDeleted etc.
	//
	@Override
	public final void setDeleted( )
	{
		myRow.setDeleted( );
	}
	
	public final void unDelete( )
	{
		myRow.unDelete( );
	}
	
	@Override
	public final boolean isDeleted( )
	{
		return myRow.isDeleted( );
	}
	
	public void setRow( JDataRow row )
	{
		myRow = row;
	}
	
	@Override
	public JDataRow getRow( )
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
		
	@Override
	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}
	
	public void revert()
	{
		myRow.revert( );
	}
	
	public final void cancel( )
	{
		// A row that has never been virtually saved is marked deleted, while any other row is
		// reverted.
		if ( isInCreation( ) ){
			setDeleted( );
		}
		else{
			revert();
		}
	}
	
	public final void virtualSave()
		throws JDataUserException
	{
		readyToSave( );
		// Clearing the flag after the hook means a later cancel reverts the row; the row itself is
		// not saved here.
		myRow.setInCreation( false );
		myRow.snapShot( );
	}
	

	// Some helper stuff
	//
	public final Date getDat()
	{
		return myRow.getDate( "dat" );
	}
	public final void setDat( Date i )
	{
		myRow.setDate("dat", i );
	}
	public final boolean isnullDat()
	{
		if ( myRow.getColumnValue("dat") == null )
			return true;
		else
			return false;
	}

	public final String getTyp()
	{
		return myRow.getString( "typ" );
	}
	public final void setTyp( String i )
	{
		myRow.setString("typ", i );
	}
	public final boolean isnullTyp()
	{
		if ( myRow.getColumnValue("typ") == null )
			return true;
		else
			return false;
	}

	public final String getNam()
	{
		return myRow.getString( "nam" );
	}
	public final void setNam( String i )
	{
		myRow.setString("nam", i );
	}
	public final boolean isnullNam()
	{
		if ( myRow.getColumnValue("nam") == null )
			return true;
		else
			return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation( );
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent( );
	}

	private final void readyToSave()
		throws JDataUserException
	{
	}
	
	@Override
	public final void save( )
		throws JDataUserException
	{
		readyToSave( );
		myRow.save( );
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Registry keys for the lazily registered statements; each query method checks its key before
	 * registering its SQL.
	 */
	private static final String MS_LIST_BY_NAME_AND_DATE_RANGE = "calendar.MS_LIST_BY_NAME_AND_DATE_RANGE";
	private static final String MS_NAME_AND_YEAR = "calendar.MS_NAME_AND_YEAR";
	private static final String MS_FREE_DATES_BY_NAME = "calendar.MS_FREE_DATES_BY_NAME";
	private static final String MS_EXISTS_BY_NAME = "calendar.MS_EXISTS_BY_NAME";
	private static final String MS_EXISTS_BY_NAME_AND_DATE_RANGE = "calendar.MS_EXISTS_BY_NAME_AND_DATE_RANGE";
	
	public static DCSComboBoxModel HireCalendarCBM()
	{
		// The constant column aliased one supplies the second column name that the helper needs.
		String sql = "select distinct nam, 1 as one from calendar order by nam";
		// build combo model from SQL
		DCSComboBoxModel model = Helper.buildDCSComboFromSQL(sql, "nam", "one");
		return model;
	}
	
	public static DCSTableModel hireCalendarTM() 
	{
		if (!MappedStatement.isRegisteredMS(MS_NAME_AND_YEAR)) 
		{
			// The year expression comes from the database helper so the SQL suits the connected
			// database, and its alias year matches the column names passed to buildTM.
			String sql = "select distinct nam , " + DBConnection.getDBHelper().yearFunction("dat") + " as year from calendar";
			MappedStatement.registerMS(MS_NAME_AND_YEAR,sql);
		}
		// Fetch mapped statement
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_NAME_AND_YEAR);
		ResultSet rs = Helper.executeQuery(ms.getPS());			
		DCSTableModel result = Helper.buildTM(rs, new String[]{"nam", "year"}, new String[] {"nam", "year"}, new String[]{"Name", "Year"});
		// The result set is closed once the table model has been built from it.
		Helper.killResultSet(rs);
		return result;
	}
	
	/**
	 * Returns a map used as a set, whose keys are one GregorianCalendar per free date and whose
	 * values are null; a calendar with no free rows gives an empty map.
	 */
	public static HashMap getFreeDates (String aCalendarName)
	{
		HashMap freeDates = new HashMap();
		ResultSet rs = null;
		try
		{
			if (!MappedStatement.isRegisteredMS(MS_FREE_DATES_BY_NAME))
			{
				String sql = "select dat from calendar where nam = :name and typ is null";
				MappedStatement.registerMS(MS_FREE_DATES_BY_NAME, sql);
			}
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_FREE_DATES_BY_NAME);
			ms.setString("name", aCalendarName);
			rs = Helper.executeQuery(ms.getPS());

			while (rs.next())
			{
				// Rows with a null date are skipped.
				if (rs.getObject(1) == null)
					continue;

				java.sql.Date sqlDate = rs.getDate(1);
				GregorianCalendar utilDate = new GregorianCalendar();
				// Clearing all fields before setting year, month, day, hour and minute makes
				// calendars for the same day compare equal as map keys.
				utilDate.clear();
				// getYear() is offset from 1900; getDate() is the day of the month
				utilDate.set(sqlDate.getYear() + 1900, sqlDate.getMonth(), sqlDate.getDate(), 0, 0);
				// A repeated date overwrites the same key, so each day appears once.
				freeDates.put(utilDate, null);
			}
		}
		catch (SQLException e)
		{
			// The checked SQLException is rethrown unchecked, and the finally block still closes
			// the result set.
			throw new JDataRuntimeException("SQL Exception", e);
		}
		finally
		{
			if (rs != null)
				Helper.killResultSet(rs);
		}

		return freeDates;
	}
	

	/**
	 * Returns every row of the named calendar for the year, either none or exactly one per day;
	 * any other count throws.
	 */
	public static List getCalendar(int year, String name)
	{
		// Register the MS if it hasn't been already 
		if (!MappedStatement.isRegisteredMS(MS_LIST_BY_NAME_AND_DATE_RANGE)) {
			String sql = "select * from calendar "
							+" where nam = :name" 
							+" and dat >= :startDate"
							+" and dat <= :endDate";
			MappedStatement.registerMS(MS_LIST_BY_NAME_AND_DATE_RANGE,sql);
		}		
	
		// Both bounds fall at midnight and the range is inclusive; months count from zero, so 11
		// is December.
		GregorianCalendar startGC = new GregorianCalendar(year,0,1);
		GregorianCalendar endGC = new GregorianCalendar(year,11,31);
		
		// Fetch mapped statement
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_BY_NAME_AND_DATE_RANGE);
	
		// load parameters		
		ms.setString("name",name);
		ms.setDate("startDate",startGC.getTime());
		ms.setDate("endDate",endGC.getTime());
		
		// build list on results
		List result = thisTable.buildListFromPS(ms.getPS());
		
		// check that result is of correct length
		int daysInYear;
		// The leap test uses the year argument, not the calendar's own date.
		if (startGC.isLeapYear(year))
		{
			daysInYear = 366;
		}
		else
		{
			daysInYear = 365;
		}
		
		// An empty list means the year is absent and is returned as it is; in a non-leap year 365
		// rows pass, while 364 or 366 rows throw.
		if ((result.size() != 0) 
			&& (result.size()!= daysInYear))
			throw new JDataRuntimeException("Incorrect number of entries for calendar year");
		
		return result;
	}
	
	public static boolean exists(String aCalendarName)
	{
		boolean calendarExists = false;
		try
		{
			if (!MappedStatement.isRegisteredMS(MS_EXISTS_BY_NAME))
			{
				String sql = "select distinct nam from calendar where nam = :name";
				MappedStatement.registerMS(MS_EXISTS_BY_NAME, sql);
			}
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_EXISTS_BY_NAME);
			ms.setString("name", aCalendarName);
			ResultSet rs = Helper.executeQuery(ms.getPS());
			// One matching row is enough to report that the calendar exists.
			if (rs.next())
			{
				calendarExists = true;
			}
			Helper.killResultSet(rs);				
		}
		catch (SQLException e)
		{
			// SQL errors are rethrown as the unchecked JDataRuntimeException.
			throw new JDataRuntimeException("SQL Exception", e);
		}
		return calendarExists;
	}
	
	// Version which checks by nam and year	
	public static boolean exists(String aCalendarName, int year)
	{
		boolean calendarExists = false;
		try
		{
			if (!MappedStatement.isRegisteredMS(MS_EXISTS_BY_NAME_AND_DATE_RANGE))
			{
				String sql = "select * from calendar where nam = :name"
								+ " and dat >= :startDate"
								+ " and dat < :endDate";
				MappedStatement.registerMS(MS_EXISTS_BY_NAME_AND_DATE_RANGE, sql);
			}
			GregorianCalendar startGC = new GregorianCalendar(year, 0, 1);
			// The range is half-open, from the first of January of year up to but not including
			// the first of January of year + 1, so rows at any time on the last day still count.
			GregorianCalendar endGC = new GregorianCalendar(year + 1, 0, 1);
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_EXISTS_BY_NAME_AND_DATE_RANGE);
			ms.setString("name", aCalendarName);
			ms.setDate("startDate", startGC.getTime());
			ms.setDate("endDate", endGC.getTime());
			ResultSet rs = Helper.executeQuery(ms.getPS());
			if (rs.next())
			{
				calendarExists = true;
			}
			Helper.killResultSet(rs);				
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}
		return calendarExists;
	}
	
}
