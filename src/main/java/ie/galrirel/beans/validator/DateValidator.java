/*
 * Checks dates against a window of DateRangeBoundsMonths months either side of today. The static
 * initializer reads that setting from the configuration first, then builds both bounds from it.
 * Both bounds are therefore fixed when the class loads and do not move while the program runs.
 */
package ie.galrirel.beans.validator;

import ie.galrirel.JData.Configuration;
import ie.torletec.hire.calc.Day;

import java.util.Date;

public class DateValidator {
    private static Day dayLowerBound;
    private static Day dayUpperBound;
    private static int dateRangeBoundsMonths = 0;

    static {
        init();
    }

    private static void init() {
        assignDateRangeBounds();

        createUpperAndLowerBoundsForDay();

    }

    private static void createUpperAndLowerBoundsForDay() {
        dayLowerBound = new Day(new Date());
        dayLowerBound = dayLowerBound.subtractMonths(dateRangeBoundsMonths);

        dayUpperBound = new Day(new Date());
        dayUpperBound = dayUpperBound.addMonths(dateRangeBoundsMonths);
    }

    private static void assignDateRangeBounds() {
        Configuration config = Configuration.retrieve();
        String dateRangeBounds = config.getValue("DateRangeBoundsMonths");
        if (dateRangeBounds == null || dateRangeBounds.isEmpty()) {
            dateRangeBoundsMonths = 0;
        } else {
            // A non-numeric setting makes this constructor throw NumberFormatException, which
            // fails class initialization.
            dateRangeBoundsMonths = new Integer(dateRangeBounds);   
        }
    }

    public static boolean isDateWithinBounds(Date date) {
        // A setting of 0, missing or empty turns the check off; null dates also pass.
        if (dateRangeBoundsMonths == 0 || date == null)
            return true;
        Day dayToValidate = new Day(date);
        if (dayToValidate.isBefore(dayLowerBound) || dayToValidate.isAfter(dayUpperBound))
            return false;
        return true;
    }

    public static String getDateRangeDescription() {
        // For example 3 gives "3 months" and 1 gives "1 month".
        String dateRangeDescription = dateRangeBoundsMonths + " month";
        if (dateRangeBoundsMonths > 1)
            return dateRangeDescription + "s";
        return dateRangeDescription;        
    }

}
