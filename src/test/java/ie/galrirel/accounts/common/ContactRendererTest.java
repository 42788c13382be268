/*
 * Shows a contact renderer and a contact list window in real frames built on the Swing event
 * thread. The first test checks that drawing the full details changes the table's row height at
 * most twice. The second checks that a right-button press on the list's table raises its popup
 * with the first entry enabled. The frame field is shared so the @After method can dispose
 * whichever window a test opened.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.Supplier;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/**
 * The contact list (ContactListIFrame): one contactable's list with "Show all details?" ticked, and
 * the full list's right-click menu.
 */
public class ContactRendererTest
{
    /**
     * Set by each test; close disposes it on the event thread.
     */
    private JFrame frame;

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void theFullDetailsAreDrawnOnceNotOverAndOver() throws Exception
    {
        // One handler serves both proxies, since the contactable and the contact answer the same
        // getters; any other method gets null, which covers void methods. hashCode is answered
        // explicitly because a null return for a primitive int result would throw, and equals
        // compares identity.
        InvocationHandler values = (proxy, method, args) -> {
            switch (method.getName())
            {
                case "getContactable": return "Acme Hire";
                case "getAddress": return "1 Main Street";
                case "getNam": return "Joe Bloggs";
                case "getPhone": return "01 555 1234";
                case "getFax": return "";
                case "getEmail": return "joe@acme.example";
                case "listContacts": return new ArrayList();
                case "hashCode": return 1;
                case "equals": return proxy == args[0];
                default: return null;
            }
        };
        Contactable customer = (Contactable) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { Contactable.class }, values);
        Contactee contact = (Contactee) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { Contactee.class }, values);
        // A one-element array lets the listener lambda count. It is written on the event thread
        // and read on the test thread after the sleep.
        final int[] heightChanges = { 0 };

        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new DefaultTableModel(new Object[][] { { contact } }, new Object[] { "Contacts" }) {
                // Reporting Contactee as the column class makes the table pick the renderer
                // registered for Contactee below.
                public Class getColumnClass(int column) { return Contactee.class; }
            });
            ContactRenderer renderer = new ContactRenderer(customer);
            renderer.setShowFull(true);
            table.setDefaultRenderer(Contactee.class, renderer);
            // Fires on each rowHeight change; a renderer that resized the row on every paint would
            // keep raising this count for as long as the frame shows.
            table.addPropertyChangeListener("rowHeight", event -> heightChanges[0]++);
            frame = new JFrame("Contacts");
            frame.add(new JScrollPane(table));
            frame.setSize(400, 400);
            frame.setVisible(true);
        });
        // A fixed two-second wait for painting to settle; the bound of 2 allows the first
        // adjustment and one more.
        Thread.sleep(2000);

        assertTrue("row height changed " + heightChanges[0] + " times", heightChanges[0] <= 2);
    }

    @Test
    public void aRightClickOnTheFullListOpensItsMenu() throws Exception
    {
        // Only this test needs the database; the base currency is taken from the system
        // configuration before the list loads.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        frame = new JFrame("Supplier contacts");
        Helper.setMasterFrame(frame); // the main window, whose glass pane the list's load raises
        JDesktopPane desktop = new JDesktopPane();
        frame.setContentPane(desktop);
        ContactListIFrame list = new ContactListIFrame(new Supplier());
        final JPopupMenu[] menu = new JPopupMenu[1];

        SwingUtilities.invokeAndWait(() -> {
            desktop.add(list);
            list.setVisible(true);
            frame.setSize(600, 700);
            frame.setVisible(true);
            JTable table = list.getTable();
            // A right-button press at (5,5) with the popup-trigger flag true; dispatchEvent
            // delivers it to the table's listeners at once on the event thread.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            menu[0] = table.getComponentPopupMenu();
        });

        // Passes only if the table's installed popup is a ContactListPopup, is showing, and its
        // first component is enabled.
        assertTrue(menu[0] instanceof ContactListPopup && menu[0].isVisible() && menu[0].getComponent(0).isEnabled());
    }
}
