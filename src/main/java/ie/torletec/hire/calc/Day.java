package ie.torletec.hire.calc;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A calendar day with no time of day. Days compare, equal and hash by year, month and day, so
 * they can be kept in collections and looked up there (see HolidayCalendar). A Day never
 * changes: addDays and the month methods give a new Day.
 */
public class Day implements Comparable<Day>
{
	private final int year;
	private final int month;
	private final int dayOfMonth;

	/**
	 * Today.
	 */
	public Day()
	{
		this(new Date());
	}

	public Day(Date date)
	{
		this(toCalendar(date));
	}

	public Day(Day day)
	{
		this.year = day.year;
		this.month = day.month;
		this.dayOfMonth = day.dayOfMonth;
	}

	private Day(Calendar cal)
	{
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	}

	private static Calendar toCalendar(Date date)
	{
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal;
	}

	private Calendar getCalendar()
	{
		return new GregorianCalendar(year, month, dayOfMonth);
	}

	/**
	 * @return midnight at the start of this day, local time
	 */
	public Date getDate()
	{
		return getCalendar().getTime();
	}

	/**
	 * @return the day that lies the given number of days later (earlier when negative)
	 */
	public Day addDays(int days)
	{
		Calendar cal = getCalendar();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new Day(cal);
	}

	public Day addMonths(int months)
	{
		Calendar cal = getCalendar();
		cal.add(Calendar.MONTH, months);
		return new Day(cal);
	}

	public Day subtractMonths(int months)
	{
		return addMonths(-months);
	}

	/**
	 * @return the number of whole days between this day and the other one, whichever comes first
	 */
	public int daysBetween(Day other)
	{
		// Counted on UTC dates so that a change of daylight saving time in between counts no hour.
		long thisDays = epochDay();
		long otherDays = other.epochDay();
		return (int) Math.abs(thisDays - otherDays);
	}

	private long epochDay()
	{
		return java.time.LocalDate.of(year, month + 1, dayOfMonth).toEpochDay();
	}

	/**
	 * @return Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
	 */
	public int getDayNumberOfWeek()
	{
		return getCalendar().get(Calendar.DAY_OF_WEEK);
	}

	public boolean isAfter(Day other)
	{
		return compareTo(other) > 0;
	}

	public boolean isBefore(Day other)
	{
		return compareTo(other) < 0;
	}

	public int compareTo(Day other)
	{
		if (year != other.year)
		{
			return year < other.year ? -1 : 1;
		}
		if (month != other.month)
		{
			return month < other.month ? -1 : 1;
		}
		if (dayOfMonth != other.dayOfMonth)
		{
			return dayOfMonth < other.dayOfMonth ? -1 : 1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Day))
		{
			return false;
		}
		return compareTo((Day) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return (year * 12 + month) * 31 + dayOfMonth;
	}

	@Override
	public String toString()
	{
		return String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year);
	}
}
