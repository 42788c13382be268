/*
 * Checks that the customer search dialog will not return a customer whose row is deleted after the
 * search listed it. Before each test the setup reads the config, opens the connection, sets
 * operator 1, depot 1 and today's date, and then opens a transaction under the `TEST` name. After
 * each test that transaction is rolled back under the same name. The test drives the dialog by
 * reading its private fields through reflection. It clicks the dialog's buttons on the Swing event
 * thread with `invokeAndWait`. A daemon thread closes any message box that appears along the way.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The customer search of the hire reports' Find button (e.g. Invoice Summary). Runs in one
 * database transaction that is rolled back.
 */
public class CustomerSearchTest
{
    /**
     * Passed to both `startTransaction` and `rollback`, so the two calls name the same
     * transaction.
     */
    private static final String TEST = "customer search test";

    /**
     * The steps run in this order: config, connection, operator and depot lookups, then the
     * transaction. Every insert and delete in the test therefore falls inside the transaction.
     */
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        DBConnection.startTransaction(TEST);
    }

    /**
     * Runs even when the test fails, so the customers and search words inserted by the test never
     * outlive it.
     */
    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test(timeout = 30000)
    public void aCustomerClosedAfterTheSearchIsNotAccepted() throws Exception
    {
        // Search "T9ZED" lists two customers; T9ZED2 is then deleted, picked and Accepted
        for (String cod : new String[] { "T9ZED1", "T9ZED2" })
        {
            // Both codes are indexed under the same word, `T9ZED`, so one search lists two rows.
            sql("insert into cust (depot, cod, nam, account_type) values (1, ?, 'T9 Zed Hire', 'C')", cod);
            sql("insert into csearch (word, cod, depot) values ('T9ZED', ?, 1)", cod);
        }
        // The dialog is never shown; its buttons are clicked directly through their fields.
        frmCustomerSearch dlg = new frmCustomerSearch(new JFrame(), true);
        ((JTextField) field(dlg, "txtSearch")).setText("T9ZED");
        // The table is fetched once and read again after the search has filled it.
        JTable found = (JTable) field(dlg, "tblCustomer");
        // `fieldOf` is used here rather than `field` because a `Runnable` lambda cannot throw
        // checked exceptions. `invokeAndWait` makes the search finish before the delete runs.
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOf(dlg, "cmdSearch")).doClick());
        // The delete comes after the search, so the list still shows `T9ZED2` even though its
        // `cust` row is gone.
        sql("delete from cust where cod = 'T9ZED2'");
        // Started before Accept is clicked, so that any message box Accept shows is closed and
        // `invokeAndWait` can return.
        closeMessageBoxes();
        SwingUtilities.invokeAndWait(() -> {
            // Column 1 of the model is compared with the deleted code, and the matching row is
            // selected before Accept is clicked.
            for (int row = 0; row < found.getRowCount(); row++)
                if ("T9ZED2".equals(found.getModel().getValueAt(row, 1)))
                    found.setRowSelectionInterval(row, row);
            ((JButton) fieldOf(dlg, "cmdAccept")).doClick();
        });
        // The message text is what JUnit reports if the dialog returns anything other than
        // `RET_CANCEL`.
        assertEquals("a deleted customer is accepted", frmCustomerSearch.RET_CANCEL, dlg.getReturnStatus());
        dlg.dispose();
    }

    /** Closes each message box as it shows, as the user does. */
    private static void closeMessageBoxes()
    {
        // Every 100 ms the thread looks for a showing `JDialog` whose first content component is a
        // `JOptionPane`. It closes that dialog by sending `WINDOW_CLOSING` on the event thread.
        // The loop has no exit; an exception prints its stack trace and ends the thread.
        Thread user = new Thread(() -> {
            try
            {
                while (true)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                            SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                    Thread.sleep(100);
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // As a daemon, the endless polling thread does not keep the JVM alive once the tests
        // finish.
        user.setDaemon(true);
        user.start();
    }

    /**
     * `getDeclaredField` searches only the runtime class itself, so the named field must be
     * declared in that class and not in a superclass. `setAccessible` lets private fields be read.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Wraps any reflection failure in a `RuntimeException`, so the helper can be called inside
     * lambdas.
     */
    private static Object fieldOf(Object o, String name)
    {
        try
        {
            return field(o, name);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds each value, in order, to a `?` placeholder. JDBC parameter indexes start at 1, so
     * `values[0]` goes to index 1.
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
