/*
 * Runs the bank reconciliation screens and processes against the database. Before each test, login
 * reads config.ini, connects, and sets the operator, depot and operating date in SystemInfo. Tests
 * that insert bank_rec, nltrans and banknlxref rows use fixed keys and delete them in finally
 * blocks, so a failed assertion leaves no rows behind. The two Swing tests build screens on the
 * event thread and wait for loading that ends after the constructor returns: they sleep, then
 * flush the event queue. They read private fields through the reflective field helper.
 */
package ie.galrirel.accounts.nominalUI;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.enquiry.ProcessBankReconciliationEnquiry;
import ie.galrirel.accounts.nominalUI.bankrec.ReviewBankReconciliation;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizardStep2;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.tablemodelutils.factory.SortedTableModelFromTableFactory;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > Bank Reconciliation: the filter changed while the load of the first bank account
 * still runs.
 */
public class BankReconciliationTest
{
    /**
     * Runs before every test, so each test re-reads the configuration and sets operator and depot
     * key 1 again before touching the database.
     */
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
    }

    /**
     * The timeout makes a load that never finishes, or an invokeAndWait that never returns, fail
     * the test after a minute instead of blocking the run.
     */
    @Test(timeout = 60000)
    public void overlappingLoadsLeaveOneClearedFlagListener() throws Exception
    {
        // the screen opens on the first bank account, then Cleared and All are pressed at once
        final ifrmBankReconciliation[] screen = new ifrmBankReconciliation[1];
        // Construction and both clicks run in one event-thread task, so no other queued event runs
        // between them and All is pressed before the Cleared load can be handled. Checked
        // exceptions are wrapped because the Runnable cannot throw them, and invokeAndWait
        // rethrows them to fail the test.
        SwingUtilities.invokeAndWait(() -> { try {
            screen[0] = new ifrmBankReconciliation();
            ((AbstractButton) field(screen[0], "radioCleared")).doClick();
            ((AbstractButton) field(screen[0], "radioAll")).doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        // Polls every 100 ms until the screen's private sorter field is set, which shows the table
        // was filled at least once; the test timeout bounds this loop.
        while (field(screen[0], "sorter") == null)
            Thread.sleep(100);
        // The sleep gives any overlapping load time to finish. The empty invokeAndWait returns
        // only after every event already queued, including those such loads posted, has run.
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> { });

        // each cleared flag ticked in the table is passed on once, by one listener
        AbstractTableModel shown = screen[0].bankrec.getTableModel();
        // The table's sorter must wrap the same model the bankrec object returns, so the count
        // below is taken on the model actually shown.
        assertEquals(shown, ((ie.galrirel.common.TableSorter) ((JTable) field(screen[0], "tableRecTransactions")).getModel()).getModel());
        // Listeners are matched by simple class name; two loads that each added one would give a
        // count of 2.
        int listeners = 0;
        for (TableModelListener l : shown.getTableModelListeners())
            if (l.getClass().getSimpleName().equals("myListeners"))
                listeners++;
        assertEquals(1, listeners);
    }

    @Test
    public void theReportListsTheTransactionsGroupedByCleared() throws Exception
    {
        // the wizard's table: cleared, not cleared, cleared
        List<NominalTransaction> transactions = new ArrayList<NominalTransaction>();
        // Three rows with equal amounts, so only the cleared flag tells them apart.
        for (String cleared : new String[] {"Y", "N", "Y"})
        {
            NominalTransaction transaction = new NominalTransaction();
            transaction.setCleared(cleared);
            transaction.setCurrencyAmount(new BigDecimal("10.00"));
            transactions.add(transaction);
        }
        // The columns come from the wizard's second step, so the factory sees the same column
        // layout as that screen.
        JTable table = new JTable(new BeanTableModel(transactions, BankReconciliationWizardStep2.getColumns()));

        // With input flags Y, N, Y, the value at index 5 must be FALSE in the first row and TRUE
        // in the next two. The uncleared row is therefore moved ahead of the first cleared one,
        // rather than the input order being kept.
        TableModel report = new SortedTableModelFromTableFactory(table).makeBankReconciliationSortedTableModel().getSortedTableModel();
        assertEquals(Boolean.FALSE, report.getValueAt(0, 5));
        assertEquals(Boolean.TRUE, report.getValueAt(1, 5));
        assertEquals(Boolean.TRUE, report.getValueAt(2, 5));
    }

    @Test
    public void aTransactionUnclearedInAReviewIsNoLongerCleared() throws Exception
    {
        // a statement that cleared one bank transaction
        sql("insert into nltrans (trans_no, cod, amount, currency_amount, dat, cleared, source) values (990001, 'BANK01', 10, 10, '2026-01-10', 'Y', 'JN')");
        // The statement is on the same bank account code as the transaction inserted above.
        sql("insert into bank_rec (nsuk, statement_date, opening_balance, closing_balance, bank_account, operator_id) values (99001, '2026-01-31', 0, 10, 'BANK01', 1)");
        // The cross reference ties the transaction to the statement with its cleared flag set to
        // 1.
        sql("insert into banknlxref (cleared, bank_rec_id, nltrans_id) values (1, 99001, 990001)");
        try
        {
            // Nominal > Review Bank Reconciliation: the transaction is uncleared and the changes applied
            ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation review = new ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation();
            review.setBankAccount(ie.galrirel.accounts.nominal.BankAccounts.findbyPK("BANK01"));
            ie.galrirel.accounts.nominal.bankrec.BankRec statement = ie.galrirel.accounts.nominal.bankrec.BankRec.findbyPK(99001);
            // Loads the statement's transactions into the review; get(0) below relies on the
            // single cross reference inserted above being the only one for this statement.
            review.handleReconcilationChange(statement);
            ((NominalTransaction) review.getTransactions().get(0)).getMyBankXRef().setCleared(0);
            // Saving must carry the cross reference's cleared 0 onto the nltrans row; the
            // assertion re-reads the transaction through findbyPK rather than using the object in
            // memory.
            review.saveTransactions(statement);

            // so it comes up again for reconciliation
            assertEquals("N", NominalTransaction.findbyPK(990001).getCleared());
        }
        finally
        {
            // Cross references go first, then the statement, then the transaction, so each row is
            // removed before the row it refers to.
            sql("delete from banknlxref where bank_rec_id = 99001");
            sql("delete from bank_rec where nsuk = 99001");
            sql("delete from nltrans where trans_no = 990001");
        }
    }

    @Test
    public void theEnquiryListsOnlyTheStatementsOfTheChosenPeriods() throws Exception
    {
        // statements at the end of January and of March
        sql("insert into bank_rec (nsuk, statement_date, opening_balance, closing_balance, bank_account, operator_id) values (99002, '2026-01-31', 0, 10, 'BANK01', 1), (99003, '2026-03-31', 10, 20, 'BANK01', 1)");
        try
        {
            // Nominal > Bank Rec enquiry with Period From and To both March
            ProcessBankReconciliationEnquiry enquiry = new ProcessBankReconciliationEnquiry();
            // From and To are both March, so only the statement dated in March (closing balance
            // 20) falls inside and January's is left out.
            enquiry.setObject(ProcessBankReconciliationEnquiry.PROPERTY_PERIOD_FROM, new Period(2026, 3));
            enquiry.setObject(ProcessBankReconciliationEnquiry.PROPERTY_PERIOD_TO, new Period(2026, 3));
            enquiry.getTM();
            enquiry.runEnquiry(false);
            // Exactly one row, which also requires that no other statement already stored falls in
            // March of that year.
            assertEquals(1, enquiry.getList().size());
        }
        finally
        {
            sql("delete from bank_rec where nsuk in (99002, 99003)");
        }
    }

    @Test(timeout = 60000)
    public void aStatementPickedWhileAnotherLoadsListsOnlyItsOwnTransactions() throws Exception
    {
        // two statements, each of which cleared one bank transaction
        sql("insert into nltrans (trans_no, cod, amount, currency_amount, dat, cleared, source) values (990002, 'BANK01', 10, 10, '2000-01-10', 'Y', 'JN'), (990003, 'BANK01', 20, 20, '2000-02-10', 'Y', 'JN')");
        // January and February statements, with running balances 0 to 10 and 10 to 30.
        sql("insert into bank_rec (nsuk, statement_date, opening_balance, closing_balance, bank_account, operator_id) values (99004, '2000-01-31', 0, 10, 'BANK01', 1), (99005, '2000-02-29', 10, 30, 'BANK01', 1)");
        // Each statement is linked to one transaction: January to 990002 and February to 990003.
        sql("insert into banknlxref (cleared, bank_rec_id, nltrans_id) values (1, 99004, 990002), (1, 99005, 990003)");
        try
        {
            // Review Bank Reconciliations: the January statement picked, then February at once
            Helper.setMasterFrame(new JFrame());
            final ReviewBankReconciliation review = new ReviewBankReconciliation();
            review.setBankNominalCode("BANK01");
            final BankRec january = BankRec.findbyPK(99004), february = BankRec.findbyPK(99005);
            // Both picks run in one event-thread task, so February is chosen before anything the
            // January pick queued can run; only the last pick may decide what is listed.
            SwingUtilities.invokeAndWait(() -> { review.setBankReconciliation(january); review.setBankReconciliation(february); });
            // Same wait as the first test: time for both loads, then a flush of every queued
            // event.
            Thread.sleep(3000);
            SwingUtilities.invokeAndWait(() -> { });

            // One transaction, and it is February's 990003; a January load finishing late would
            // show 990002 here or add a second row.
            assertEquals(1, review.getTransactions().size());
            assertEquals(990003, ((NominalTransaction) review.getTransactions().get(0)).getTransNo());
        }
        finally
        {
            // Children first: cross references, then statements, then transactions.
            sql("delete from banknlxref where bank_rec_id in (99004, 99005)");
            sql("delete from bank_rec where nsuk in (99004, 99005)");
            sql("delete from nltrans where trans_no in (990002, 990003)");
        }
    }

    /**
     * Runs one update statement with no parameters on the shared connection; test keys are written
     * into the SQL text itself.
     */
    private static void sql(String sql) throws Exception
    {
        java.sql.Statement st = DBConnection.getConnection().createStatement();
        st.executeUpdate(sql);
        st.close();
    }

    /**
     * Reads a private field by name. getDeclaredField looks only at the object's own class, not
     * its superclasses, so the field must be declared on the concrete screen class or
     * NoSuchFieldException is thrown.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
