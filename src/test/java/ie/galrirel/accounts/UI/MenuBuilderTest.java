/*
 * Checks the menus built after login, using one logged-in session set up for the class. One test
 * walks every module's menu bar, counting items and collecting any without an action. Two tests
 * run actions directly against a fresh desktop: one opens the sales analysis screen, and the job
 * calendar with no address opens nothing. The last selects the first module on the module bar.
 */
package ie.galrirel.accounts.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.PointOfHireUI.IfrmSalesAnalysis;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.action.poh.reports.SalesAnalysisAction;
import ie.galrirel.action.workshop.JobCalendarAction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menus the start builds after login from ie/galrirel/base-config.xml: every module, and every
 * menu item carries the action class that opens its screen or runs its process.
 */
public class MenuBuilderTest
{
    @BeforeClass
    public static void login()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Logs in once for the class; all tests share this connection and operator.
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
    }

    @Test
    public void everyMenuItemOfEveryModuleHasItsAction()
    {
        MenuBuilder builder = MenuBuilder.getInstance();
        List modules = builder.listModules();
        // The lower bounds of 10 modules and 380 items catch a configuration that loads only
        // partly; the messages give the counts found.
        assertTrue("modules: " + modules.size(), modules.size() >= 10);

        List<String> missing = new ArrayList<String>();
        int items = 0;
        for (Iterator it = modules.iterator(); it.hasNext();)
        {
            JMenuBar bar = builder.getMenuBar((Module) it.next());
            // Only JMenus placed directly on the bar are walked; a plain item on the bar itself
            // would be neither counted nor checked.
            for (int i = 0; i < bar.getMenuCount(); i++)
                items += collect(bar.getMenu(i), missing);
        }
        assertEquals("menu items without an action: " + missing, 0, missing.size());
        assertTrue("menu items: " + items, items >= 380);
    }

    /**
     * Recurses into submenus and counts leaf items only. Each item without an action is recorded
     * as its parent menu's text and its own, e.g. "Reports > Sales Analysis".
     */
    private static int collect(JMenu menu, List<String> missing)
    {
        int n = 0;
        for (Component c : menu.getMenuComponents())
        {
            if (c instanceof JMenu)
                n += collect((JMenu) c, missing);
            else if (c instanceof JMenuItem)
            {
                n++;
                if (((JMenuItem) c).getAction() == null)
                    missing.add(menu.getText() + " > " + ((JMenuItem) c).getText());
            }
        }
        return n;
    }

    @Test
    public void salesAnalysisOpensTheSalesAnalysisScreen()
    {
        // Depot 1 is set as the session depot, and the fresh desktop starts empty, so frame 0 is
        // the screen the action opened.
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        HelperSwing.setDesktop(new JDesktopPane());
        // Point of Hire › Reports › Sales Analysis
        new SalesAnalysisAction().doAction(null);
        JInternalFrame frame = HelperSwing.getDesktop().getAllFrames()[0];
        // Disposed before the class check so the frame does not stay open if the assertion fails.
        frame.dispose();
        assertEquals(IfrmSalesAnalysis.class, frame.getClass());
    }

    @Test
    public void theJobCalendarWithNoAddressOpensNothing() throws Exception
    {
        JDesktopPane desktop = new JDesktopPane();
        HelperSwing.setDesktop(desktop);
        // Workshop › View › Job Calendar, with JobCalendarURL unset
        new javafx.embed.swing.JFXPanel(); // starts JavaFX, as a browser opened before would have
        new JobCalendarAction().doAction(null);
        // An empty task run with invokeAndWait returns only after the tasks already queued on the
        // event thread ahead of it, so the frame count is read after anything the action queued.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(0, desktop.getAllFrames().length);
    }

    @Test
    public void theStartSelectsTheFirstModule()
    {
        ModuleBar bar = MenuBuilder.getInstance().getModuleBar();
        Module first = (Module) MenuBuilder.getInstance().listModules().get(0);
        bar.setSelectedModule(first);
        // Compares keys, so the selected module need not be the same instance as first.
        assertNotNull(bar.getSelectedModule());
        assertEquals(first.getKey(), bar.getSelectedModule().getKey());
    }
}
