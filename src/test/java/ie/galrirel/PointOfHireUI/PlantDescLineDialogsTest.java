/*
 * Drives two line-editing dialogs of the plant description editor without opening the editor,
 * calling each dialog's private OK handler by reflection. Before each test, logIn configures the
 * connection, sets operator, depot and operating date, opens a named transaction and inserts a
 * test product. After each test, rollBack undoes all of it under the same name. The first test
 * gives the package sale line dialog a fractional quantity while a background thread waits for the
 * error box and closes it. The second stores a part line that has a choice of two part names, and
 * checks that OK keeps the linked one.
 */
package ie.galrirel.PointOfHireUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.beans.beanProductSearch;
import ie.torletec.hire.PartName;
import ie.torletec.hire.PdescParts;
import ie.torletec.hire.SAccess;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Equipment › File › Open › Plant Desc (ifrmEquipmentTypeEditor): the dialogs of its package sale
 * lines and its part lines. Runs in one database transaction that is rolled back.
 */
public class PlantDescLineDialogsTest
{
    /**
     * The same string must reach both startTransaction and rollback, because the transaction is
     * identified by it.
     */
    private static final String TEST = "plant desc line dialogs test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Started before the insert, so the product row and everything the tests write is
        // discarded by rollBack.
        DBConnection.startTransaction(TEST);
        // Both tests look this product up: the first by its code T9PK, the second by reusing its
        // key 990611 as the product type's product.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Package test', 1, 1, 'SACONS', 10, 6)", 990611, "T9PK");
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    /**
     * The 30-second limit ends the test if the OK handler blocks on a modal box that the helper
     * thread never finds.
     */
    @Test(timeout = 30000)
    public void aPartQuantityIsRefusedRatherThanStoredCut() throws Exception
    {
        // New: the product, Quantity 2.50, OK; the error box is closed
        SAccess line = new SAccess();
        DlgPackageSaleLine dlg = new DlgPackageSaleLine(line);
        ((beanProductSearch) field(dlg, "beanProductSearch")).setProduct(Product.findbyCod("T9PK"));
        ((FocusFormattedTextField) field(dlg, "ftxtQuantity")).setValue(new BigDecimal("2.50"));
        // Acts as the user: it polls every 100 ms for a showing dialog titled Errors, then closes
        // it on the event thread so the modal box opened by the OK handler can return.
        Thread user = new Thread(() -> {
            try
            {
                Window box = null;
                while (box == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && "Errors".equals(((JDialog) w).getTitle()))
                            box = w;
                    Thread.sleep(100);
                }
                final Window closed = box;
                SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // Daemon, so a thread still polling cannot keep the JVM alive after the test ends.
        user.setDaemon(true);
        user.start();
        // updateSaleLine is private, so it is made accessible and invoked on the test thread,
        // which blocks while the error box is up.
        Method ok = DlgPackageSaleLine.class.getDeclaredMethod("updateSaleLine");
        ok.setAccessible(true);
        ok.invoke(dlg);
        dlg.dispose();
        // A refused quantity leaves the dialog's status at cancel and the line's quantity null,
        // rather than a cut-down whole number stored for 2.50.
        assertEquals(DlgPackageSaleLine.RET_CANCEL, dlg.getReturnStatus());
        assertTrue("2.50 was kept as a whole quantity", line.isnullQty());
    }

    @Test
    public void aStoredPartLineKeepsItsPartNameWhenEditedAndOKd() throws Exception
    {
        // Key and product are both 990611, tying the product type to the product inserted in
        // logIn. Its plu is T9PK as well.
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Package test', 10, 6, 6, 0, 'N')", 990611, 990611, "T9PK");
        // Two names, so a dialog that fell back to the first one would be caught. Only the second
        // name is linked to the line.
        sql("insert into part_name (description) values (?), (?)", "T9 cover", "T9 fitted part");
        sql("insert into pdesc_parts (product_type, part_name) select ?, nsuk from part_name where description = ?", 990611, "T9 fitted part");
        // Parts: the stored line, Edit, OK
        PdescParts line = PdescParts.findbyPK(Integer.valueOf(((Number) value("select max(nsuk) from pdesc_parts where product_type = 990611")).intValue()));
        // The line was read back as the highest pdesc_parts key for this product type, which is
        // the row just inserted.
        DlgPdescPart dlg = new DlgPdescPart(line);
        Method ok = DlgPdescPart.class.getDeclaredMethod("updatePartLine");
        ok.setAccessible(true);
        ok.invoke(dlg);
        dlg.dispose();
        // getPartName holds the part name's key. trim allows for trailing padding in the stored
        // description.
        assertEquals("T9 fitted part", PartName.findbyPK(Integer.valueOf(line.getPartName())).getDescription().trim());
    }

    /**
     * Runs an unparameterised query and returns the first column of the first row. It expects at
     * least one row.
     */
    private static Object value(String sql) throws Exception
    {
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getObject(1);
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binds each value by position, starting at 1 as JDBC numbers parameters, and returns the
     * update count.
     */
    private static int sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        int count = ps.executeUpdate();
        ps.close();
        return count;
    }
}
