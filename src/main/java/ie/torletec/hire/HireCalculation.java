/*
 * Counts chargeable hire days for rental lines under a hire policy and a hire calendar. setPolicy
 * and setCalendar load and cache the policy and the calendar's free dates, falling back to the
 * NORMAL entries. setReturn chooses whether a count is for a return or for an ongoing charge. Each
 * counting method walks one day at a time up to an end date, skipping free dates and most weekend
 * days. The weekly variants also cap the days charged per week, using the policy's maximum and a
 * credit counter. All loop state lives in fields, so one instance holds one calculation at a time.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class HireCalculation implements ie.torletec.hire.calc.Calculation {

	/**
	 * Holds the current calendar's free dates, which chargeableDay looks up, or null when the
	 * calendar has none.
	 */
	private HashMap freeDates = null;

	private String normalPolicyName = "NORMAL";
	private String normalCalendarName = "NORMAL";

	/**
	 * Records the name of the loaded policy and calendar, so a repeat call with the same name
	 * skips the lookup.
	 */
	private String currentPolicyName = "";
	private String currentCalendarName = "";

	private HirePolicy currentPolicy = null;
	private HireCalendar currentCalendar = null;

	private int flexiTime = 0;

	private boolean isReturn = false;
	private boolean chargeSaturday = false;
	private boolean chargeSunday = false;
	private boolean chargingReturnDay = false;

	/**
	 * Is true only when freeDates is non-null, so chargeableDay never reads a null map.
	 */
	private boolean freeDays = false;

	/**
	 * Counts days owed back to the hirer in the weekly-cap loops. Each weekend day that is not
	 * charged lowers it, but never below -7, and passing the weekly maximum raises it. While it is
	 * above 0, a chargeable day uses up one credit instead of being charged.
	 */
	private int creditDays = 0;
	/**
	 * Holds the days already charged this week before the walk starts; it is added to
	 * noOfDaysThisWeek when testing the weekly maximum.
	 */
	private int alreadyCharged = 0;

	/**
	 * The weekly-cap loops add to these totals, and no method here sets them back to zero, so they
	 * carry from one call to the next on the same instance.
	 */
	private int noOfDaysTotal = 0;
	private int noOfDaysThisWeek = 0;

	/**
	 * Saves the week count and credit just before the latest charged day, so an ongoing count can
	 * take that day back when the policy does not charge the return day.
	 */
	private int previousNoOfDays = 0;
	private int previousCreditDays = 0;


	GregorianCalendar currentDay = new GregorianCalendar();
	GregorianCalendar endDay = new GregorianCalendar();
	GregorianCalendar startDay = new GregorianCalendar();
	GregorianCalendar returnDay = new GregorianCalendar();
	GregorianCalendar flexiDay = new GregorianCalendar();
	GregorianCalendar lastDateCharged = new GregorianCalendar();

	/**
	 * Records whether the last day visited was charged; the return branches allow the flexi-time
	 * deduction only when it was.
	 */
	private boolean lastDayCharged = false;



	public void setPolicy(String input) {

		// An unchanged name returns without a lookup; a null input throws NullPointerException
		// here.
		if (input.equals(currentPolicyName))
			return;

		HirePolicy hp = null;

		try {
			hp = HirePolicy.findbyPK(input);
			currentPolicyName = input;
			currentPolicy = hp;

		} catch (JDataNotFoundException jde) {
			// fall back to the default policy
			try {
				// If NORMAL is also missing, the rethrow below passes the exception to the caller
				// and the previous policy stays in place.
				hp = HirePolicy.findbyPK(normalPolicyName);
				currentPolicyName = normalPolicyName;
				currentPolicy = hp;
			} catch (JDataNotFoundException jdee) {
				throw jdee;
			}
		}

	}

	public HirePolicy getPolicy() {
		return currentPolicy;
	}

	public void setPolicy(HirePolicy policy) {
		// Also records the name, so a later setPolicy(String) with that name skips the lookup.
		currentPolicy = policy;
		currentPolicyName = policy.getNam();
	}

	/**
	 * Days charged for the line from its date from to its due back date.
	 */
	public int getDaysCharged(RentalLine line) {
		return howManyDays(line);
	}

	public int getDaysCharged(RentalLine line, Date aStart, Date aFirst, Date anEnd) {
		return howManyDays(aStart, aFirst, anEnd);
	}

	/**
	 * The next invoice date after aDate under the current policy: the policy's number of invoice
	 * weeks on, back to the policy's invoice day (a year on for policies of more than four weeks).
	 */
	public GregorianCalendar getNextInvoiceDate(RentalLine aRentalLine, Date aDate) {
		GregorianCalendar nextInvoiceDate = new GregorianCalendar();
		nextInvoiceDate.setTime(aDate);
		if (currentPolicy.getInvoiceWeeks() > 4) {
			nextInvoiceDate.add(GregorianCalendar.YEAR, 1);
			return nextInvoiceDate;
		}
		nextInvoiceDate.add(GregorianCalendar.WEEK_OF_YEAR, currentPolicy.getInvoiceWeeks());
		// Calendar numbers Sunday as 1, so an invoice day of 0 to 6 maps to Sunday through
		// Saturday and is found within six steps back. For example, with 2 invoice weeks and
		// invoice day 1, starting from a Wednesday: two weeks on is a Wednesday, and two steps
		// back reach Monday.
		while (nextInvoiceDate.get(GregorianCalendar.DAY_OF_WEEK) != currentPolicy.getInvoiceDay() + 1) {
			nextInvoiceDate.add(GregorianCalendar.DATE, -1);
		}
		return nextInvoiceDate;
	}

	/**
	 * This calculation takes the start date from each rental line, so the contract start is not
	 * needed.
	 */
	public void setContractDateStarted(Date started) {
	}

	public void setCalendar(String input) {

		if (input.equals(currentCalendarName))
			return;

		// For a known calendar, its free dates replace the current ones.
		if (HireCalendar.exists(input)) {
			freeDates = HireCalendar.getFreeDates(input);
			if (freeDates == null)
				freeDays = false;
			else
				freeDays = true;
			currentCalendarName = input;
		}

		else if (!currentCalendarName.equals(normalCalendarName)) {
			// For an unknown name, the NORMAL calendar's dates are loaded unless NORMAL is already
			// current, in which case nothing changes.
			freeDates = (HireCalendar.getFreeDates(normalCalendarName));
			if (freeDates == null)
				freeDays = false;
			else
				freeDays = true;
			currentCalendarName = normalCalendarName;
		}

	}

	public void setReturn(boolean input) {
		isReturn = input;
	}

	public void setupConfiguration() {

		flexiTime = SystemConfiguration.getFlexiTime();

	}

	/**
	 * Counts days from the line's date from through atDate with the same weekday rules as
	 * howManyDays(Date, Date, Date), then adjusts the count for the return day.
	 */
	public int howManyDaysSimple(RentalLine rl, Date atDate, Date returnTime) {

		creditDays = 0;
		alreadyCharged = 0;

		currentDay = new GregorianCalendar();
		currentDay.set(Calendar.HOUR, rl.getTimeOut().getHours() - 1);
		currentDay.set(Calendar.MINUTE, rl.getTimeOut().getMinutes() - 1);
		currentDay.set(Calendar.SECOND, 0);
		currentDay.setTime(rl.getDateFrom());

		endDay = new GregorianCalendar();
		endDay.set(Calendar.HOUR, returnTime.getHours() - 1);
		endDay.set(Calendar.MINUTE, returnTime.getMinutes() - 1);
		endDay.set(Calendar.SECOND, 0);
		endDay.setTime(atDate);

		startDay = new GregorianCalendar();
		startDay.set(Calendar.HOUR, rl.getTimeOut().getHours() - 1);
		startDay.set(Calendar.MINUTE, rl.getTimeOut().getMinutes() - 1);
		startDay.set(Calendar.SECOND, 0);
		startDay.setTime(rl.getDateStarted());

		int noOfDays = 0;

		while (!currentDay.after(endDay)) {

			lastDayCharged = false;

			if (chargeableDay(currentDay)) {

				switch (currentDay.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					break;
				case Calendar.SATURDAY:
					if (sameDay(currentDay, startDay)) {
						noOfDays++;
						lastDayCharged = true;
					}
					break;
				default:
					noOfDays++;
					lastDayCharged = true;
					break;
				}

			}

			currentDay.add(Calendar.DATE, 1);

		}

		if (isReturn) {
			// The last day is dropped only when the return day is not charged, that day was
			// counted, more than one day was counted, and atDate is before its own day at the
			// line's time out plus the policy's flexi time. For example, with time out 09:00 and
			// flexi 1:30, a return at 10:00 is before 10:30, so one day comes off.
			if ((!currentPolicy.chargeReturnDay()) && lastDayCharged && noOfDays > 1) {

				System.out.println("Return Date: " + endDay.getTime());

				flexiDay = new GregorianCalendar();
				flexiDay.setTime(atDate);
				System.out.println("Due1   Date: " + flexiDay.getTime());

				flexiDay.set(Calendar.HOUR_OF_DAY, rl.getTimeOut().getHours());
				flexiDay.set(Calendar.MINUTE, rl.getTimeOut().getMinutes());
				flexiDay.set(Calendar.SECOND, 0);
				System.out.println("Due 2  Date: " + flexiDay.getTime());

				flexiDay.add(Calendar.HOUR, currentPolicy.getFlexiTime().getHours());
				flexiDay.add(Calendar.MINUTE, currentPolicy.getFlexiTime().getMinutes());
				System.out.println("Flexi  Date: " + flexiDay.getTime());

				// returned within the flexi time: the return day is not charged
				if (endDay.before(flexiDay))
					noOfDays--;
			}
		}

		else {
			// For an ongoing charge, the line's date from moves to currentDay, which after the
			// loop is the day after atDate, so the next count starts there.
			rl.setDateFrom(currentDay.getTime());
			if (!currentPolicy.chargeReturnDay() && noOfDays > 0)
				noOfDays--;
		}

		return noOfDays;

	}

	public int howManyDays(RentalLine rl) {

		return howManyDays(rl.getDateStarted(), rl.getDateFrom(), rl.getDateDueBack());

	}

	/**
	 * Counts from datePassed through dueDate inclusive. Monday to Friday count, Sunday never
	 * counts, Saturday counts only on dateStarted's day, and free dates never count; the policy's
	 * Saturday and Sunday flags are not read. For example, passed on a Friday, due the next Monday
	 * and started that Friday: Friday 1, Saturday 0, Sunday 0, Monday 1, giving 2.
	 */
	public int howManyDays(Date dateStarted, Date datePassed, Date dueDate) {

		creditDays = 0;
		alreadyCharged = 0;

		currentDay = new GregorianCalendar();
		currentDay.setTime(datePassed);
		currentDay.set(Calendar.HOUR, 0);
		currentDay.set(Calendar.MINUTE, 0);
		currentDay.set(Calendar.SECOND, 0);

		endDay = new GregorianCalendar();
		endDay.setTime(dueDate);
		endDay.set(Calendar.HOUR, 23);
		endDay.set(Calendar.MINUTE, 59);
		endDay.set(Calendar.SECOND, 0);

		startDay = new GregorianCalendar();
		startDay.setTime(dateStarted);
		startDay.set(Calendar.HOUR, 0);
		startDay.set(Calendar.MINUTE, 0);
		startDay.set(Calendar.SECOND, 0);

		int noOfDays = 0;

		while (!currentDay.after(endDay)) {

			if (chargeableDay(currentDay)) {

				switch (currentDay.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					break;
				case Calendar.SATURDAY:
					if (sameDay(currentDay, startDay))
						noOfDays++;
					break;
				default:
					noOfDays++;
					break;
				}

			}

			currentDay.add(Calendar.DATE, 1);

		}

		return noOfDays;

	}

	/**
	 * This is the weekly-cap count from the line's date from to atDate, with the line's time out
	 * as the time of day. At the end it moves the line's date from to the last charged day.
	 */
	public int howManyDaysComplex(RentalLine rl, Date atDate) {

		creditDays = 0;
		alreadyCharged = 0;

		Date tO = rl.getTimeOut();
		Date ds = rl.getDateStarted();
		Date df = rl.getDateFrom();

		ds.setHours(tO.getHours());
		ds.setMinutes(tO.getMinutes());

		df.setHours(tO.getHours());
		df.setMinutes(tO.getMinutes());

		currentDay = new GregorianCalendar();
		// currentDay starts at midnight of df's day while endDay keeps atDate's time, so the last
		// day visited is atDate's own day.
		currentDay.set(df.getYear() + 1900, df.getMonth(), df.getDate(), 0, 0);

		endDay = new GregorianCalendar();
		endDay.set(atDate.getYear() + 1900, atDate.getMonth(), atDate.getDate(), atDate.getHours(), atDate.getMinutes());

		startDay = new GregorianCalendar();
		startDay.set(ds.getYear() + 1900, ds.getMonth(), ds.getDate(), ds.getHours(), ds.getMinutes());

		while (!currentDay.after(endDay)) {

			if (chargeableDay(currentDay)) {

				int dow = currentDay.get(Calendar.DAY_OF_WEEK);
				boolean incDays = false;

				// A Sunday, or a Saturday that the policy does not charge or that is not the start
				// day, is not charged and lowers the credit instead.
				if (dow == Calendar.SUNDAY) {
					if (currentPolicy.chargeSundays())
						incDays = true;
					else {
						lastDayCharged = false;
						if (creditDays > -7)
							creditDays--;
					}
				} else if ((dow == Calendar.SATURDAY)) {
					if (!currentPolicy.chargeSaturdays() || !sameDay(currentDay, startDay)) {
						lastDayCharged = false;
						if (creditDays > -7)
							creditDays--;
					} else
						incDays = true;

				} else
					incDays = true;

				if (incDays) {

					if (creditDays <= 0) {

						previousNoOfDays = noOfDaysThisWeek;
						previousCreditDays = creditDays;

						noOfDaysTotal++;
						noOfDaysThisWeek++;
						lastDateCharged = (GregorianCalendar) currentDay.clone();
						lastDayCharged = true;

						// weekly maximum reached: the rest of the week is credited
						if (noOfDaysThisWeek + alreadyCharged > currentPolicy.getMaxCharge()) {
							creditDays += 7 - currentPolicy.getMaxCharge();
							noOfDaysThisWeek = 0;
							alreadyCharged = 0;
							// With a maximum above 7 the amount added is negative, and this clamp
							// keeps the credit from ending below 0.
							if (creditDays < 0)
								creditDays = 0;
						}
					} else {
						lastDayCharged = false;
						creditDays--;
					}
				}

			}

			else {
				lastDayCharged = false;
			}

			currentDay.add(Calendar.DATE, 1);

		}

		if (isReturn) {
			// This applies the same flexi test as howManyDaysSimple, comparing atDate with its day
			// at df's time plus the policy's flexi time.
			if ((!currentPolicy.chargeReturnDay()) && lastDayCharged && noOfDaysTotal > 1) {

				returnDay.set(atDate.getYear(), atDate.getMonth(), atDate.getDay(), atDate.getHours(), atDate.getMinutes());
				flexiDay.set(atDate.getYear(), atDate.getMonth(), atDate.getDay(), df.getHours(), df.getMinutes());

				flexiDay.add(Calendar.HOUR, currentPolicy.getFlexiTime().getHours());
				flexiDay.add(Calendar.MINUTE, currentPolicy.getFlexiTime().getMinutes());

				if (returnDay.before(flexiDay))
					noOfDaysTotal--;
			}
		}

		else {

			// When the return day is not charged, the last charged day is undone by restoring the
			// week count and credit saved before it and lowering the total; alreadyCharged then
			// holds this week's count.
			if (!currentPolicy.chargeReturnDay()) {
				noOfDaysThisWeek = previousNoOfDays;
				creditDays = previousCreditDays;
				noOfDaysTotal--;
			}

			alreadyCharged = noOfDaysThisWeek;
		}

		// lastDateCharged was cloned inside the loop, so later steps of currentDay did not move
		// it; if no day was charged, it keeps its earlier value.
		rl.setDateFrom(lastDateCharged.getTime());

		return noOfDaysTotal;

	}

	/**
	 * Runs the same weekly-cap walk as howManyDaysComplex, but the caller supplies the starting
	 * credit (spread) and the days already charged this week, and all three dates are taken at
	 * midnight of their day. For example, with daysThisWeek 3 and a maximum of 5, the third
	 * charged day gives 3 + 3 = 6, which is over 5, so 7 - 5 = 2 credits are added.
	 */
	public int howManyDays(Date dateStarted, Date datePassed, Date dueDate, int daysThisWeek, int spread) {

		creditDays = spread;
		alreadyCharged = daysThisWeek;

		currentDay = new GregorianCalendar();
		currentDay.set(datePassed.getYear() + 1900, datePassed.getMonth(), datePassed.getDate(), 0, 0);

		endDay = new GregorianCalendar();
		endDay.set(dueDate.getYear() + 1900, dueDate.getMonth(), dueDate.getDate(), 0, 0);

		startDay = new GregorianCalendar();
		startDay.set(dateStarted.getYear() + 1900, dateStarted.getMonth(), dateStarted.getDate(), 0, 0);

		while (!currentDay.after(endDay)) {

			if (chargeableDay(currentDay)) {

				int dow = currentDay.get(Calendar.DAY_OF_WEEK);
				boolean incDays = false;

				if (dow == Calendar.SUNDAY) {
					if (currentPolicy.chargeSundays())
						incDays = true;
					else {
						lastDayCharged = false;
						if (creditDays > -7)
							creditDays--;
					}
				} else if ((dow == Calendar.SATURDAY)) {
					if (!currentPolicy.chargeSaturdays() || !sameDay(currentDay, startDay)) {
						lastDayCharged = false;
						if (creditDays > -7)
							creditDays--;
					} else
						incDays = true;
				} else
					incDays = true;

				if (incDays) {

					if (creditDays <= 0) {

						previousNoOfDays = noOfDaysThisWeek;
						previousCreditDays = creditDays;

						noOfDaysTotal++;
						noOfDaysThisWeek++;

						lastDateCharged = currentDay;
						lastDayCharged = true;

						if (noOfDaysThisWeek + alreadyCharged > currentPolicy.getMaxCharge()) {
							creditDays += 7 - currentPolicy.getMaxCharge();
							noOfDaysThisWeek = 0;
							alreadyCharged = 0;
							if (creditDays < 0)
								creditDays = 0;
						}
					} else {
						lastDayCharged = false;
						creditDays--;
					}
				}

			}

			else {
				lastDayCharged = false;
			}

			currentDay.add(Calendar.DATE, 1);

		}

		if (isReturn) {

			if ((!currentPolicy.chargeReturnDay()) && lastDayCharged && noOfDaysTotal > 1) {

				returnDay.set(dueDate.getYear(), dueDate.getMonth(), dueDate.getDay(), dueDate.getHours(), dueDate.getMinutes());
				flexiDay.set(dueDate.getYear(), dueDate.getMonth(), dueDate.getDay(), datePassed.getHours(), datePassed.getMinutes());

				flexiDay.add(Calendar.HOUR, currentPolicy.getFlexiTime().getHours());
				flexiDay.add(Calendar.MINUTE, currentPolicy.getFlexiTime().getMinutes());

				if (returnDay.before(flexiDay))
					noOfDaysTotal--;
			}
		}

		else {
			if (!currentPolicy.chargeReturnDay()) {
				noOfDaysThisWeek = previousNoOfDays;
				creditDays = previousCreditDays;
				noOfDaysTotal--;
			}

			alreadyCharged = noOfDaysThisWeek;
		}

		return noOfDaysTotal;

	}

	/**
	 * Compares only the year and the day of the year, so the times of day are ignored.
	 */
	private boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	// a day is chargeable unless the current calendar lists it as a free date
	private boolean chargeableDay(GregorianCalendar input) {

		if (!freeDays)
			return true;

		else if (freeDates.containsKey(input))
			return false;

		return true;

	}

}
