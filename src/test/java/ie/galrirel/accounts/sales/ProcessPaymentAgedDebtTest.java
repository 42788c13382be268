/*
 * Checks where the customer payment screen puts an outstanding invoice in its aged debt view. The
 * invoice date is taken from the stored current period, moved back two months and set to the 10th.
 * For example, a current period in month m gives an invoice on the 10th of month m-2, with its
 * period on the 1st of that month. The invoice is for 200 with 125.50 outstanding. The test builds
 * the aged debt model, sets the customer, loads the customer's figures, and expects one row with
 * 125.50 in both the 60-day column and the total. Config is read once for the class; cleanup
 * deletes the ledger row and the customer.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The customer payment screen's aged debt (ProcessPayment.loadAgedDebtTM, the grp_custaged_at
 * function): one outstanding invoice dated two months before the current period lands in the
 * "60 Days" column, and in the total.
 */
public class ProcessPaymentAgedDebtTest
{
    private static final short DEPOT = 1;
    private static final String COD = "ZZAGEDTEST";
    /**
     * The ledger key of the inserted invoice; cleanup deletes by it.
     */
    private static final int SER = 990001;

    @BeforeClass
    public static void readConfig()
    {
        // Run once, before the test opens the connection.
        Configuration.create("config.ini");
    }

    @After
    public void cleanUp() throws Exception
    {
        Connection c = DBConnection.getConnection();
        try (PreparedStatement ps = c.prepareStatement("delete from sledger where ser = ?"))
        {
            ps.setInt(1, SER);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement("delete from cust where depot = ? and cod = ?"))
        {
            ps.setShort(1, DEPOT);
            ps.setString(2, COD);
            ps.executeUpdate();
        }
    }

    @Test
    public void outstandingInvoiceLandsInItsAgeColumn() throws Exception
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());

        Calendar invoiceDate = Calendar.getInstance();
        // Starts from the period stored in the database, so the invoice's age is set relative to
        // that period, not to today.
        invoiceDate.setTime(DparamsDB.getCurrentPeriod().getDate());
        invoiceDate.add(Calendar.MONTH, -2);
        invoiceDate.set(Calendar.DAY_OF_MONTH, 10);
        // Outstanding is 125.50 of the 200 invoiced. The expected column values are this amount,
        // not 200.
        BigDecimal os = new BigDecimal("125.50");

        Connection c = DBConnection.getConnection();
        try (PreparedStatement ps = c.prepareStatement("insert into cust (depot, cod, nam) values (?, ?, ?)"))
        {
            ps.setShort(1, DEPOT);
            ps.setString(2, COD);
            ps.setString(3, "Aged debt test");
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement(
                "insert into sledger (ser, depot, cod, typ, amount, os, dat, period) values (?, ?, ?, ?, ?, ?, ?, ?)"))
        {
            ps.setInt(1, SER);
            ps.setShort(2, DEPOT);
            ps.setString(3, COD);
            // `transTypeNumber` returns an int, so it is cast for `setShort`.
            ps.setShort(4, (short) SalesType.INVOICE.transTypeNumber());
            ps.setBigDecimal(5, new BigDecimal("200.00"));
            ps.setBigDecimal(6, os);
            // The invoice date is bound first; the calendar is then moved to day 1 of the same
            // month for the `period` column, so these two steps must stay in this order.
            ps.setDate(7, new java.sql.Date(invoiceDate.getTimeInMillis()));
            invoiceDate.set(Calendar.DAY_OF_MONTH, 1);
            ps.setDate(8, new java.sql.Date(invoiceDate.getTimeInMillis()));
            ps.executeUpdate();
        }

        ProcessPayment payment = new ProcessPayment();
        payment.setCurrentCustomer(Customer.findbyLocationCust(DEPOT, COD));
        // The model built here is the one the assertions read after the load, so the load is
        // expected to fill this same model.
        DCSTableModel agedDebt = payment.buildAgedDebtTM();
        payment.loadAgedDebtTM(DEPOT, COD);

        assertEquals(1, agedDebt.getRowCount());
        // Column 11 holds the customer code of the row.
        assertEquals(COD, agedDebt.getValueAt(0, 11));
        // `BigDecimal.equals` checks scale as well, so these zeros must come back as 0.00; 0 or
        // 0.000 would fail.
        assertEquals(new BigDecimal("0.00"), agedDebt.getValueAt(0, 2)); // Current
        assertEquals(new BigDecimal("0.00"), agedDebt.getValueAt(0, 3)); // 30 Days
        assertEquals(os, agedDebt.getValueAt(0, 4)); // 60 Days
        assertEquals(new BigDecimal("0.00"), agedDebt.getValueAt(0, 7)); // 150 Days
        assertEquals(new BigDecimal("0.00"), agedDebt.getValueAt(0, 8)); // UnAllocated
        assertEquals(os, agedDebt.getValueAt(0, 9)); // Total
    }
}
