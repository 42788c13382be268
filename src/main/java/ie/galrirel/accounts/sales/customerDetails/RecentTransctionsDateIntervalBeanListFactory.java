package ie.galrirel.accounts.sales.customerDetails;

import ie.torletec.hire.workshop.trigger.factory.AbstractDateIntervalBeanListFactory;

import java.util.Calendar;

/**
 * The choices of the customer enquiry's "recent transactions" filter: all customers, or those with
 * a document in the last month up to the last three years.
 */
public class RecentTransctionsDateIntervalBeanListFactory extends AbstractDateIntervalBeanListFactory
{
	@Override
	public void populateDateIntervalBeans()
	{
		addDateIntervalBeanToList(ALL, 0, 0, "All");
		addDateIntervalBeanToList(ONEMONTH, 1, Calendar.MONTH, "One Month");
		addDateIntervalBeanToList(TWOMONTHS, 2, Calendar.MONTH, "Two Months");
		addDateIntervalBeanToList(FOURMONTHS, 4, Calendar.MONTH, "Four Months");
		addDateIntervalBeanToList(SIXMONTHS, 6, Calendar.MONTH, "Six Months");
		addDateIntervalBeanToList(ONEYEAR, 1, Calendar.YEAR, "One Year");
		addDateIntervalBeanToList(TWOYEARS, 2, Calendar.YEAR, "Two Years");
		addDateIntervalBeanToList(THREEYEARS, 3, Calendar.YEAR, "Three Years");
	}
}
