package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominalUI.PanelAdjustmentBatch;
import ie.galrirel.accounts.nominalUI.journalimport.JournalImportModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal journals: a posted journal waits as an unposted batch for Post Batches, and the journal
 * screens (prior year adjustment, recurring journal, import journal) open on their processes.
 */
public class JournalBatchTest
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
        sql("insert into source (cod, description, ledger, nxt) values (?, ?, ?, ?)", "TJ", "Test journal", "N", 1);
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9101", "Test bank", "N", "EUR");
        sql("insert into nominal (cod, description, trading, currency_id) values (?, ?, ?, ?)", "T9102", "Test expense", "N", "EUR");
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from note where seq in (select notes from nltrans where source = ?)", "TJ");
        sql("delete from nltrans where source = ?", "TJ");
        sql("delete from nlbatch where source = ?", "TJ");
        sql("delete from nominal where cod in (?, ?)", "T9101", "T9102");
        sql("delete from source where cod = ?", "TJ");
    }

    @Test
    public void aPostedJournalIsListedAsAnUnpostedBatch()
    {
        ProcessJournal journal = new ProcessJournal(ProcessJournal.JOURNAL, "N");
        journal.addNewLine(line("T9101", new BigDecimal("250.00"), null));
        journal.addNewLine(line("T9102", null, new BigDecimal("250.00")));
        journal.setJournalSource("TJ");
        journal.setJournalDate(SystemInfo.getOperatingDate());

        int batch = journal.completeProcess();

        // Nominal > Procedures > Post Batches lists the unposted batches
        DCSTableModel batches = NominalBatch.batches("N", null, BatchStatus.UNPOSTED, (Source) null);
        int found = -1;
        for (int row = 0; row < batches.getRowCount(); row++)
            if ("TJ".equals(batches.getValueAt(row, 0)))
                found = row;
        assertEquals(String.valueOf(batch), batches.getValueAt(found, 1));
        assertEquals(2, NominalBatch.findbyBatch("TJ", batch).getNltransList().size());
    }

    @Test
    public void theJournalScreensOpen()
    {
        assertEquals("Nominal Journal", new PanelAdjustmentBatch(new ProcessPriorYearAdjustment(ProcessJournal.JOURNAL, "N")).getTitle());
        assertEquals("Recurring Journal", new PanelAdjustmentBatch(new ProcessRecurringJournal(null)).getTitle());
        assertNotNull(new JournalImportModel().getProcessJournal());
    }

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

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
