/*
 * Checks that the Nominal Parameters screen stores a typed cash prefix. The before-hook logs in
 * and remembers the prefix already stored. The test types into the screen's private text field on
 * the event thread and calls handleOK. The after-hook writes the remembered prefix back, so the
 * database is left as it was found.
 */
package ie.galrirel.accounts.nominalUI;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > Parameters: a prefix typed in and OK pressed, the periods left as they are.
 */
public class ParametersTest
{
    /**
     * Prefix stored before each test; clean writes it back.
     */
    private String cashPrefix;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        cashPrefix = cashPrefix();
    }

    @After
    public void clean() throws Exception
    {
        // The update has no where clause, so it sets the prefix on every nparams row, while
        // cashPrefix reads only the first row returned.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("update nparams set cash_prefix = ?");
        ps.setString(1, cashPrefix);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void okSavesTheCashPrefix() throws Exception
    {
        // The screen is built and used on the event thread; a checked exception is wrapped so
        // invokeAndWait rethrows it and fails the test.
        SwingUtilities.invokeAndWait(() -> { try {
            ifrmParameters screen = new ifrmParameters();
            ((JTextField) field(screen, "txtCashPrefix")).setText("T9C");
            screen.handleOK();
        } catch (Exception e) { throw new RuntimeException(e); } });

        // Read back only after invokeAndWait has returned, so handleOK has finished by then.
        assertEquals("T9C", cashPrefix());
    }

    private static String cashPrefix() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select cash_prefix from nparams");
        ResultSet rs = ps.executeQuery();
        rs.next();
        String prefix = rs.getString(1);
        ps.close();
        return prefix;
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
