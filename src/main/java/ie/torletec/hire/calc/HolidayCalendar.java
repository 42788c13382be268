/*
 * Holds the holiday days of a named calendar and answers whether a given day is one of them. The
 * days come from a supplied collection or are loaded by name. Loading uses the performance cache
 * when its holiday calendar cache is on, and otherwise reads the calendar table rows that have no
 * type. isHoliday depends on how Day defines equality.
 */
package ie.torletec.hire.calc;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HolidayCalendar
{

	Collection<Day> holidays = new ArrayList<Day>();
	
	
	public HolidayCalendar(Collection<Day> holidays)
	{
		this.holidays = holidays;
		
	}
	
	public HolidayCalendar(String name)
	{
		populateHolidays(name);
	}

	private void populateHolidays(String name)
	{
		if(PerformanceCacheManager.isHolidayCalendarCacheEnabled())
		{
			populateHolidaysFromCache(name);
		}
		else
		{
			populateHolidaysFromDatabase(name);
		}
	}

	private void populateHolidaysFromCache(String name) 
	{
		// The cache holds a list of dates for each name, and each date is wrapped in a Day.
		List<Date> holidaysList = (List) PerformanceCacheManager.getHolidayCalendarMap().get(name);
		
		for(Date each : holidaysList)
		{
			holidays.add(new Day(each));
		}
	}

	private void populateHolidaysFromDatabase(String name)
	{
		// Rows with a null date are skipped. SQL errors are rethrown unchecked, and the result set
		// and statement are released in every case.
		String sql = "select dat from calendar where typ is null and nam = ? ";
		
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1, name);
			rs = stat.executeQuery();
			while (rs.next())
			{
				Date dat = rs.getDate("dat");
				if (dat != null)
				{
					holidays.add(new Day(dat));
				}
				
			}
			
		}
		catch (SQLException serr)
		{
			throw new RuntimeException(serr);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
	}
	
	
	public boolean isHoliday(Day day)
	{
		if(holidays.contains(day))
		{
			return true;
		}
		return false;
	}

}
