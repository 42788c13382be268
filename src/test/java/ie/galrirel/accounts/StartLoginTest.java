/*
 * Drives the login sequence against the LOCAL database section, with the configuration read once
 * before the class. One test per step: the operator lookup, a licence lookup that finds no row,
 * licence creation that throws, a refused password, an unknown operator, and the disabling of a
 * menu item barred for the operator's team. The menu test builds the main window through
 * reflection and inserts a team_menu row; its finally block removes that row so the bar does not
 * carry into later tests. The private helpers set fields of frmMain_1, call its no-argument
 * methods and run parameterised SQL updates.
 */
package ie.galrirel.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataLoginException;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.UI.MenuBuilder;
import ie.galrirel.accounts.UI.Module;
import ie.galrirel.accounts.UI.ModuleBar;
import ie.galrirel.accounts.common.Licence;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.action.nominal.view.TransactionEnquiryAction;
import ie.galrirel.common.DcsFormMain;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start's own path behind the login dialog: config.ini, the connection of the chosen section,
 * the operator, then the licence check, which must refuse (the database holds no licence row).
 */
public class StartLoginTest
{
    @BeforeClass
    public static void readConfig()
    {
        // Runs once for the class; every test then opens the LOCAL section's connection from what
        // was read here.
        Configuration.create("config.ini");
    }

    @Test
    public void loginReachesLicenceCheckWhichRefuses()
    {
        // The first argument picks the configuration section; the type check below confirms that
        // section points at PostgreSQL before any query runs.
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        assertEquals(DBConnection.DB_POSTGRES, DBConnection.getDBType());

        // Operator 1 must exist and be named galrirel; it becomes the session operator, with today
        // as the operating date.
        Operator op = Operator.findbyPK((short) 1);
        SystemInfo.setOperator(op);
        SystemInfo.setOperatingDate(new Date());
        assertEquals("galrirel", op.getUsername());

        try
        {
            // Reaching the next line means a licence row was found, which fails the test; only
            // JDataNotFoundException with the zero count passes, and any other exception errors
            // the test.
            Licence.find();
            fail("the licence check must refuse");
        }
        catch (JDataNotFoundException e)
        {
            assertTrue(e.getMessage().contains("Number of licences = 0"));
        }
    }

    @Test
    public void noLicenceCanBeCreated()
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        try
        {
            // createLicence must throw; the second block below then proves by a failed lookup that
            // no licence row was left behind.
            Licence.createLicence("Company One", 10, new Date());
            fail("no licence code can be calculated");
        }
        catch (JDataRuntimeException e)
        {
            // HelperText.calcCode refuses
        }
        try
        {
            Licence.find();
            fail("a licence row was left");
        }
        catch (JDataNotFoundException e)
        {
            assertTrue(e.getMessage().contains("Number of licences = 0"));
        }
    }

    @Test
    public void wrongDatabasePasswordIsALoginError()
    {
        try
        {
            // Only JDataLoginException counts as a pass; any other exception, such as a general
            // connection failure, errors the test instead.
            DBConnection.newConnection("LOCAL", "galrirel", "wrong");
            fail("a wrong password must not connect");
        }
        catch (JDataLoginException e)
        {
            // DlgLogin shows "The DATABASE username/password is incorrect"
        }
    }

    @Test(expected = JDataNotFoundException.class)
    public void unknownOperatorIsRefused()
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Operator 999 must be absent from the database; the expected exception in the annotation
        // is the whole assertion.
        Operator.findbyPK((short) 999);
    }

    /** After the login the start disables the menu items barred for the operator's team. */
    @Test
    public void aMenuItemBarredForTheTeamIsDisabled() throws Exception
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        // The key mirrors TransactionEnquiryAction's package path and class name in capitals; team
        // 1 is the team this test expects operator 1 to belong to.
        sql("insert into team_menu (menu_item, team) values (?, 1)", "NOMINAL.VIEW.TRANSACTIONENQUIRYACTION");
        // The finally deletes the inserted row even if building the window or the assertion fails,
        // so later tests and reruns do not see the bar.
        try
        {
            // the main window as handleLogin leaves it, behind the licence check
            frmMain_1 main = (frmMain_1) sun.reflect.ReflectionFactory.getReflectionFactory()
                    .newConstructorForSerialization(frmMain_1.class, DcsFormMain.class.getDeclaredConstructor()).newInstance();
            set(main, "allMenus", new HashMap());
            // The serialization constructor runs only DcsFormMain's no-argument constructor, so
            // none of frmMain_1's own constructors or field initialisers run; allMenus gets its
            // empty map beforehand because nothing else would set it.
            call(main, "initComponents");
            ModuleBar bar = MenuBuilder.getInstance().getModuleBar();
            // The bar gets the first module selected before it is put into the window, as after a
            // normal start.
            bar.setSelectedModule((Module) MenuBuilder.getInstance().listModules().get(0));
            set(main, "moduleBar", bar);
            // The step under test: it disables the items barred for the operator's team.
            call(main, "handleTeam");

            JMenuItem enquiry = null;
            // Searches each module's menu bar in turn and stops at the first one holding the
            // enquiry item; if no module has it, enquiry stays null and the assertion below throws
            // a NullPointerException.
            for (Iterator it = MenuBuilder.getInstance().listModules().iterator(); it.hasNext() && enquiry == null;)
                enquiry = find(MenuBuilder.getInstance().getMenuBar((Module) it.next()));
            assertFalse(enquiry.isEnabled());
        }
        finally
        {
            sql("delete from team_menu where menu_item = ?", "NOMINAL.VIEW.TRANSACTIONENQUIRYACTION");
        }
    }

    /**
     * Depth-first search for the first item whose action is a TransactionEnquiryAction. A JMenu
     * keeps its items in its popup, so getMenuComponents is used for it and getComponents for
     * other containers such as a JMenuBar.
     */
    private static JMenuItem find(java.awt.Container menu)
    {
        for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents())
        {
            // A submenu that holds a match is searched a second time to return the item itself.
            if (c instanceof JMenu && find((JMenu) c) != null)
                return find((JMenu) c);
            if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof TransactionEnquiryAction)
                return (JMenuItem) c;
        }
        return null;
    }

    private static void set(Object o, String name, Object value) throws Exception
    {
        // Both helpers look members up on frmMain_1 itself, so they reach its private members but
        // not ones inherited from DcsFormMain.
        Field f = frmMain_1.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static void call(Object o, String name) throws Exception
    {
        Method m = frmMain_1.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        // Values bind in order to the ? placeholders, starting at index 1.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
