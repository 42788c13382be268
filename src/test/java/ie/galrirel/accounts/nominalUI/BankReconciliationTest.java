package ie.galrirel.accounts.nominalUI;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.lang.reflect.Field;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > Bank Reconciliation: the filter changed while the load of the first bank account
 * still runs.
 */
public class BankReconciliationTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
    }

    @Test(timeout = 60000)
    public void overlappingLoadsLeaveOneClearedFlagListener() throws Exception
    {
        // the screen opens on the first bank account, then Cleared and All are pressed at once
        final ifrmBankReconciliation[] screen = new ifrmBankReconciliation[1];
        SwingUtilities.invokeAndWait(() -> { try {
            screen[0] = new ifrmBankReconciliation();
            ((AbstractButton) field(screen[0], "radioCleared")).doClick();
            ((AbstractButton) field(screen[0], "radioAll")).doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        while (field(screen[0], "sorter") == null)
            Thread.sleep(100);
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> { });

        // each cleared flag ticked in the table is passed on once, by one listener
        AbstractTableModel shown = screen[0].bankrec.getTableModel();
        assertEquals(shown, ((ie.galrirel.common.TableSorter) ((JTable) field(screen[0], "tableRecTransactions")).getModel()).getModel());
        int listeners = 0;
        for (TableModelListener l : shown.getTableModelListeners())
            if (l.getClass().getSimpleName().equals("myListeners"))
                listeners++;
        assertEquals(1, listeners);
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
