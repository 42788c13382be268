package ie.galrirel.accounts.nominalUI;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizardStep2;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.tablemodelutils.factory.SortedTableModelFromTableFactory;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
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

    @Test
    public void theReportListsTheTransactionsGroupedByCleared() throws Exception
    {
        // the wizard's table: cleared, not cleared, cleared
        List<NominalTransaction> transactions = new ArrayList<NominalTransaction>();
        for (String cleared : new String[] {"Y", "N", "Y"})
        {
            NominalTransaction transaction = new NominalTransaction();
            transaction.setCleared(cleared);
            transaction.setCurrencyAmount(new BigDecimal("10.00"));
            transactions.add(transaction);
        }
        JTable table = new JTable(new BeanTableModel(transactions, BankReconciliationWizardStep2.getColumns()));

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
        sql("insert into bank_rec (nsuk, statement_date, opening_balance, closing_balance, bank_account, operator_id) values (99001, '2026-01-31', 0, 10, 'BANK01', 1)");
        sql("insert into banknlxref (cleared, bank_rec_id, nltrans_id) values (1, 99001, 990001)");
        try
        {
            // Nominal > Review Bank Reconciliation: the transaction is uncleared and the changes applied
            ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation review = new ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation();
            review.setBankAccount(ie.galrirel.accounts.nominal.BankAccounts.findbyPK("BANK01"));
            ie.galrirel.accounts.nominal.bankrec.BankRec statement = ie.galrirel.accounts.nominal.bankrec.BankRec.findbyPK(99001);
            review.handleReconcilationChange(statement);
            ((NominalTransaction) review.getTransactions().get(0)).getMyBankXRef().setCleared(0);
            review.saveTransactions(statement);

            // so it comes up again for reconciliation
            assertEquals("N", NominalTransaction.findbyPK(990001).getCleared());
        }
        finally
        {
            sql("delete from banknlxref where bank_rec_id = 99001");
            sql("delete from bank_rec where nsuk = 99001");
            sql("delete from nltrans where trans_no = 990001");
        }
    }

    private static void sql(String sql) throws Exception
    {
        java.sql.Statement st = DBConnection.getConnection().createStatement();
        st.executeUpdate(sql);
        st.close();
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
