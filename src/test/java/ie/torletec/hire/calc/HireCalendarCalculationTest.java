package ie.torletec.hire.calc;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.Chdetail;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * The days a returned rental line is charged for, as RentalLineManager asks the factory's
 * calculation before the invoice is priced, under the seeded NORMAL policy (Saturdays and Sundays
 * free, the return day free when the item is back within the flexi time after its time out).
 */
public class HireCalendarCalculationTest
{
    @Before
    public void logIn()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
    }

    @Test
    public void aWeekOnHireIsChargedForItsWeekdaysAndTheReturnDay()
    {
        // Monday 7 December 2026 09:00 to Monday 14 December 17:00: five weekdays, the weekend
        // free, and the Monday of the return
        assertEquals(6, daysCharged(at(7, 9, 0), at(14, 17, 0)));
    }

    @Test
    public void aReturnBeforeTheTimeOutIsNotChargedThatDay()
    {
        assertEquals(5, daysCharged(at(7, 9, 0), at(14, 8, 30)));
    }

    private static int daysCharged(Date out, Date back)
    {
        Chdetail line = new Chdetail();
        line.setDateStarted(out);
        line.setDateFrom(out);
        line.setTimeOut(out);
        HireCalendarCalculation calc = (HireCalendarCalculation) HireCalculationFactory.createHireCalculation();
        calc.calculate(line, back, true);
        return calc.getDaysCharged(line);
    }

    private static Date at(int dayOfDecember, int hour, int minute)
    {
        return new GregorianCalendar(2026, 11, dayOfDecember, hour, minute).getTime();
    }
}
