/*
 * Exercises nominal accounts against the database: saving a new account with an external code,
 * finding accounts by description search with and without a plus, and a code change made through
 * dlgNominal whose new account is refused. The accounts use the fixed codes T9201 and T9202. The
 * before method clears them first and the after method clears them again, across nsearch,
 * nominal_lookup and nominal. The code-change test also posts to nltrans and removes those rows in
 * its own finally block, including any made under T9203.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominalUI.dlgNominal;

import java.awt.Window;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > File > Open > Chart Of Accounts > Add Subsidiary: the account saved as dlgNominal
 * saves it, with the external code that the Sage export gives for it.
 */
public class ChartOfAccountsTest
{
    /**
     * The test account codes; sql deletes rows for both, so each table it clears is matched on
     * these values.
     */
    private static final String COD = "T9201";
    private static final String COD2 = "T9202";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // Clears leftovers from an earlier failed run before the test adds accounts.
        clean();
    }

    @After
    public void clean() throws Exception
    {
        // Search and lookup rows are removed before the nominal rows they refer to.
        sql("delete from nsearch where nominal = ?");
        sql("delete from nominal_lookup where nominal_code = ?");
        sql("delete from nominal where cod = ?");
    }

    @Test
    public void aNewAccountKeepsItsExternalCode() throws Exception
    {
        Nominal account = new Nominal();
        account.setCod(COD);
        account.setDescription("Test purchases");
        account.setLeafs((short) 0);
        account.setTrading("N");
        account.setCcReq("N");
        account.setCurrencyId("EUR");
        account.setExternalCode("5010");
        account.save();

        // The lookup row comes from save alone; trim drops any padding the stored value carries.
        assertEquals("5010", NominalLookup.findbyNominalCode(COD).getExternalCode().trim());
    }

    @Test
    public void aChangedDescriptionIsFoundBySearch() throws Exception
    {
        // Saved as quokka and then renamed, so only the new description can make the wombat search
        // match; the result must be exactly this one code.
        account(COD, "Test quokka");
        Nominal account = Nominal.findbyPK(COD);
        account.setDescription("Test wombat");
        account.save();

        assertEquals("[" + COD + "]", codes(Nominal.getNominalSearchList("wombat")).toString());
    }

    @Test(timeout = 20000)
    public void aSearchWithAPlusFindsTheAccountsWithAllTheWords() throws Exception
    {
        account(COD, "Test quokka carriage");
        account(COD2, "Test quokka");

        // COD2 lacks carriage, so a match on either word alone would also return it; the plus must
        // require both words.
        assertEquals("[" + COD + "]", codes(Nominal.getNominalSearchList("quokka+carriage")).toString());
    }

    /** Edit of an account, its code changed, where the account under the new code cannot be saved. */
    @Test(timeout = 60000)
    public void aCodeChangeWhoseNewAccountIsRefusedKeepsTheAccount() throws Exception
    {
        account(COD, "Test parent");
        Nominal child = new Nominal();
        child.setCod(COD2);
        child.setParent(COD);
        child.setDescription("Test child");
        child.setLeafs((short) 0);
        child.setTrading("N");
        child.setCcReq("N");
        child.setCurrencyId("EUR");
        // The child is saved before the posting below, while adding an account under COD is still
        // allowed.
        child.save();
        // the parent has a posting, so no account may be added under it
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "insert into nltrans (cod, amount, source, batch, description) values (?, 10, 'JE', 0, 'Test')");
        ps.setString(1, COD);
        ps.executeUpdate();
        ps.close();
        try
        {
            // dlgNominal is built off the event thread here; its account code field is read by
            // reflection so the new code can be typed in.
            final dlgNominal dialog = new dlgNominal(Nominal.findbyPK(COD), Nominal.findbyPK(COD2));
            java.lang.reflect.Field code = dlgNominal.class.getDeclaredField("txtAccountCode");
            code.setAccessible(true);
            final JTextField field = (JTextField) code.get(dialog);
            // A daemon thread that every 200 ms answers each showing option pane with YES and
            // closes it. This covers both the confirmation and the error raised inside handleOK
            // while invokeAndWait blocks the test thread.
            Thread answer = new Thread(() -> {
                // Yes to the code change, OK to the error
                while (true)
                {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                        {
                            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            // Setting the value ends the pane's modal show; the dispose runs on
                            // the event thread, as Swing requires.
                            SwingUtilities.invokeLater(() -> { pane.setValue(JOptionPane.YES_OPTION); w.dispose(); });
                        }
                    try { Thread.sleep(200); } catch (InterruptedException e) { return; }
                }
            });
            answer.setDaemon(true);
            answer.start();
            // handleOK runs on the event thread and its modal dialogs hold it there; the answering
            // thread releases them.
            SwingUtilities.invokeAndWait(() -> {
                field.setText("T9203");
                dialog.handleOK();
            });
            // The interrupt ends the loop at its next sleep.
            answer.interrupt();

            // The refused change must leave the child under its old code and move no posting to
            // T9203.
            assertTrue(Nominal.exists(COD2));
            ps = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod = ?");
            ps.setString(1, "T9203");
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals(0, rs.getInt(1));
            rs.close();
            ps.close();
        }
        finally
        {
            // Removes the test posting from COD and any copy under T9203, even when the assertions
            // fail.
            ps = DBConnection.getConnection().prepareStatement("delete from nltrans where cod in (?, ?) and description = 'Test'");
            ps.setString(1, COD);
            ps.setString(2, "T9203");
            ps.executeUpdate();
            ps.close();
        }
    }

    /**
     * Saves a plain top-level account with the same leafs, trading, CcReq and EUR currency
     * settings used throughout this class.
     */
    private static void account(String cod, String description) throws Exception
    {
        Nominal account = new Nominal();
        account.setCod(cod);
        account.setDescription(description);
        account.setLeafs((short) 0);
        account.setTrading("N");
        account.setCcReq("N");
        account.setCurrencyId("EUR");
        account.save();
    }

    /**
     * Reduces a search result to trimmed codes so it can be compared as a list string such as
     * [T9201].
     */
    private static List<String> codes(List accounts)
    {
        List<String> codes = new ArrayList<String>();
        for (Object account : accounts)
            codes.add(((Nominal) account).getCod().trim());
        return codes;
    }

    private static void sql(String sql) throws Exception
    {
        // Runs the statement once for each test code.
        for (String cod : new String[] {COD, COD2})
        {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            ps.setString(1, cod);
            ps.executeUpdate();
            ps.close();
        }
    }
}
