package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.ProcessRebuildSuppAge;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rebuild Aged Debt (ProcessRebuildCustAge, the rbld_custaged_at and gen_newcustage functions) and
 * the supplier ageing (ProcessRebuildSuppAge, rbld_suppaged_at): an invoice two months old, a
 * current one, and a payment on account; as at the end of the last period, with the allocation
 * made after it reversed.
 */
public class ProcessRebuildCustAgeTest
{
    private static final short DEPOT = 1;
    private static final String COD = "ZZREBUILDAGE";
    private static final String SUPP = "ZZAGESUPP";

    private Date period;
    private int lastRun = -1;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        clean();
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select coalesce(max(nsuk), 0) from process_lastrun");
        rs.next();
        lastRun = rs.getInt(1);
        rs.close();
        period = DparamsDB.getCurrentPeriod().getDate();
        sql("insert into cust (depot, cod, nam, account_type, suspend, bad_debt) values (?, ?, 'Age rebuild test', 'C', 'N', 'N')", DEPOT, COD);
        // 200 invoiced two periods ago, paid in full by a payment dated in the current period
        sql("insert into sledger (ser, depot, cod, typ, amount, os, dat, period) values (990101, ?, ?, 2, 200, 0, ?, ?)", DEPOT, COD, day(-2, 10), day(-2, 1));
        sql("insert into sledger (ser, depot, cod, typ, amount, os, dat, period) values (990102, ?, ?, 13, 200, 0, ?, ?)", DEPOT, COD, day(0, 3), day(0, 1));
        sql("insert into sallocper (allocation, period, cust, dat, acdepot) values (990101, ?, ?, ?, ?)", day(0, 1), COD, day(0, 3), (int) DEPOT);
        sql("insert into sallocee (allocation, amount, ee, discount) values (990101, 200, 990101, 0)");
        sql("insert into sallocer (allocation, amount, er) values (990101, 200, 990102)");
        // 50 invoiced last period and still owed, 30 paid on account in the current period
        sql("insert into sledger (ser, depot, cod, typ, amount, os, dat, period) values (990103, ?, ?, 2, 50, 50, ?, ?)", DEPOT, COD, day(-1, 20), day(-1, 1));
        sql("insert into sledger (ser, depot, cod, typ, amount, os, dat, period) values (990104, ?, ?, 13, 30, 30, ?, ?)", DEPOT, COD, day(0, 5), day(0, 1));
        // a supplier invoice of last period
        sql("insert into pledger (supplier, typ, amount, os, dat, period) values (?, 1, 70, 70, ?, ?)", SUPP, day(-1, 12), day(-1, 1));
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from sallocee where allocation = 990101");
        sql("delete from sallocer where allocation = 990101");
        sql("delete from sallocper where allocation = 990101");
        sql("delete from sledger where ser between 990101 and 990104");
        sql("delete from cust_age where depot = ? and cod = ?", (int) DEPOT, COD);
        sql("delete from cust where depot = ? and cod = ?", DEPOT, COD);
        sql("delete from pledger where supplier = ?", SUPP);
        sql("delete from supplier_age where cod = ?", SUPP);
        // the rebuilds' last-run stamps
        if (lastRun >= 0)
            sql("delete from process_lastrun where nsuk > ?", lastRun);
    }

    @Test
    public void theRebuildAgesTheLedgerAsAtItsDate() throws Exception
    {
        // as at the last day of the previous period, allocations made since put back
        ProcessRebuildCustAge.rebuildCustAge(day(0, 0), true, false);
        ResultSet rs = ageRow(day(-1, 1));
        assertEquals(0, new BigDecimal("250").compareTo(rs.getBigDecimal("balance")));
        assertEquals(0, new BigDecimal("50").compareTo(rs.getBigDecimal("current")));
        assertEquals(0, new BigDecimal("200").compareTo(rs.getBigDecimal("age1")));
        assertEquals(0, BigDecimal.ZERO.compareTo(rs.getBigDecimal("unallocated")));
        assertEquals("N", rs.getString("bad_debt"));
        rs.close();

        // one customer, the current period, as the ledger stands
        ProcessRebuildCustAge.rebuildCustAge(DEPOT, COD);
        rs = ageRow(period);
        assertEquals(0, new BigDecimal("20").compareTo(rs.getBigDecimal("balance")));
        assertEquals(0, new BigDecimal("50").compareTo(rs.getBigDecimal("age1")));
        assertEquals(0, new BigDecimal("-30").compareTo(rs.getBigDecimal("unallocated")));
        rs.close();

        // the suppliers' ageing of the current period
        ProcessRebuildSuppAge.rebuildSuppAge(period, false, true, false);
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select balance, age1 from supplier_age where cod = ? and period = ?");
        ps.setString(1, SUPP);
        ps.setDate(2, new java.sql.Date(period.getTime()));
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal("70").compareTo(rs.getBigDecimal("balance")));
        assertEquals(0, new BigDecimal("70").compareTo(rs.getBigDecimal("age1")));
        rs.close();
    }

    @Test
    public void theSupplierAgeingShowsWhenItWasLastRebuilt() throws Exception
    {
        // Purchases > View > Supplier Aging asks whether to rebuild, naming the last rebuild
        ProcessRebuildSuppAge.rebuildSuppAge(period, false, true, false);
        assertFalse("- Never Run -".equals(ProcessRebuildSuppAge.getLastRun()));
    }

    private ResultSet ageRow(Date agePeriod) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select * from cust_age where depot = ? and cod = ? and period = ?");
        ps.setInt(1, DEPOT);
        ps.setString(2, COD);
        ps.setDate(3, new java.sql.Date(agePeriod.getTime()));
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        return rs;
    }

    /** A day of the period months away from the current one; day 0 is the last day of the month before. */
    private java.sql.Date day(int months, int dayOfMonth)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(period);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (dayOfMonth == 0)
            c.add(Calendar.DAY_OF_MONTH, -1);
        else
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new java.sql.Date(c.getTimeInMillis());
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        Connection c = DBConnection.getConnection();
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
