/*
 * Tests the report distribution screen and hire customer lookup against the local database, with
 * operator 1, depot 1 and today's operating date set in SystemInfo. login() seeds customer TRD1
 * with one emailed contact. Two tests drive ifrmReportDistribution through its private fields and
 * private save() by reflection: they pick the customer, tick or untick the contact and save. Each
 * save shows a message box, which a daemon thread closes. The third test loads TRD1 as a
 * HireCustomer and counts its invoices. clean() deletes children before parents, before and after
 * every test.
 */
package ie.galrirel.hire;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSTableModel;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The plant-list desktops' Report Distribution (a customer's contacts ticked and saved, then
 * reloaded) and the report desktop's Invoice Summary customer.
 */
public class ReportDistributionTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        clean();
        sql("insert into cust (cod, depot, location, nam, add1, account_type) values (?, ?, ?, ?, ?, ?)", "TRD1", 1, 1, "Quay Hire", "1 Quay Street", "A");
        sql("insert into contact (cod, depot, nam, email) values (?, ?, ?, ?)", "TRD1", 1, "Site Office", "site@trd1.example");
    }

    @After
    public void clean() throws Exception
    {
        // Detail rows are found through the contact's nsuk, so this must run before the contact is
        // deleted.
        sql("delete from rpt_dist_detail where contact in (select nsuk from contact where cod = ?)", "TRD1");
        sql("delete from rpt_distribution where cod = ?", "TRD1");
        sql("delete from contact where cod = ?", "TRD1");
        sql("delete from ihead where cust = ?", "TRD1");
        sql("delete from cust where cod = ?", "TRD1");
    }

    @Test
    public void aTickedContactIsSavedAsAddresseeAndReloaded() throws Exception
    {
        ifrmReportDistribution screen = new ifrmReportDistribution();
        HashMap key = new HashMap();
        key.put("depot", Short.valueOf((short) 1));
        key.put("cod", "TRD1");
        ((beanCustomerSearch) field(screen, "beanCustomer")).setCustomer(Customer.findbyPK(key), true);
        // The contact table behind the screen; the customer has exactly one seeded contact, so it
        // has one row.
        DefaultTableModel contacts = (DefaultTableModel) field(screen, "model");
        assertEquals(1, contacts.getRowCount());
        // Column 0 is the tick that marks the contact as an addressee.
        contacts.setValueAt(Boolean.TRUE, 0, 0);
        // Started before save() so the message box is closed even if save() waits on it.
        pressOkOnTheNextMessage();
        // save() is private, so it is reached through getDeclaredMethod and setAccessible.
        Method save = ifrmReportDistribution.class.getDeclaredMethod("save");
        save.setAccessible(true);
        save.invoke(screen);

        // the plant-list run mails a contact only as To (1), Cc (2) or Bcc (3)
        assertEquals(1, value("select recipient_typ from rpt_dist_detail where email = ?", "site@trd1.example"));
        // save reloads the distribution: the contact is still ticked
        assertEquals(Boolean.TRUE, ((DefaultTableModel) field(screen, "model")).getValueAt(0, 0));
        screen.dispose();
    }

    /** Report Distribution: a contact ticked and saved, then unticked and saved again (GLOBAL row seeded). */
    @Test
    public void aContactUntickedAndSavedAgainIsNoLongerAnAddressee() throws Exception
    {
        ifrmReportDistribution screen = new ifrmReportDistribution();
        HashMap key = new HashMap();
        key.put("depot", Short.valueOf((short) 1));
        key.put("cod", "TRD1");
        ((beanCustomerSearch) field(screen, "beanCustomer")).setCustomer(Customer.findbyPK(key), true);
        Method save = ifrmReportDistribution.class.getDeclaredMethod("save");
        save.setAccessible(true);
        // The first pass ticks and saves, creating the addressee; the second unticks and saves
        // again; each save shows a message, so each pass starts its own watcher.
        for (Boolean send : new Boolean[] { Boolean.TRUE, Boolean.FALSE })
        {
            ((DefaultTableModel) field(screen, "model")).setValueAt(send, 0, 0);
            pressOkOnTheNextMessage();
            save.invoke(screen);
        }
        // value() returns null when no row matches, so the detail row for the email must be gone.
        assertEquals(null, value("select recipient_typ from rpt_dist_detail where email = ?", "site@trd1.example"));
        screen.dispose();
    }

    @Test
    public void theInvoiceSummaryFindsTheCustomerAndItsInvoices() throws Exception
    {
        // One invoice for TRD1 dated today with goods 100, VAT 23 and total 123; clean() removes
        // it through its cust column.
        sql("insert into ihead (ac_location, location, ref, typ, cust, dat, goods, vat, tot) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                1, 1, 990001, "IN", "TRD1", new java.sql.Date(System.currentTimeMillis()), 100, 23, 123);
        HashMap key = new HashMap();
        // HireCustomer.findbyPK is given an Integer depot here, where the screen tests give
        // Customer.findbyPK a Short.
        key.put("depot", Integer.valueOf(1));
        key.put("cod", "TRD1");
        HireCustomer customer = HireCustomer.findbyPK(key);
        assertEquals("Quay Hire", customer.getNam().trim());
        DCSTableModel invoices = customer.getInvoicesTM();
        // Exactly the one invoice inserted above.
        assertEquals(1, invoices.getRowCount());
    }

    /** Closes the "saved" message box that save() shows, as the user's OK does. */
    private static void pressOkOnTheNextMessage()
    {
        // Polls up to 300 times, 100 ms apart, so about 30 seconds; it disposes the first showing
        // JDialog it finds and then stops, or stops when interrupted.
        Thread ok = new Thread(() -> {
            for (int i = 0; i < 300; i++)
            {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                    {
                        w.dispose();
                        return;
                    }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // A daemon thread, so a box that never appears cannot keep the JVM alive.
        ok.setDaemon(true);
        ok.start();
    }

    /**
     * getDeclaredField looks only at the runtime class, so the field must be declared on the
     * screen's own class.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binds each value to the 1-based parameters and returns the first column of the first row, or
     * null when no row matches.
     */
    private static Object value(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    /**
     * Binds each value in order to the 1-based parameters, then runs the statement as an update.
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
