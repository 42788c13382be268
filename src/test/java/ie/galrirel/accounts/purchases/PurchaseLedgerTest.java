/*
 * Runs purchase ledger objects against the database under a dedicated supplier code. Its rows are
 * created before each test and removed after it. The before-hook logs in, sets the base currency
 * to the home currency, and calls clean in case an earlier run left rows, then inserts the
 * supplier. Each test saves invoices or credit notes through PurchaseLedger or ProcessPLedger and
 * checks what reads back: stored amounts and due date, the payment table and auto allocation, aged
 * totals, VAT summary rows, cost centre lines and an ad hoc remittance. Tests that change vatsum,
 * which other suppliers share, restore it in their own finally blocks.
 */
package ie.galrirel.accounts.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.purchasesUI.DlgInvoice;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Purchase ledger: an invoice saved by the program (through its transaction row, amounts negated)
 * reads back from the purchase ledger with its own signs.
 */
public class PurchaseLedgerTest
{
    /**
     * Every row a test creates hangs off this supplier code, which clean deletes by.
     */
    private static final String SUPP = "ZZLEDGSUPP";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clearing first means leftovers from an interrupted run cannot break the supplier insert
        // or inflate counts.
        clean();
        sql("insert into supplier (cod, nam, credit_control, currency) values (?, ?, ?, ?)", SUPP, "Test supplier", "CREDIT", "EUR");
    }

    @After
    public void clean() throws Exception
    {
        // The order matters: allocatees go before allocations, and batch and transaction rows go
        // before the pledger rows their sub-selects look up. Cost centre lines go before details,
        // details before ledger rows, and the supplier goes last.
        sql("delete from pallocee where allocation in (select allocation from pallocper where supplier = ?)", SUPP);
        sql("delete from pallocper where supplier = ?", SUPP);
        sql("delete from nlbatch where source = 'PI' and seq in (select batch from pledger where supplier = ?)", SUPP);
        sql("delete from transaction where source = 'PI' and pledger_id is null and batch in (select batch from pledger where supplier = ?)", SUPP);
        sql("delete from pccdetails where details_ser in (select ser from pdetails where trans_ser in (select ser from pledger where supplier = ?))", SUPP);
        sql("delete from pdetails where trans_ser in (select ser from pledger where supplier = ?)", SUPP);
        sql("delete from pledger where supplier = ?", SUPP);
        sql("delete from supplier where cod = ?", SUPP);
    }

    @Test
    public void aSavedInvoiceReadsBackFromTheLedger() throws Exception
    {
        PurchaseLedger invoice = new PurchaseLedger(PurchaseType.INVOICE);
        invoice.setSupplier(SUPP);
        invoice.setDat(new Date());
        invoice.setAmount(new BigDecimal("123.00"));
        invoice.setOriginal(new BigDecimal("123.00"));
        invoice.setOs(new BigDecimal("123.00"));
        invoice.setCurrencyOs(new BigDecimal("123.00"));
        invoice.setVat(new BigDecimal("23.00"));
        // Saving assigns the ser used below to read the invoice back.
        invoice.save();

        PurchaseLedger stored = PurchaseLedger.findbyPK(Integer.valueOf(invoice.getSer()));
        // compareTo ignores scale, so 123.0 and 123.00 count as equal where equals would not.
        assertEquals(0, new BigDecimal("123.00").compareTo(stored.getAmount()));
        assertEquals(0, new BigDecimal("123.00").compareTo(stored.getOs()));
        assertEquals(0, new BigDecimal("23.00").compareTo(stored.getVat()));

        // Complete Batches puts it, with its line, in a PI batch, which Post Batches posts
        PurchaseTxDetail line = new PurchaseTxDetail();
        // The line belongs to the saved invoice through its ser.
        line.setTransSer(invoice.getSer());
        line.setGoods(new BigDecimal("100.00"));
        line.setVat(new BigDecimal("23.00"));
        line.setNominal("PUMISC");
        line.setVcode((short) 1);
        line.save();
        ProcessInvoiceBatch batch = new ProcessInvoiceBatch(1);
        // The stored object itself is wrapped, so the batch number it gets here is the one
        // findbyBatch looks up below.
        batch.addInvoice(new ProcessPLedger(stored, 1));
        // updateBatch must report TRUE for the PI batch; afterwards batchOK must be false for the
        // invoice.
        assertTrue(NominalBatch.findbyBatch("PI", stored.getBatch()).updateBatch().booleanValue());
        assertFalse(stored.batchOK());
    }

    @Test
    public void anInvoiceKeepsItsPaymentDueDate() throws Exception
    {
        // Purchases > File > New > Invoice: the due date of the supplier's credit terms
        Date due = new java.util.GregorianCalendar(2027, 0, 14).getTime();
        PurchaseLedger invoice = new PurchaseLedger(PurchaseType.INVOICE);
        invoice.setSupplier(SUPP);
        invoice.setDat(new Date());
        invoice.setAmount(new BigDecimal("246.00"));
        invoice.setOriginal(new BigDecimal("246.00"));
        invoice.setOs(new BigDecimal("246.00"));
        invoice.setCurrencyOs(new BigDecimal("246.00"));
        invoice.setPaymentDueDate(due);
        invoice.save();

        // Date equality compares milliseconds, so the due date must come back with its time part
        // unchanged.
        assertEquals(due, PurchaseLedger.findbyPK(Integer.valueOf(invoice.getSer())).getPaymentDueDate());
    }

    @Test
    public void aSupplierPaymentListsTheInvoiceAndSavesItsAllocation() throws Exception
    {
        PurchaseLedger invoice = new PurchaseLedger(PurchaseType.INVOICE);
        invoice.setSupplier(SUPP);
        invoice.setDat(new Date());
        invoice.setAmount(new BigDecimal("123.00"));
        invoice.setOriginal(new BigDecimal("123.00"));
        invoice.setOs(new BigDecimal("123.00"));
        invoice.setCurrencyOs(new BigDecimal("123.00"));
        invoice.save();

        // Purchases > File > New > Payment lists the supplier's items with their running total
        PurchaseAccountTableManager manager = new PurchaseAccountTableManager();
        manager.setSupplier(Supplier.findbyPK(SUPP));
        javax.swing.table.TableModel listed = manager.loadAndFilter(SUPP, 0, true);
        // One row, since the supplier was created empty in login and the invoice is its only item.
        assertEquals(1, listed.getRowCount());
        // Auto Allocation gives the invoice the whole payment
        assertEquals(0, new BigDecimal("123.00").compareTo((BigDecimal) manager.autoAllocate(new BigDecimal("123.00"), listed)
                .getValueAt(0, PurchaseAccountTableManager.ALLOCATED_COLUMN)));

        // and the allocation to the invoice is numbered by the database
        PurchaseAllocation allocation = new PurchaseAllocation();
        allocation.setSupplier(SUPP);
        allocation.setDat(new Date());
        allocation.setOperator(1);
        // The period is the one PurchaseLedger gives for today.
        allocation.setPeriod(PurchaseLedger.getPeriodForDate(new Date()).getDate());
        PurchaseAllocatee allocatee = allocation.newPurchaseAllocatee();
        allocatee.setAmount(new BigDecimal("123.00"));
        allocatee.setDiscount(BigDecimal.ZERO);
        // Links the allocatee to the invoice by its ser.
        allocatee.setEe(invoice.getSer());
        allocation.saveAllDetails();
        // A positive number shows saveAllDetails wrote the allocation and took back the key the
        // database generated.
        assertTrue(allocation.getAllocation() > 0);
    }

    @Test
    public void aNewCreditNoteOpensItsEntryDialog()
    {
        // Purchases > File > New > Credit Note > Add shows the new entry's amounts negated
        DlgInvoice dlg = new DlgInvoice(new ProcessPLedger(ProcessPLedger.MODE_CREDITNOTE), new ArrayList());
        // Only the title is checked; dispose releases the native window resources the dialog
        // holds.
        assertEquals("Credit Note", dlg.getTitle());
        dlg.dispose();
    }

    @Test
    public void aCreditNoteLessensTheSuppliersAgedTotal() throws Exception
    {
        saveItem(PurchaseType.INVOICE, "123.00");
        // A credit note is saved with a negative amount, as the caller passes it.
        saveItem(PurchaseType.CREDIT_NOTE, "-24.60");

        // Purchases > File > New > Payment: the supplier's aged creditors row
        PurchaseAccountTableManager manager = new PurchaseAccountTableManager();
        manager.setSupplier(Supplier.findbyPK(SUPP));
        javax.swing.table.TableModel aged = manager.buildAgedDebtTM();
        manager.setAgeDebtTable();
        // The value at index 6 must be the credit's -24.60, and the one at index 7 the net 98.40
        // (123.00 - 24.60).
        assertEquals(0, new BigDecimal("-24.60").compareTo((BigDecimal) aged.getValueAt(0, 6)));
        assertEquals(0, new BigDecimal("98.40").compareTo((BigDecimal) aged.getValueAt(0, 7)));
    }

    @Test
    public void aVatOverrideReachesThePurchaseVatSummary() throws Exception
    {
        // Purchases > File > New > Invoice: goods 100.00 with VAT 23.00, the VAT overridden to 23.05
        ProcessPLedger invoice = new ProcessPLedger(ProcessPLedger.MODE_INVOICE);
        invoice.getPurchaseLedger().setSupplier(SUPP);
        // 123.05 is goods 100.00 plus the overridden VAT 23.05, not the line's 23.00; a conversion
        // rate of one keeps currency and base amounts equal.
        invoice.getPurchaseLedger().setAmount(new BigDecimal("123.05"));
        invoice.getPurchaseLedger().setOriginal(new BigDecimal("123.05"));
        invoice.getPurchaseLedger().setCurrency("EUR");
        invoice.getPurchaseLedger().setConversionRate(BigDecimal.ONE);
        invoice.modelDetails();
        PurchaseTxDetail line = new PurchaseTxDetail();
        line.setMyPurchaseLedger(invoice.getPurchaseLedger());
        line.setGoods(new BigDecimal("100.00"));
        line.setVat(new BigDecimal("23.00"));
        line.setNominal("PUMISC");
        line.setVcode((short) 1);
        invoice.addDetail(line);
        // The first argument matches the line's VAT code 1, so the override replaces that code's
        // 23.00.
        invoice.setVatOverride((short) 1, new BigDecimal("23.05"));
        String summary = "select coalesce(sum(vat), 0) from vatsum where cod = 1 and trans = 2 and ledger = 'P'";
        // The current sum is taken first so the check is on the change alone, whatever rows
        // already exist.
        BigDecimal before = (BigDecimal) value(summary);
        // Records whether a matching summary row already existed, so cleanup can either subtract
        // this invoice or delete the row it created.
        boolean hadRow = ((Number) value(summary.replace("coalesce(sum(vat), 0)", "count(*)"))).intValue() > 0;
        invoice.process();
        try
        {
            // the VAT return gets the VAT the ledger and its line carry
            assertEquals(0, new BigDecimal("23.05").compareTo(invoice.getPurchaseLedger().getVat()));
            // The summary must rise by 23.05, the overridden figure, not by the line's 23.00.
            assertEquals(0, new BigDecimal("23.05").compareTo(((BigDecimal) value(summary)).subtract(before)));
        }
        finally
        {
            // The cleanup uses the period the invoice was processed into, which is the one its
            // summary row carries.
            java.sql.Date period = new java.sql.Date(invoice.getPurchaseLedger().getPeriod().getTime());
            if (hadRow)
                sql("update vatsum set goods = goods - 100.00, vat = vat - 23.05 where cod = 1 and trans = 2 and ledger = 'P' and period = ?", period);
            else
                sql("delete from vatsum where cod = 1 and trans = 2 and ledger = 'P' and period = ?", period);
        }
    }

    @Test
    public void anEditedInvoiceMovesItsVatInThePurchaseVatSummary() throws Exception
    {
        // an invoice of goods 100.00 and VAT 23.00, stored in the period before the current one
        java.util.Date earlier = Pparams.getCurrentPeriod().addMonths(-1).getDate();
        PurchaseLedger invoice = new PurchaseLedger(PurchaseType.INVOICE);
        invoice.setSupplier(SUPP);
        invoice.setDat(earlier);
        // Date and period are both set to the earlier month, so the VAT belongs to that period's
        // summary.
        invoice.setPeriod(earlier);
        invoice.setAmount(new BigDecimal("123.00"));
        invoice.setOriginal(new BigDecimal("123.00"));
        invoice.setOs(new BigDecimal("123.00"));
        invoice.setCurrencyOs(new BigDecimal("123.00"));
        invoice.setVat(new BigDecimal("23.00"));
        invoice.save();
        PurchaseTxDetail line = new PurchaseTxDetail();
        line.setTransSer(invoice.getSer());
        line.setGoods(new BigDecimal("100.00"));
        line.setVat(new BigDecimal("23.00"));
        line.setNominal("PUMISC");
        line.setVcode((short) 1);
        line.save();
        // Every purchase vatsum row is copied before the edit, because processing moves VAT
        // between two periods; finally deletes them all and reinserts the copies.
        ArrayList<Object[]> vatsum = new ArrayList<Object[]>();
        java.sql.ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select cod, period, goods, trans, vat from vatsum where ledger = 'P'");
        while (rs.next())
            vatsum.add(new Object[] { rs.getObject(1), rs.getObject(2), rs.getObject(3), rs.getObject(4), rs.getObject(5) });
        String summary = "select coalesce(sum(vat), 0) from vatsum where cod = 1 and trans = 2 and ledger = 'P' and period = ?";
        java.sql.Date then = new java.sql.Date(earlier.getTime());
        java.sql.Date now = new java.sql.Date(Pparams.getCurrentPeriod().getDate().getTime());
        // Sums for both periods are taken before the edit, so only the change is checked.
        BigDecimal beforeThen = (BigDecimal) value(summary, then);
        BigDecimal beforeNow = (BigDecimal) value(summary, now);

        // opened from the supplier's account, its reference changed, OK: it moves to the current period
        ProcessPLedger edit = new ProcessPLedger(PurchaseLedger.findbyPK(Integer.valueOf(invoice.getSer())), ProcessPLedger.MODE_INVOICE);
        edit.getPurchaseLedger().setYourRef("SINV-2");
        // Processing must take 23.00 out of the earlier period and add 23.00 to the current one.
        edit.process();
        try
        {
            assertEquals(0, new BigDecimal("-23.00").compareTo(((BigDecimal) value(summary, then)).subtract(beforeThen)));
            assertEquals(0, new BigDecimal("23.00").compareTo(((BigDecimal) value(summary, now)).subtract(beforeNow)));
        }
        finally
        {
            sql("delete from vatsum where ledger = 'P'");
            for (Object[] r : vatsum)
                sql("insert into vatsum (cod, period, goods, trans, vat, ledger) values (?, ?, ?, ?, ?, 'P')", r);
        }
    }

    @Test
    public void removingAllCostCentreLinesDeletesTheStoredOnes() throws Exception
    {
        saveItem(PurchaseType.INVOICE, "123.00");
        // value returns the first row, and saveItem created the only pledger row for this
        // supplier.
        int ser = ((Number) value("select ser from pledger where supplier = '" + SUPP + "'")).intValue();
        // the invoice line split over a cost centre, saved
        PurchaseTxDetail line = new PurchaseTxDetail();
        line.setTransSer(ser);
        line.setGoods(new BigDecimal("100.00"));
        line.setVat(new BigDecimal("23.00"));
        line.setNominal("PUMISC");
        line.setVcode((short) 1);
        PurchaseCCDetail cc = new PurchaseCCDetail();
        // One cost centre carries the line's whole 100.00 of goods.
        cc.setCc("000");
        cc.setGoods(new BigDecimal("100.00"));
        line.addCC(cc);
        line.save();
        // Saving the line must write exactly one stored cost centre row.
        assertEquals(1, ((Number) value("select count(*) from pccdetails where details_ser = " + line.getSer())).intValue());

        // the line moved to a non-trading account: its cost centre lines are removed, then saved
        line.removeAll();
        // Saving after removeAll must delete the stored rows, not only drop them from the line in
        // memory.
        line.save();
        assertEquals(0, ((Number) value("select count(*) from pccdetails where details_ser = " + line.getSer())).intValue());
    }

    @Test
    public void anAdHocRemittanceAdviceIsBuiltWhenAnInvoiceHasNoAllocation() throws Exception
    {
        saveItem(PurchaseType.INVOICE, "123.00");
        int ser = ((Number) value("select ser from pledger where supplier = '" + SUPP + "'")).intValue();

        // Purchases > Remittance > Ad Hoc Remittances: the advice of the supplier's run
        ie.galrirel.common.DCSTableModel run = new ie.galrirel.common.DCSTableModel(new String[] {"Supplier", "Ref"},
                new Class[] {String.class, String.class}, new String[] {"Supplier", "Ledger"}, new Class[] {Object.class, Object.class});
        run.addDataRow(new Object[] {SUPP, "INV"}, new Object[] {SUPP, PurchaseLedger.findbyPK(Integer.valueOf(ser))});
        rptRemittanceAdvice advice = new rptRemittanceAdvice();
        advice.generateAdHocReport(run, SUPP);
        // The invoice has no allocation, yet the advice must still hold one row for it.
        assertEquals(1, advice.getTableModel().getRowCount());
    }

    /**
     * Binds the values in order to the placeholders and returns the first column of the first row,
     * or null when there is none.
     */
    private static Object value(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        java.sql.ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    /**
     * Sets amount, original, outstanding and currency outstanding all to the same figure, negative
     * for a credit note.
     */
    private static void saveItem(PurchaseType type, String amount) throws Exception
    {
        PurchaseLedger item = new PurchaseLedger(type);
        item.setSupplier(SUPP);
        item.setDat(new Date());
        item.setAmount(new BigDecimal(amount));
        item.setOriginal(new BigDecimal(amount));
        item.setOs(new BigDecimal(amount));
        item.setCurrencyOs(new BigDecimal(amount));
        item.save();
    }

    /**
     * Binds the values in order to the placeholders, then runs the update.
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
