package ie.torletec.hire.calc;

import ie.galrirel.hire.HirePolicy;

import java.util.Calendar;
import java.util.Date;

/**
 * Makes the ChargeableDay that HireCalculationSimple walks a hire with.
 */
public class ChargeableDayFactory
{
	private ChargeableDayFactory()
	{
	}

	/**
	 * A Saturday or Sunday is charged only when the policy charges it, and a holiday of the named
	 * calendar is not charged unless the hire started on it, as in HireCalendarCalculation, where
	 * a bank holiday on the start day still counts.
	 *
	 * @param policy the hire policy of the contract
	 * @param start the date the hire started
	 * @param calendarName the holiday calendar, or null for none
	 */
	public static ChargeableDay createChargeableDay(final HirePolicy policy, Date start, String calendarName)
	{
		final Day startDay = new Day(start);
		final HolidayCalendar holidays = calendarName == null ? null : new HolidayCalendar(calendarName);

		return new ChargeableDay()
		{
			public boolean isChargeableDay(Day day)
			{
				int weekday = day.getDayNumberOfWeek();
				if (weekday == Calendar.SATURDAY && !policy.chargeSaturdays())
				{
					return false;
				}
				if (weekday == Calendar.SUNDAY && !policy.chargeSundays())
				{
					return false;
				}
				return holidays == null || day.equals(startDay) || !holidays.isHoliday(day);
			}
		};
	}
}
