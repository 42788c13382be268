package ie.torletec.hire.calc;

/**
 * Tells whether a day of a hire is charged, under a hire policy and a holiday calendar. Made by
 * ChargeableDayFactory for one calculation.
 */
public interface ChargeableDay
{
	boolean isChargeableDay(Day day);
}
