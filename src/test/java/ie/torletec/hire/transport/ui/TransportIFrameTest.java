/*
 * Drives the transport table window as a user would. Inside a named database transaction, setup
 * seeds a product with two product types and a transport row for one of them. The test selects
 * that row and presses Edit; from a second thread it finds the editor dialog, sets the other
 * product type and presses OK. The transport codes starting with T9 are then read back joined in
 * code order, so the single value T9COLL shows the row was changed rather than a second row added.
 * The After method rolls the transaction back.
 */
package ie.torletec.hire.transport.ui;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Point of Hire › Tables › Transport (TransportIFrame). Runs in one database transaction that is
 * rolled back.
 */
public class TransportIFrameTest
{
    /**
     * Names the transaction that setup starts and rollBack ends; both calls must use the same
     * name.
     */
    private static final String TEST = "transport test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Started before the inserts, so the seeded rows fall inside the transaction that rollBack
        // undoes.
        DBConnection.startTransaction(TEST);
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (990701, 'T9TRANS', 'Transport test', 1, 1, 'SACONS', 10, 6)");
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (990701, 990701, 'T9DELIV', 'Delivery', 10, 6, 6, 0, 'N')");
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (990702, 990701, 'T9COLL', 'Collection', 10, 6, 6, 0, 'N')");
        sql("insert into transport (cod) values ('T9DELIV')");
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    /**
     * The timeout ends the run if the editor dialog is never found or never closed; otherwise the
     * helper thread's polling loop and the Edit press could both wait without end.
     */
    @Test(timeout = 30000)
    public void anEditedTransportItemIsSaved() throws Exception
    {
        // the item selected, Edit, another product typed in the editor, OK
        TransportIFrame frame = new TransportIFrame();
        PanelDetailsTable panel = (PanelDetailsTable) field(frame, TransportIFrame.class, "panelTransport");
        // The row is matched by the trimmed text of its first column because the table may hold
        // other transport rows; if none matches, no row is selected.
        for (int i = 0; i < panel.getTable().getRowCount(); i++)
            if ("T9DELIV".equals(String.valueOf(panel.getTable().getValueAt(i, 0)).trim()))
                panel.getTable().setRowSelectionInterval(i, i);
        // The editor dialog is handled from this separate thread while the Edit press below
        // occupies the event thread. The thread polls every 100 ms for a showing window whose
        // class is named DlgTransportEditor.
        Thread user = new Thread(() -> {
            try
            {
                Window editor = null;
                while (editor == null)
                {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && w.getClass().getSimpleName().equals("DlgTransportEditor"))
                            editor = w;
                    Thread.sleep(100);
                }
                final Window dlg = editor;
                // The product type is set and OK is clicked on the event thread, as Swing
                // components require. DCSDialog's private OK_ACTION field gives the action whose
                // button is clicked.
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((beanProductTypeSearch) field(dlg, dlg.getClass(), "beanProductType")).setProductType(ProductType.findbyPlu("T9COLL"));
                        ((DCSDialog) dlg).getButtonForAction((Action) field(dlg, DCSDialog.class, "OK_ACTION")).doClick();
                    }
                    catch (Exception e) { e.printStackTrace(); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // As a daemon, the thread cannot keep the JVM alive if the editor never shows and its loop
        // never ends.
        user.setDaemon(true);
        user.start();
        SwingUtilities.invokeAndWait(() -> {
            try { ((JButton) field(panel, PanelDetailsTable.class, "btnEdit")).doClick(); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        frame.dispose();
        // string_agg joins every T9 code in code order, so a replaced row reads T9COLL, while a
        // row added beside the old one would read T9COLL,T9DELIV.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select string_agg(cod, ',' order by cod) from transport where cod like 'T9%'");
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("T9COLL", rs.getString(1));
        ps.close();
    }

    /**
     * Reads a private field declared on class c, which may be a superclass of o's runtime class,
     * as it is for DCSDialog's OK_ACTION.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception
    {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.executeUpdate();
        ps.close();
    }
}
