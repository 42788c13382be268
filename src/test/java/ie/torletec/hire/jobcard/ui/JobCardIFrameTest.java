/*
 * Seeds a customer, a contract header and its hire-movement lines straight into the database, then
 * opens the job card window on that contract and checks how many rows its table model holds. The
 * customer code and contract number are shared by setup, cleanup and the test. Login clears any
 * rows an earlier run left before the test inserts, and cleanup runs again afterwards. Every
 * statement goes through the sql helper, which binds its values in order.
 */
package ie.torletec.hire.jobcard.ui;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.Hmhead;

import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Point of Hire > File > Open > Contract Movement Search, View: the job card of a contract, one row
 * per plant description.
 */
public class JobCardIFrameTest
{
    /**
     * Every insert and delete of the class is keyed on these two values, so cleanup removes only
     * the rows the test wrote.
     */
    private static final String CUST = "ZZJOBCARD";
    private static final int CONTRACT = 990731;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clearing before the test as well as after lets a run start cleanly after one that
        // stopped before its cleanup.
        clean();
    }

    @After
    public void clean() throws Exception
    {
        // Rows are deleted in the reverse of the order they are inserted: detail lines first, then
        // the header, then the customer.
        sql("delete from hmdetail where doc_type = 1 and doc_number = ? and location = 1", CONTRACT);
        sql("delete from hmhead where doc_type = 1 and doc_number = ? and location = 1", CONTRACT);
        sql("delete from cust where cod = ?", CUST);
    }

    /** A contract of 32 lines of three plant descriptions over two days: the job card lists the three. */
    @Test
    public void aJobCardOfThirtyTwoLinesListsEachDescription() throws Exception
    {
        sql("insert into cust (depot, cod, nam, add1, account_type, bad_debt, balance, unallocated) values (1, ?, 'Job card test', 'Quay Street', 'A', 'N', 0, 0)", CUST);
        sql("insert into hmhead (doc_type, doc_number, location, cust, depot, dat) values (1, ?, 1, ?, 1, current_date)", CONTRACT, CUST);
        // each line's description and day, in the order the lines were entered
        String[] lines = "01 10 10 10 00 20 20 20 10 11 00 10 20 00 00 20 00 20 11 11 11 20 11 00 11 11 20 10 01 11 10 01".split(" ");
        // Each two-character token gives the plant description from its first character and the
        // day offset from its second, so "01" becomes PLANT0 dated current_date + 1. The first
        // characters are only 0, 1 and 2, which is why three rows are expected. The second
        // characters are only 0 and 1, which gives the two days.
        for (int i = 0; i < lines.length; i++)
            sql("insert into hmdetail (contract_location, contract, contract_line, pdesc, qty, dat, doc_type, doc_number, location)"
                    + " values (1, ?, ?, ?, 1, current_date + ?, 1, ?, 1)", CONTRACT, i + 1, "PLANT" + lines[i].charAt(0), lines[i].charAt(1) - '0', CONTRACT);
        Helper.setMasterFrame(new JFrame());
        JobCardIFrame card = new JobCardIFrame(Hmhead.findbyTypeNumberLocation((short) 1, CONTRACT, (short) 1));
        assertEquals(3, card.getTable().getModel().getRowCount());
    }

    /**
     * Binds each value by position with setObject, so Integer and String arguments map to their
     * SQL types, then runs the update and closes the statement; the update count is not returned.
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
