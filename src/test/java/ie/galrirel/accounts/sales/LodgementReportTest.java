/*
 * Checks the row order of the lodgement report. Config is read once for the class. The test opens
 * the connection and inserts a customer and lodgement 990001 of 60 dated today. It then adds three
 * receipts of -20 each against that lodgement, inserted out of date order. The receipts use
 * payment types C, S and V on days 3, 1 and 2 of the current month. It reads the report's table
 * model for the lodgement and checks that each row is ordered relative to the row before it.
 * Cleanup deletes the ledger rows, the lodgement and the customer after each test.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bank lodgement report (rptLodgement): its rows come sorted by payment method, then by date,
 * since the layout groups them by payment method.
 */
public class LodgementReportTest
{
    /**
     * A `short` because it is bound with `setShort` wherever it is used.
     */
    private static final short DEPOT = 1;
    private static final String COD = "ZZLODGTEST";
    /**
     * Stored as the lodgement's `cod` and as each ledger row's `lodgement`, so cleanup and the
     * report both find the rows by it.
     */
    private static final int LODGEMENT = 990001;

    @BeforeClass
    public static void readConfig()
    {
        Configuration.create("config.ini");
    }

    /**
     * Uses the connection the test opened. Ledger rows are deleted before the lodgement and the
     * customer.
     */
    @After
    public void cleanUp() throws Exception
    {
        Connection c = DBConnection.getConnection();
        try (PreparedStatement ps = c.prepareStatement("delete from sledger where lodgement = ?"))
        {
            ps.setInt(1, LODGEMENT);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement("delete from lodgement where cod = ?"))
        {
            ps.setInt(1, LODGEMENT);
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
    public void rowsComeByPaymentMethodThenDate() throws Exception
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());

        // Set to day 1 of the current month. Only its day is changed later, so all three receipts
        // fall in this month.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Used only as the lodgement's date.
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());

        Connection c = DBConnection.getConnection();
        try (PreparedStatement ps = c.prepareStatement("insert into cust (depot, cod, nam) values (?, ?, ?)"))
        {
            ps.setShort(1, DEPOT);
            ps.setString(2, COD);
            ps.setString(3, "Lodgement test");
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement(
                "insert into lodgement (cod, amount, dat, operator, location, batch, reference) values (?, 60, ?, 1, ?, 1, 'LODG')"))
        {
            ps.setInt(1, LODGEMENT);
            ps.setDate(2, today);
            ps.setShort(3, DEPOT);
            ps.executeUpdate();
        }
        // cash on the 3rd, standing order on the 1st, smart card on the 2nd
        String[] types = { "C", "S", "V" };
        // Paired with `types` by index: C on day 3, S on day 1, V on day 2.
        int[] days = { 3, 1, 2 };
        try (PreparedStatement ps = c.prepareStatement(
                "insert into sledger (depot, cod, typ, amount, dat, tim, ref, invtype, lodgement, operator) values (?, ?, 3, -20, ?, '10:00', ?, ?, ?, 1)"))
        {
            for (int i = 0; i < types.length; i++)
            {
                day.set(Calendar.DAY_OF_MONTH, days[i]);
                ps.setShort(1, DEPOT);
                ps.setString(2, COD);
                ps.setDate(3, new java.sql.Date(day.getTimeInMillis()));
                // References `R0`, `R1` and `R2` keep the three ledger rows distinct.
                ps.setString(4, "R" + i);
                ps.setString(5, types[i]);
                ps.setInt(6, LODGEMENT);
                ps.executeUpdate();
            }
        }

        TableModel rows = new rptLodgement(LODGEMENT).getTableModel();

        assertEquals(3, rows.getRowCount());
        // Compares each row with the one before it, so 3 rows give 2 comparisons. Column 9 must
        // never decrease in string order, and the date in column 1 is compared only when two rows
        // tie in column 9.
        for (int r = 1; r < rows.getRowCount(); r++)
        {
            String method = (String) rows.getValueAt(r - 1, 9);
            String next = (String) rows.getValueAt(r, 9);
            // The message names the pair found out of order, for example `S before C`.
            assertTrue(method + " before " + next, method.compareTo(next) <= 0);
            if (method.equals(next))
                assertTrue(((Date) rows.getValueAt(r - 1, 1)).compareTo((Date) rows.getValueAt(r, 1)) <= 0);
        }
    }
}
