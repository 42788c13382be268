package ie.galrirel.JData;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Differences between calendar dates.
 */
public final class DateDiff
{
	private DateDiff()
	{
	}

	/**
	 * The number of calendar days from the day of from to the day of to (negative when to is
	 * earlier); the time of day is ignored.
	 */
	public static int daysUntil(GregorianCalendar from, GregorianCalendar to)
	{
		return (int) (dayNumber(to) - dayNumber(from));
	}

	private static long dayNumber(GregorianCalendar gc)
	{
		return java.time.LocalDate.of(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH)).toEpochDay();
	}
}
