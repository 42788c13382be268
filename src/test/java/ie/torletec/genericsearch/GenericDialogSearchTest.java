/*
 * Checks the generic search dialog over product types. Each test starts a transaction named TEST,
 * inserts its rows, builds a GenericDialogSearch with a search text, and reaches the dialog's
 * private table, button and OK action through reflection. Row selection and the Search click run
 * on the Swing event thread. After each test the transaction is rolled back, so the inserted
 * product types are discarded.
 */
package ie.torletec.genericsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.workshop.ui.SimpleProductTypeGenericSearchProcess;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generic search dialog (the workshop job type editor's product search) over product types.
 * Runs in one database transaction that is rolled back.
 */
public class GenericDialogSearchTest
{
    /**
     * The same name goes to startTransaction and rollback, which pairs the two calls.
     */
    private static final String TEST = "generic dialog search test";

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

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test
    public void aNewSearchWithARowSelectedLeavesNoSelection() throws Exception
    {
        // "T9WIDGET" finds two product types; the first is picked, then Search runs again
        sql("insert into product_type (plu, descr, curr_sell_price) values ('T9WIDGET1', 'T9WIDGET one', 10)");
        // Both product types carry "T9WIDGET" in their plu and description, so the search text
        // matches each of them.
        sql("insert into product_type (plu, descr, curr_sell_price) values ('T9WIDGET2', 'T9WIDGET two', 20)");
        // The assertion right after this expects the results table to be filled as soon as the
        // dialog is built with its search text.
        GenericDialogSearch dlg = new GenericDialogSearch(new SimpleProductTypeGenericSearchProcess(), "T9WIDGET");
        JTable results = (JTable) field(dlg, "tblResults");
        assertEquals(2, results.getRowCount());
        // invokeAndWait runs the selection and the click on the event thread and waits for them to
        // finish, so the assertions below see their effect.
        SwingUtilities.invokeAndWait(() -> {
            results.setRowSelectionInterval(0, 0);
            ((JButton) fieldOf(dlg, "cmdSearch")).doClick();
        });
        // Searching again for the same text should still give both rows.
        assertEquals(2, results.getRowCount());
        // OK_ACTION is declared on DCSDialog, so it is looked up there; the field helper searches
        // only the dialog's own class.
        Field ok = DCSDialog.class.getDeclaredField("OK_ACTION");
        ok.setAccessible(true);
        assertFalse("OK is offered with no row picked", ((Action) ok.get(dlg)).isEnabled());
        dlg.dispose();
    }

    private static Object field(Object o, String name) throws Exception
    {
        // getDeclaredField looks only at the object's runtime class, not its superclasses, so the
        // field must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Turns field's checked exceptions into RuntimeException so it can be called inside the
     * Runnable lambda, which cannot throw checked exceptions.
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
     * Binds by 1-based position, runs the update, closes the statement and returns the row count.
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
