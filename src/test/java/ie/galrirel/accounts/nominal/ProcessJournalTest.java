/*
 * Integration tests that post journals through ProcessJournal and read the nltrans rows they
 * write. login() connects, puts the operator, depot and operating date into SystemInfo, clears
 * earlier rows, and adds accounts T9001 and T9002. One test checks the debit and credit rows of a
 * balanced journal. Another checks the difference of an unbalanced one. The last makes T9001 a
 * bank account, posts to it, ticks the transaction in the reconciliation wizard's step 2 table,
 * and checks that processing marks it cleared.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizard;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > File > New > Journal: the lines the journal screen adds, posted by its process.
 */
public class ProcessJournalTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        clean();
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9001", "Test bank", "N", "EUR");
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9002", "Test accruals", "N", "EUR");
    }

    @After
    public void clean() throws Exception
    {
        // The cross-reference rows are found through T9001's transactions, so they are deleted
        // before nltrans. The bank reconciliation and bank account rows go next.
        sql("delete from banknlxref where nltrans_id in (select trans_no from nltrans where cod = ?)", "T9001");
        sql("delete from bank_rec where bank_account = ?", "T9001");
        sql("delete from bank_accounts where cod = ?", "T9001");
        sql("delete from nltrans where cod in (?, ?)", "T9001", "T9002");
        // Removes every JE batch, not only those this class posted.
        sql("delete from nlbatch where source = ?", "JE");
        sql("delete from nominal where cod in (?, ?)", "T9001", "T9002");
    }

    @Test
    public void aBalancedJournalPostsOneBatchOfDebitsAndCredits() throws Exception
    {
        ProcessJournal journal = new ProcessJournal(ProcessJournal.JOURNAL, "N");
        journal.addNewLine(line("T9001", new BigDecimal("100.00"), null));
        journal.addNewLine(line("T9002", null, new BigDecimal("100.00")));
        // The difference is zero when the debits, 100.00, equal the credits, 100.00.
        assertEquals(0, journal.getDifference().signum());
        // as the screen posts it: the source chosen, the date entered
        journal.setJournalSource("JE");
        journal.setJournalDate(SystemInfo.getOperatingDate());

        // completeProcess() returns the batch number that both rows must carry.
        int batch = journal.completeProcess();

        // Ordered by cod, so T9001's debit comes first as +100, then T9002's credit as -100.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select cod, amount, batch, source from nltrans where cod in (?, ?) order by cod");
        ps.setString(1, "T9001");
        ps.setString(2, "T9002");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal("100").compareTo(rs.getBigDecimal("amount")));
        assertEquals(batch, rs.getInt("batch"));
        assertEquals("JE", rs.getString("source"));
        assertTrue(rs.next());
        assertEquals("T9002", rs.getString("cod"));
        assertEquals(0, new BigDecimal("-100").compareTo(rs.getBigDecimal("amount")));
        assertEquals(batch, rs.getInt("batch"));
        rs.close();
        ps.close();
    }

    @Test
    public void anUnbalancedJournalShowsItsDifference()
    {
        // the journal screen refuses to post while the difference is not zero
        ProcessJournal journal = new ProcessJournal(ProcessJournal.JOURNAL, "N");
        journal.addNewLine(line("T9001", new BigDecimal("100.00"), null));
        journal.addNewLine(line("T9002", null, new BigDecimal("90.00")));
        // The difference is debits minus credits: 100.00 - 90.00 = 10.00.
        assertEquals(0, new BigDecimal("10.00").compareTo(journal.getDifference()));
    }

    /** Nominal > Procedures > Bank Reconciliation New: the transaction ticked Cleared in step 2 is cleared at Finish. */
    @Test
    public void theBankReconciliationWizardClearsATickedTransaction() throws Exception
    {
        // The bank_accounts row makes T9001 a bank account that the reconciliation can select.
        sql("insert into bank_accounts (cod, currency_id) values (?, ?)", "T9001", "EUR");
        ProcessJournal journal = new ProcessJournal(ProcessJournal.JOURNAL, "N");
        journal.addNewLine(line("T9001", new BigDecimal("100.00"), null));
        journal.addNewLine(line("T9002", null, new BigDecimal("100.00")));
        journal.setJournalSource("JE");
        journal.setJournalDate(SystemInfo.getOperatingDate());
        journal.completeProcess();

        BankReconciliationWizard wizard = new BankReconciliationWizard(BankReconciliationWizard.NORMAL_MODE);
        BankReconciliationInterface process = wizard.getProcess();
        process.setBankAccount(BankAccounts.findbyPK("T9001"));
        process.setStatementDate(SystemInfo.getOperatingDate());
        process.setClosingBalance(new BigDecimal("100.00"));
        // Loads the transactions shown in step 2. Row 0 is expected to be the 100 debit posted
        // above.
        process.initialiseTransactions();
        // panel2 is a private field, read by reflection to reach the step 2 table.
        Field panel = BankReconciliationWizard.class.getDeclaredField("panel2");
        panel.setAccessible(true);
        JTable table = ((BankReconciliationWizardStep2Panel) panel.get(wizard)).getTable();
        // Runs on the event thread. It checks column 3's amount, then starts an edit on column 5
        // and clicks its checkbox editor to tick the row.
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) table.getValueAt(0, 3)));
            table.editCellAt(0, 5);
            ((JCheckBox) table.getEditorComponent()).doClick();
        });
        // Processing must write "Y" to the ticked transaction's cleared column.
        process.process();

        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select cleared from nltrans where cod = ?");
        ps.setString(1, "T9001");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("Y", rs.getString(1));
        rs.close();
        ps.close();
    }

    /**
     * Builds a ledger "N" line with whichever amount is non-null. The home currency amount takes
     * the debit, or else the credit, so line("T9002", null, 90.00) stores 90.00 as both the credit
     * and the home amount.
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
     * Binds the values by position with setObject, runs the SQL as an update and closes the
     * statement.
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
