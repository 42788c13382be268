package ie.torletec.hire.rounding;

import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Keeps day rates in step with a total typed in for a daily hire. The totals add up the day rates
 * rounded to cents, so a total spread evenly over the days (100 over 3 days is 33.333... a day)
 * would come back a cent or so short. The day rates are rounded to cents and the last charged day
 * takes the difference (33.33, 33.33, 33.34).
 */
public class RateRoundingManager
{
	private static final int FIRST_SPREAD_DAY = 2;
	private static final int LAST_SPREAD_DAY = 6;

	/**
	 * Corrects the day rates of a daily (period D) hire charged for 2 to 6 whole days so that they
	 * add up to the total per unit; any other hire is left as it is.
	 * @param chargeLines the rates of the hire line
	 * @param unitTotal the total per unit for the time charged
	 * @param timeCharged the number of days charged
	 */
	public void correctDayRatesAgainstTotal(ChargeLines chargeLines, BigDecimal unitTotal, BigDecimal timeCharged)
	{
		if (chargeLines == null || unitTotal == null || timeCharged == null || chargeLines.getPeriod() == null
				|| !chargeLines.getPeriod().startsWith("D"))
		{
			return;
		}
		int days = timeCharged.intValue();
		if (days < FIRST_SPREAD_DAY || days > LAST_SPREAD_DAY || timeCharged.compareTo(BigDecimal.valueOf(days)) != 0)
		{
			return;
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (int day = 1; day < days; day++)
		{
			BigDecimal rate = getDay(chargeLines, day).setScale(2, RoundingMode.HALF_UP);
			setDay(chargeLines, day, rate);
			sum = sum.add(rate);
		}
		setDay(chargeLines, days, unitTotal.setScale(2, RoundingMode.HALF_UP).subtract(sum));
	}

	private static BigDecimal getDay(ChargeLines chargeLines, int day)
	{
		switch (day)
		{
			case 1: return chargeLines.getDay1();
			case 2: return chargeLines.getDay2();
			case 3: return chargeLines.getDay3();
			case 4: return chargeLines.getDay4();
			case 5: return chargeLines.getDay5();
			default: return chargeLines.getDay6();
		}
	}

	private static void setDay(ChargeLines chargeLines, int day, BigDecimal rate)
	{
		switch (day)
		{
			case 1: chargeLines.setDay1(rate); break;
			case 2: chargeLines.setDay2(rate); break;
			case 3: chargeLines.setDay3(rate); break;
			case 4: chargeLines.setDay4(rate); break;
			case 5: chargeLines.setDay5(rate); break;
			default: chargeLines.setDay6(rate); break;
		}
	}
}
