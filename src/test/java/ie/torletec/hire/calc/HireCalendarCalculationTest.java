package ie.torletec.hire.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.PointOfHireUI.HireYearView;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.HireCalculation;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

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

    /** The older calculation (the plant status enquiry's) leaves out a free date of the customer's calendar. */
    @Test
    public void aFreeDateOfTheCalendarIsNotCharged() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("insert into calendar (nam, dat) values ('T9CAL', ?)");
        ps.setDate(1, new java.sql.Date(at(9, 0, 0).getTime()));
        ps.executeUpdate();
        ps.close();
        try
        {
            // Monday 7 to Friday 11 December, Wednesday 9 free: Monday, Tuesday and Thursday, as
            // the NORMAL policy charges no return day
            Chdetail line = new Chdetail();
            line.setDateStarted(at(7, 0, 0));
            line.setDateFrom(at(7, 0, 0));
            line.setTimeOut(at(7, 9, 0));
            HireCalculation calc = new HireCalculation();
            calc.setCalendar("T9CAL");
            calc.setPolicy("NORMAL");
            assertEquals(3, calc.howManyDaysSimple(line, at(11, 17, 0), at(11, 17, 0)));
        }
        finally
        {
            ps = DBConnection.getConnection().prepareStatement("delete from calendar where nam = 'T9CAL'");
            ps.executeUpdate();
            ps.close();
        }
    }

    /** A contract with no calendar of its own, at a customer site, uses the site's calendar. */
    @Test
    public void aFreeDateOfTheSiteCalendarIsNotCharged() throws Exception
    {
        java.sql.Statement st = DBConnection.getConnection().createStatement();
        st.executeUpdate("insert into calendar (nam, dat) values ('T9CAL', '2026-12-09')");
        st.executeUpdate("insert into custsite (depot, cust, site, calendar) values (1, 'T9CUST', 1, 'T9CAL')");
        st.executeUpdate("insert into chead (contract, location, policy, cust, depot, site) values (99901, 1, 'NORMAL', 'T9CUST', 1, 1)");
        try
        {
            // Monday 7 to Friday 11 December, Wednesday 9 free: four days with the return day
            Chdetail line = new Chdetail();
            line.setLocation(1);
            line.setContract(99901);
            line.setDateStarted(at(7, 9, 0));
            line.setDateFrom(at(7, 9, 0));
            line.setTimeOut(at(7, 9, 0));
            HireCalendarCalculation calc = (HireCalendarCalculation) HireCalculationFactory.createHireCalculation();
            calc.calculate(line, at(11, 17, 0), true);
            assertEquals(4, calc.getDaysCharged(line));
        }
        finally
        {
            st.executeUpdate("delete from chead where contract = 99901");
            st.executeUpdate("delete from custsite where cust = 'T9CUST'");
            st.executeUpdate("delete from calendar where nam = 'T9CAL'");
            st.close();
        }
    }

    /** The plant status enquiry's cost of sales: days on hire so far, the NORMAL policy charging no return day. */
    @Test
    public void thePlantStatusEnquiryCountsTheWeekdaysOut()
    {
        // Monday 7 to Monday 14 December: six weekdays, the last one not charged
        Chdetail line = new Chdetail();
        line.setDateStarted(at(7, 0, 0));
        line.setDateFrom(at(7, 0, 0));
        line.setTimeOut(at(7, 9, 0));
        HireCalculation calc = new HireCalculation();
        calc.setCalendar("NORMAL");
        calc.setPolicy("NORMAL");
        assertEquals(5, calc.howManyDaysComplex(line, at(14, 17, 0)));
    }

    /** Point of Hire > Tables > Calendars: another year opened on the year view on screen lays out its months. */
    @Test
    public void anotherYearOpenedOnTheViewOnScreenIsLaidOut() throws Exception
    {
        HireYearView view = new HireYearView();
        view.openYear(2026, "T9CAL");
        JFrame frame = new JFrame();
        frame.add(view);
        frame.pack();
        frame.setVisible(true);
        SwingUtilities.invokeAndWait(() -> view.openYear(2027, "T9CAL"));
        SwingUtilities.invokeAndWait(() -> {});
        frame.dispose();
        assertTrue(((JPanel) view.getComponent(0)).getComponent(0).getWidth() > 0);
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
