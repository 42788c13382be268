/*
 * Integration tests that run the nominal journal processes and screens against the LOCAL database
 * and check the rows they leave behind. Before each test, login() connects, puts the operator,
 * depot and operating date into SystemInfo, and calls clean() to clear rows from earlier runs. It
 * then inserts the source TJ and the test accounts T9101 and T9102. After each test, clean() runs
 * again. Screen tests start background threads that poll for a dialog with await(), then reach its
 * controls with field() and button(). Meanwhile the test thread calls the screen's private handler
 * by reflection.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominalUI.PanelAdjustmentBatch;
import ie.galrirel.accounts.nominalUI.ifrmExpense;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchasesUI.dlgCostCentre;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.accounts.nominalUI.journalimport.JournalImportModel;
import ie.galrirel.common.DCSTableModel;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal journals: a posted journal waits as an unposted batch for Post Batches, and the journal
 * screens (prior year adjustment, recurring journal, import journal) open on their processes.
 */
public class JournalBatchTest
{
    /**
     * The configuration is created before the connection is opened. The tests read
     * SystemInfo.getOperatingDate() for their journal dates, so it must be set here first.
     */
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Runs before the inserts, so rows left by a run that stopped before its @After cannot
        // collide with them.
        clean();
        // The journals in this class post under TJ. clean() finds their transactions, batches and
        // recurring journals by this code.
        sql("insert into source (cod, description, ledger, nxt) values (?, ?, ?, ?)", "TJ", "Test journal", "N", 1);
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9101", "Test bank", "N", "EUR");
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9102", "Test expense", "N", "EUR");
    }

    /**
     * Rows found through another table are deleted before that table's rows. For example, notes
     * are selected through nltrans, so they go before nltrans. The nominal and source rows go
     * last.
     */
    @After
    public void clean() throws Exception
    {
        sql("delete from note where seq in (select notes from nltrans where source = ?)", "TJ");
        sql("delete from nltrans where source = ?", "TJ");
        sql("delete from nlbatch where source = ?", "TJ");
        // Expense batches are found only through the pledger rows with reference 9101. These two
        // deletes and the pdetails delete must therefore run before pledger is cleared.
        sql("delete from nltrans where batch in (select batch from pledger where ref = ?) and source = 'EX'", "9101");
        sql("delete from nlbatch where seq in (select batch from pledger where ref = ?) and source = 'EX'", "9101");
        sql("delete from pdetails where trans_ser in (select ser from pledger where ref = ?)", "9101");
        sql("delete from pledger where ref = ?", "9101");
        sql("delete from nltrans where source in ('PA', 'CP') and cod in (?, ?)", "T9101", "T9102");
        // Removes every PA batch left with no PA transaction, which can include PA batches this
        // class did not create.
        sql("delete from nlbatch where source = 'PA' and seq not in (select batch from nltrans where source = 'PA')");
        // Detail rows are reached through the template's nsuk, so they are deleted before
        // recurring_jrnl.
        sql("delete from rj_detail where journal in (select nsuk from recurring_jrnl where source = ?)", "TJ");
        sql("delete from recurring_jrnl where source = ?", "TJ");
        sql("delete from nominal where cod in (?, ?)", "T9101", "T9102");
        sql("delete from source where cod = ?", "TJ");
        // Only the register test inserts T9. When the row is absent, the delete simply matches
        // nothing.
        sql("delete from asset_reg where cod = ?", "T9");
    }

    @Test
    public void aPostedJournalIsListedAsAnUnpostedBatch()
    {
        // Each line() entry goes in the debit or the credit column. 250.00 on each side leaves the
        // journal balanced.
        ProcessJournal journal = new ProcessJournal(ProcessJournal.JOURNAL, "N");
        journal.addNewLine(line("T9101", new BigDecimal("250.00"), null));
        journal.addNewLine(line("T9102", null, new BigDecimal("250.00")));
        journal.setJournalSource("TJ");
        journal.setJournalDate(SystemInfo.getOperatingDate());

        // completeProcess() returns the new batch number, which both assertions below look up.
        int batch = journal.completeProcess();

        // Nominal > Procedures > Post Batches lists the unposted batches
        DCSTableModel batches = NominalBatch.batches("N", null, BatchStatus.UNPOSTED, (Source) null);
        // Stays -1 when no TJ row is listed. When several TJ rows are listed, the last one is
        // kept.
        int found = -1;
        for (int row = 0; row < batches.getRowCount(); row++)
            if ("TJ".equals(batches.getValueAt(row, 0)))
                found = row;
        // Column 1 is expected to hold the batch number as a String, so batch 7 must read "7".
        assertEquals(String.valueOf(batch), batches.getValueAt(found, 1));
        // The batch is looked up by source and number, and it must carry both journal lines.
        assertEquals(2, NominalBatch.findbyBatch("TJ", batch).getNltransList().size());
    }

    /**
     * Each screen is only constructed, never shown. The titles are checked, and the import model
     * must provide a ProcessJournal.
     */
    @Test
    public void theJournalScreensOpen()
    {
        assertEquals("Nominal Journal", new PanelAdjustmentBatch(new ProcessPriorYearAdjustment(ProcessJournal.JOURNAL, "N")).getTitle());
        assertEquals("Recurring Journal", new PanelAdjustmentBatch(new ProcessRecurringJournal(null)).getTitle());
        assertNotNull(new JournalImportModel().getProcessJournal());
    }

    /**
     * Nominal > File > New > Recurring Journal > Save: Open > Recurring Journals lists it as due, and
     * Process posts its lines with their cost centre.
     */
    @Test
    public void aRecurringJournalSavedOnItsScreenIsProcessed() throws Exception
    {
        ProcessRecurringJournal template = new ProcessRecurringJournal(null);
        template.setJournalSource("TJ");
        // The panel is built on this template, so lines added afterwards go into the journal the
        // panel saves.
        PanelAdjustmentBatch panel = new PanelAdjustmentBatch(template);
        JournalDetailEntry rent = line("T9102", new BigDecimal("40.00"), null);
        // Cost centre "000" is the value the query at the end expects on T9102's posted row.
        rent.setCC_("000");
        template.addNewLine(rent);
        template.addNewLine(line("T9101", null, new BigDecimal("40.00")));
        // post() is invoked on this thread, so the confirming dialog it opens is answered from
        // another thread. That thread waits for any showing JDialog and clicks OK on the event
        // thread. If no dialog appears, await() fails after about 20 seconds, and the failure is
        // caught here without a message.
        Thread ok = new Thread(() -> {
            try
            {
                Window box = await("JDialog");
                SwingUtilities.invokeAndWait(() -> ((AbstractButton) button(box, "OK")).doClick());
            }
            catch (Throwable e)
            {
            }
        });
        // As a daemon, a thread still polling does not keep the JVM alive.
        ok.setDaemon(true);
        ok.start();
        // post is private, so setAccessible is needed before the reflective call.
        Method save = PanelAdjustmentBatch.class.getDeclaredMethod("post");
        save.setAccessible(true);
        save.invoke(panel);

        // Only TJ journals are run, so other due journals in the database are not posted. Column
        // 0's shadow value holds the RecurringJournal itself.
        DCSTableModel due = RecurringJournal.getOverdueJournals(SystemInfo.getOperatingDate());
        for (int row = 0; row < due.getRowCount(); row++)
            if ("TJ".equals(((RecurringJournal) due.getShadowValueAt(row, 0)).getSource()))
                new ProcessRecurringJournal(((RecurringJournal) due.getShadowValueAt(row, 0)).getNsuk()).runJournal();
        // Selects T9102's TJ row, which is the debit line that was given cost centre "000".
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select cc from nltrans where source = 'TJ' and cod = ?");
        ps.setString(1, "T9102");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("000", rs.getString(1));
        rs.close();
        ps.close();
    }

    /** Nominal > File > New > Prior Year Adjustment > Post: the adjustment is in this year's opening balances. */
    @Test
    public void aPriorYearAdjustmentIsBroughtForward() throws Exception
    {
        ProcessPriorYearAdjustment adjustment = new ProcessPriorYearAdjustment(ProcessJournal.JOURNAL, "N");
        adjustment.addNewLine(line("T9101", new BigDecimal("75.00"), null));
        adjustment.addNewLine(line("T9102", null, new BigDecimal("75.00")));
        // Source PA matches the clean() delete of PA rows on the test accounts.
        adjustment.setJournalSource("PA");
        adjustment.setJournalDate(SystemInfo.getOperatingDate());

        adjustment.completeProcess();

        // BigDecimal.equals compares scale, so the opening balance must come back as 75.00, not 75
        // or 75.0.
        assertEquals(new BigDecimal("75.00"), Nominal.specytdOpeningBalance("T9101", NominalControl.BeginningOfYearPeriodPP()));
    }

    /** The same, debiting a register's cost account: the register's match batch holds no process. */
    @Test
    public void aPriorYearAdjustmentToARegistersCostAccountIsPosted() throws Exception
    {
        // Makes T9101 the register's cost account, so the same 75.00 debit lands on a register's
        // cost account.
        sql("insert into asset_reg (cod, description, nominal_cost) values (?, ?, ?)", "T9", "Test register", "T9101");
        ProcessPriorYearAdjustment adjustment = new ProcessPriorYearAdjustment(ProcessJournal.JOURNAL, "N");
        adjustment.addNewLine(line("T9101", new BigDecimal("75.00"), null));
        adjustment.addNewLine(line("T9102", null, new BigDecimal("75.00")));
        adjustment.setJournalSource("PA");
        adjustment.setJournalDate(SystemInfo.getOperatingDate());

        adjustment.completeProcess();

        assertEquals(new BigDecimal("75.00"), Nominal.specytdOpeningBalance("T9101", NominalControl.BeginningOfYearPeriodPP()));
    }

    /** Nominal > File > New > Expense > Add: an expense paid from the bank, one line to a nominal. */
    @Test
    public void anExpenseEnteredOnItsScreenIsPostedToItsBatch() throws Exception
    {
        // The base currency is set before the frame opens.
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // a new database has no 'CHEQUE' account: the screen asks to create it, Yes
        Thread yes = new Thread(() -> {
            try
            {
                Window box = await("JDialog");
                SwingUtilities.invokeAndWait(() -> ((AbstractButton) button(box, "Yes")).doClick());
            }
            catch (Throwable e)
            {
            }
        });
        yes.setDaemon(true);
        yes.start();
        ifrmExpense frame = ifrmExpense.newIFrame();
        // Fills the expense dialog: amount 100.00, and reference 9101, which clean() and the final
        // query use. It then clicks New on the nominals panel, which opens the line dialog the
        // next thread answers. The second invokeAndWait only starts after the first, so OK is
        // clicked after the line is added.
        new Thread(() -> {
            try
            {
                Window dlg = await("DlgExpense");
                Object panel = field(dlg, "panelExpense");
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((JFormattedTextField) field(panel, "ftxtAmount")).setValue(new BigDecimal("100.00"));
                        ((JTextField) field(panel, "ftxtReference")).setText("9101");
                        ((AbstractButton) field(field(panel, "panelNominals"), "btnNew")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
                SwingUtilities.invokeAndWait(() -> {
                    try { ((AbstractButton) button(dlg, "OK")).doClick(); }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e)
            {
                // Closing every window keeps the test from waiting forever on an open dialog when
                // a step fails.
                e.printStackTrace();
                for (Window w : Window.getWindows())
                    w.dispose();
            }
        }).start();
        // Answers the line dialog by choosing account T9102 and pressing OK.
        new Thread(() -> {
            try
            {
                Window line = await("dlgExpenseDetail");
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((BeanNominalSearch) field(line, "beanNominalSearch")).setNominal("T9102");
                        ((AbstractButton) field(line, "btnOK")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                for (Window w : Window.getWindows())
                    w.dispose();
            }
        }).start();
        // handleNew is private and runs on the test thread. It only continues once the dialogs
        // opened by the threads above are answered.
        Method add = ifrmExpense.class.getDeclaredMethod("handleNew");
        add.setAccessible(true);
        add.invoke(frame);

        // Joins each pledger row with reference 9101 and typ 2 to the EX transactions of its
        // batch, grouped by supplier. The test expects one group: supplier CHEQUE, with three
        // transactions whose amounts sum to zero. Each transaction is counted once per matching
        // pledger row.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select p.supplier, sum(n.amount), count(*) from pledger p, nltrans n where p.ref = ? and p.typ = 2"
                + " and n.source = 'EX' and n.batch = p.batch group by p.supplier");
        ps.setString(1, "9101");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("CHEQUE", rs.getString(1));
        assertEquals(0, rs.getBigDecimal(2).signum());
        assertEquals(3, rs.getInt(3));
        rs.close();
        ps.close();
    }

    /** The expense line's cost centre breakdown: New opens the cost centre editor on a new row. */
    @Test
    public void aNewCostCentreLineOpensItsEditor()
    {
        // Only checks that the editor can be built on a new, empty detail.
        assertNotNull(new dlgCostCentre(new PurchaseCCDetail()));
    }

    /**
     * Polls the open windows up to 200 times, sleeping 100 ms after each pass, which is about 20
     * seconds. It returns the first showing window whose simple class name matches. Otherwise it
     * fails with the class name.
     */
    private static Window await(String cls) throws Exception
    {
        for (int i = 0; i < 200; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getSimpleName().equals(cls))
                    return w;
        throw new AssertionError(cls + " did not open");
    }

    /**
     * Searches from the object's runtime class up through its superclasses, so private fields
     * declared in a parent class are found too.
     */
    private static Object field(Object o, String name) throws Exception
    {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                // Stops at the top of the hierarchy and rethrows, so a wrong name fails instead of
                // looping.
                if (c.getSuperclass() == null)
                    throw e;
            }
    }

    /**
     * Searches depth-first for an AbstractButton whose text equals the given text, and returns
     * null when none matches. A subtree with a match is searched once to test for it and again to
     * return it.
     */
    private static Object button(java.awt.Container c, String text)
    {
        for (java.awt.Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return k;
            if (k instanceof java.awt.Container && button((java.awt.Container) k, text) != null)
                return button((java.awt.Container) k, text);
        }
        return null;
    }

    /**
     * Builds a ledger "N" line with whichever amount is non-null. The home currency amount takes
     * the debit, or else the credit, so line("T9102", null, 250.00) stores 250.00 as both the
     * credit and the home amount.
     */
    private static JournalDetailEntry line(String account, BigDecimal debit, BigDecimal credit)
    {
        JournalDetailEntry entry = new JournalDetailEntry();
        entry.setLedger("N");
        entry.setCode(account);
        if (debit != null)
            entry.setDebitAmount(debit);
        if (credit != null)
            entry.setCreditAmount(credit);
        entry.setHomeCurrencyAmount(debit != null ? debit : credit);
        entry.setDescription("Test journal");
        return entry;
    }

    /**
     * Binds the values by position with setObject, so their count and order must match the
     * placeholders. The SQL is run as an update, then the statement is closed.
     */
    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
