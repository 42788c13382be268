/*
 * Opens the bin location dialog on three new nested bins and checks how it behaves after the first
 * selection of the middle bin. Each test runs inside a named transaction: setup inserts A, B under
 * A, and C under B, builds the dialog on the event thread, and selects B. Teardown disposes of the
 * dialog and rolls back, so none of the bins stay in the database. Private fields of the dialog,
 * the tree and its popup, are read by reflection.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Tables > Bin Locations (DlgBinLocation in EDIT_MODE): a first click on a bin loads its
 * child bins. Bins A > B > C are added under depot 1 in a transaction that is rolled back.
 */
public class DlgBinLocationTest
{
    private static final String TEST = "bin location test";

    private DlgBinLocation dlg;

    private JTree tree;

    /**
     * Path from the root down to bin B; it is found in setup and shared by both tests.
     */
    private TreePath pathB;

    @Before
    public void openWithThreeLevels() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Everything inserted after this point is undone by the rollback under the same name.
        DBConnection.startTransaction(TEST);
        sql("insert into bin_location (nsuk, location_tag, location, parent) values (990701, 'ZZA', 1, null)");
        sql("insert into bin_location (nsuk, location_tag, location, parent) values (990702, 'ZZB', 1, 990701)");
        sql("insert into bin_location (nsuk, location_tag, location, parent) values (990703, 'ZZC', 1, 990702)");
        // Swing components are built and changed on the event dispatch thread; invokeAndWait also
        // makes the test wait until the dialog exists.
        SwingUtilities.invokeAndWait(() -> dlg = new DlgBinLocation(DlgBinLocation.EDIT_MODE));
        tree = (JTree) field("treeBin");
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Searches the root's grandchildren for the node labelled ZZA, then takes its first child,
        // which is B because B is the only bin under A. If no ZZA node is found, pathB stays null.
        for (int i = 0; i < root.getChildCount(); i++)
            for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
            {
                TreeNode a = root.getChildAt(i).getChildAt(j);
                if ("ZZA".equals(a.toString()))
                    pathB = new TreePath(new Object[] { root, root.getChildAt(i), a, a.getChildAt(0) });
            }
        // First click on bin B, whose child C is not loaded yet.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(pathB));
    }

    @After
    public void rollBack() throws Exception
    {
        // The dialog is closed before the rollback removes the bins it shows.
        SwingUtilities.invokeAndWait(() -> dlg.dispose());
        DBConnection.rollback(TEST);
    }

    /**
     * The 30 second timeout stops a stalled event thread from hanging the run.
     */
    @Test(timeout = 30000)
    public void theFirstClickOnABinKeepsItSelected()
    {
        // The selection must still be B after the first click loads B's children.
        assertEquals(pathB, tree.getSelectionPath());
    }

    @Test(timeout = 30000)
    public void deleteIsNotOfferedForABinWithChildren() throws Exception
    {
        // C must now be loaded under B, so B counts as a bin with one child.
        assertEquals(1, ((TreeNode) pathB.getLastPathComponent()).getChildCount());
        // Only the popup item whose action is named Delete Bin Location is checked, and its action
        // must be disabled.
        for (Object item : ((JPopupMenu) field("popupBin")).getComponents())
            if ("Delete Bin Location".equals(((JMenuItem) item).getAction().getValue(Action.NAME)))
                assertFalse(((JMenuItem) item).getAction().isEnabled());
    }

    private Object field(String name) throws Exception
    {
        // getDeclaredField with setAccessible reads the private field from this dialog instance.
        Field f = DlgBinLocation.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(dlg);
    }

    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.executeUpdate();
        ps.close();
    }
}
