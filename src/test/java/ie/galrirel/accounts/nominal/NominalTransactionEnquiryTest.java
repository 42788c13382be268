/*
 * Integration tests of the nominal transaction enquiry process. login() adds account T9104 with
 * two JE transactions dated today: 15 at location 1 and 25 at location 2. Each test sets some
 * criteria on a new ProcessNLTransactionEnquiry, runs it, and checks the row count and the amount
 * in column 4.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > View > Transaction Enquiry: the transactions of an account that match the criteria.
 */
public class NominalTransactionEnquiryTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        // Clears leftovers from an interrupted run before the inserts. The two rows are given no
        // period value.
        clean();
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9104", "Test sales", "N", "EUR");
        sql("insert into nltrans (cod, amount, source, batch, dat, location, description) values (?, 15, 'JE', 0, current_date, 1, 'Test')", "T9104");
        sql("insert into nltrans (cod, amount, source, batch, dat, location, description) values (?, 25, 'JE', 0, current_date, 2, 'Test')", "T9104");
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from nltrans where cod = ?", "T9104");
        sql("delete from nominal where cod = ?", "T9104");
    }

    @Test
    public void aChosenLocationListsOnlyItsOwnTransactions()
    {
        ProcessNLTransactionEnquiry enquiry = new ProcessNLTransactionEnquiry();
        enquiry.setCode(Nominal.findbyPK("T9104"));
        // Location 1 should keep only the 15 row and drop the 25 row at location 2.
        enquiry.setLocation(Depot.findbyPK((short) 1));

        DCSTableModel found = enquiry.runTransactionEnquiry();

        assertEquals(1, found.getRowCount());
        // Column 4 holds the amount as a BigDecimal. compareTo ignores scale, so 15 matches 15.00.
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) found.getValueAt(0, 4)));
    }

    @Test
    public void aPeriodToAloneListsTheTransactionsUpToIt() throws Exception
    {
        Period period = new Period(new Date());
        // Of the three rows, only this one has a period value, set to the period of today's date.
        sql("insert into nltrans (cod, amount, source, batch, dat, period, location, description) values (?, 35, 'JE', 0, current_date, ?, 1, 'Test')", "T9104", period.getSQLDate());
        ProcessNLTransactionEnquiry enquiry = new ProcessNLTransactionEnquiry();
        enquiry.setCode(Nominal.findbyPK("T9104"));
        enquiry.setPeriodTo(period);

        // Only the end period is set. The test expects just the row carrying a period, with amount
        // 35.
        DCSTableModel found = enquiry.runTransactionEnquiry();

        assertEquals(1, found.getRowCount());
        assertEquals(0, new BigDecimal("35").compareTo((BigDecimal) found.getValueAt(0, 4)));
    }

    /**
     * Binds the values by position with setObject, runs the SQL as an update and closes the
     * statement.
     */
    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
