/*
 * Converts both dates to Day values and takes currentDay.daysBetween of the other. It returns true
 * only when that count is greater than the dayBounds given at construction.
 */
package ie.galrirel.beans.validator;

import ie.torletec.hire.calc.Day;

import java.util.Date;

public class DateBoundsValidator {
    private boolean valid = true;
    private int dayBounds;

    public DateBoundsValidator(int dayBounds) {
        this.dayBounds = dayBounds;
    }
    
    public boolean validateDateFallsWithinBounds(Date currentDate, Date dateToBeValidated){
        Day currentDay = new Day(currentDate);
        Day dateToBeValidatedDay = new Day(dateToBeValidated);
        int daysBetween = currentDay.daysBetween(dateToBeValidatedDay);
        return daysBetween > dayBounds;
    }
}
