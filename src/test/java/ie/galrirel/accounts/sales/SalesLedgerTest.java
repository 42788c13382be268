/*
 * Integration tests of the sales ledger that run its process classes and Swing screens against a
 * live database, then check the stored rows with small SQL queries. Every test starts with
 * login(), which connects, sets the operator, depot, operating date and base currency, and calls
 * clean(). clean() also runs after each test, so a run cut short still leaves no rows behind. Test
 * rows are keyed by the COD code and by fixed numeric keys, which is how clean() finds them again.
 * recurringInvoice() builds the shared customer, product and invoice fixture; value() and sql()
 * each run one parameterised statement, while field(), edit() and button() reach private fields,
 * private methods and dialog buttons.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.PointOfHireUI.ifrmCustomerSiteEditor;
import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.common.ifrmCurrencies;
import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.accounts.salesUI.DlgCRNoteReasonEditor;
import ie.galrirel.accounts.salesUI.DlgRecurInvoiceEditor;
import ie.galrirel.accounts.salesUI.dlgRecurringInvoiceItem;
import ie.galrirel.accounts.salesUI.DlgReturnReasonEditor;
import ie.galrirel.accounts.salesUI.dlgSuspendReasonEditor;
import ie.galrirel.accounts.salesUI.ifrmSLAdjustment;
import ie.galrirel.accounts.salesUI.ifrmSuspendReasonsListEditor;
import ie.galrirel.accounts.salesUI.ifrmStatemenDocumenttRun;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DlgCancelWithTable;
import ie.galrirel.common.Period;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.DayToWeekRatioHdrDAO;
import ie.torletec.hire.ProcessFindDocument;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales ledger jobs: the sale line's product search, a manual invoice waiting for Complete Invoice
 * Processing, Sales > Open > Credit Note, the credit status table and its screen, the currencies
 * screen's rates, the statements that go
 * through DCSUtils, a new site of a customer (Open > Customer > Sites > New), and the customers
 * Reports > Statement Run looks at, the figures View > Turnover loads for a period, and a recurring
 * invoice invoiced on its date.
 */
public class SalesLedgerTest
{
    /**
     * Code written into every customer, product, search word, plant description and reason row the
     * tests create, and matched by each delete in clean(); COD + "2" names the second product and
     * plant description. Codes read back from the database are trimmed before they are compared
     * with it.
     */
    private static final String COD = "ZZLEDGTEST";

    /**
     * Runs before each test in a fixed order: the configuration file is read before the connection
     * opens, and the operator, depot and operating date go into SystemInfo before any process
     * runs, since recurringInvoice() and the batch set-ups read the operating date from there.
     */
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // The base currency is taken from the system's home currency, so amounts are built in that
        // currency.
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clears rows an earlier run may have left when it stopped before its @After, so inserts
        // with the same codes and keys do not collide.
        clean();
    }

    /**
     * Deletes every row the tests can write, children before the rows they point at: allocations,
     * ledger-linked nominal rows and batches go before the sledger rows they are found through,
     * invoice details before their heads, sites before the customer, and stock and product types
     * before products. Each nominal batch delete reads its batch numbers from nltrans or sledger,
     * so it must run before those rows are deleted; swapping such a pair would leave the batches
     * behind. A delete that matches nothing does no harm, so this runs both before and after every
     * test.
     */
    @After
    public void clean() throws Exception
    {
        // Allocation rows on either side of a match are found through the customer's ledger
        // serials, which is why they go before sledger itself.
        sql("delete from sallocee where ee in (select ser from sledger where cod = ?)", COD);
        sql("delete from sallocer where er in (select ser from sledger where cod = ?)", COD);
        sql("delete from sallocper where cust = ?", COD);
        // Receipt batches are found through nltrans rows whose ref is either COD or "01/" + COD,
        // so this must run before the next delete removes those rows.
        sql("delete from nlbatch where source = 'RC' and seq in (select batch from nltrans where source = 'RC' and ref in (?, ?))", "01/" + COD, COD);
        sql("delete from nltrans where source = 'RC' and ref in (?, ?)", "01/" + COD, COD);
        // The lodgement, its nominal row and the payment's lodgement link all share the key
        // 990201, set up by the bounced-cheque test.
        sql("delete from nltrans where source = 'LG' and batch = ?", 990201);
        sql("delete from lodgement where cod = ?", 990201);
        sql("delete from cust_status_hist where cust_id = ?", COD);
        // Invoice and credit-note postings are matched by the refs of the customer's ledger rows,
        // so they have to go while those rows still exist.
        sql("delete from nltrans where source in ('MI', 'MC') and ref in (select ref from sledger where cod = ?)", COD);
        sql("delete from nltrans where source = 'DP' and ref = ?", COD);
        // DP batches are found through nominal rows whose description is COD, the way the small
        // balance write-off test writes them, and must be removed before those rows.
        sql("delete from nlbatch where source = 'DP' and seq in (select batch from nltrans where source = 'DP' and description = ?)", COD);
        sql("delete from nltrans where source = 'DP' and description = ?", COD);
        sql("delete from turnover where cod = ?", COD);
        sql("delete from sledger_cr_map where sledger_ser in (select ser from sledger where cod = ?)", COD);
        // The typ 16 and typ 18 ledger rows are the ones the bad debt write-off and recovery tests
        // read back. Their batches and nominal rows are found through sledger, so these four
        // deletes come before the sledger delete.
        sql("delete from nlbatch where source = 'BD' and seq in (select batch from sledger where cod = ? and typ = 16)", COD);
        sql("delete from nltrans where batch in (select batch from sledger where cod = ? and typ = 18)", COD);
        sql("delete from nlbatch where source = 'BR' and seq in (select batch from sledger where cod = ? and typ = 18)", COD);
        sql("delete from nltrans where source = 'BD' and batch in (select batch from sledger where cod = ? and typ = 16)", COD);
        sql("delete from sledger where cod = ?", COD);
        // Goods-in allocations reference invoice detail rows, and details reference heads, so the
        // order runs allocations, then details, then ihead.
        sql("delete from iod_allocation where detail in (select nsuk from iodetail where cust = ?)", COD);
        sql("delete from iodetail where cust = ?", COD);
        sql("delete from ihdetail where cust = ?", COD);
        // The goods-in row shares key 990201 with the product type the fixture creates.
        sql("delete from gi_detail where nsuk = ?", 990201);
        // Stock status rows of credit notes point at ihead serials and go before the heads.
        sql("delete from salecr_stk_status where ihead_id in (select nsuk from ihead where cust = ?)", COD);
        sql("delete from ihead where cust = ?", COD);
        // Recurring invoice templates live in support, with their lines in support_detail, so the
        // lines go first.
        sql("delete from support_detail where support_ser in (select ser from support where cust = ?)", COD);
        sql("delete from support where cust = ?", COD);
        sql("delete from custsite where cust = ?", COD);
        sql("delete from cust where cod = ?", COD);
        // The fixture's product type 990201 and the second type 990202 go after their stock rows
        // and before the products they point at.
        sql("delete from pt_supplier where nsuk = ?", 990201);
        sql("delete from pt_search where plu = ?", COD);
        sql("delete from stock_movement where cust_cod = ?", COD);
        sql("delete from stock where product_type = ?", 990201);
        sql("delete from product_type where nsuk = ?", 990201);
        sql("delete from product where cod = ?", COD);
        sql("delete from stock where product_type = ?", 990202);
        sql("delete from product_type where nsuk = ?", 990202);
        sql("delete from product where cod = ?", COD + "2");
        // Hire rates reference plant descriptions by code, so they are deleted first.
        sql("delete from hrates where pdesc in (?, ?)", COD, COD + "2");
        sql("delete from pdesc where cod in (?, ?)", COD, COD + "2");
        // Credit statuses, reasons and the day-to-week ratio carry COD as their description or
        // name, because the screens that create them take no customer.
        sql("delete from cust_credit_status where description = ?", COD);
        sql("delete from sanal where cust = ?", COD);
        sql("delete from hanal where cust = ?", COD);
        sql("delete from siteha where cod = ?", COD);
        sql("delete from danal where cust = ?", COD);
        sql("delete from cust_ext where cod = ?", COD);
        sql("delete from cr_typ where description = ?", COD);
        sql("delete from return_reason where description = ?", COD);
        sql("delete from suspend_reasons where reason = ?", COD);
        sql("delete from day_to_week_ratio_hdr where nam = ?", COD);
        // The job link goes before the workshop job it points at.
        sql("delete from ws_job_ihead where job_id = ?", 990201);
        sql("delete from ws_job where nsuk = ?", 990201);
    }

    /**
     * The three inserts give a product type that is not marked redundant, a search word pointing
     * at its PLU, and an active supplier row. The bean's own clauses then filter the full-text
     * search, and exactly one match is required, so any other row indexed under the same word
     * would fail this test.
     */
    @Test
    public void theSaleLineSearchFindsAnActiveProductType() throws Exception
    {
        sql("insert into product_type (nsuk, product, plu, descr, redundant) values (?, ?, ?, ?, ?)", 990201, 0, COD, "Test helmet", "N");
        sql("insert into pt_search (word, plu) values (?, ?)", COD, COD);
        sql("insert into pt_supplier (nsuk, product_type, supplier, active) values (?, ?, ?, ?)", 990201, 990201, "TEST", "Y");

        beanProductTypeSearch bean = new beanProductTypeSearch();
        FullTextSearch fts = bean.getFullTextSearch();
        assertEquals(1, fts.search(COD, bean.getClauses()).getRowCount());
    }

    /**
     * An invoice saved with source MI and never completed must appear among the current period's
     * incomplete manual invoices. Its amount of 39.36 includes the 7.36 VAT, and the whole amount
     * is still outstanding.
     */
    @Test
    public void aNewManualInvoiceWaitsForCompletion() throws Exception
    {
        Sledger invoice = new Sledger(SalesType.INVOICE);
        invoice.setDepot((short) 1);
        invoice.setCod(COD);
        invoice.setDat(new Date());
        // The period comes from today's date, the same Period the listing below is asked for, so
        // the invoice falls inside it.
        invoice.setPeriod(new Period(new Date()).getDate());
        invoice.setAmount(new BigDecimal("39.36"));
        invoice.setVat(new BigDecimal("7.36"));
        invoice.setOs(new BigDecimal("39.36"));
        invoice.setLocation((short) 1);
        invoice.setRef("1");
        invoice.setSource("MI");
        invoice.save();

        List waiting = Sledger.listIncompleteManualInvoices(new Period(new Date()));
        boolean seen = false;
        // The |= keeps the flag set once any listed row carries COD; other customers' incomplete
        // invoices may be listed too.
        for (Object o : waiting)
            seen |= COD.equals(((Sledger) o).getCod().trim());
        assertTrue(seen);
    }

    /** Sales > File > New > Recurring Invoice > OK, then Procedures > Recurring Invoices > Calculate: an invoice on its date. */
    @Test
    public void aRecurringInvoiceIsInvoicedOnItsDate() throws Exception
    {
        // The fixture's one line of 50.00 under VAT code 1 gives the 61.50 total checked below,
        // which is 50.00 plus 11.50 VAT. The invoice is dated the operating date, which login()
        // set to today, hence the match on current_date.
        recurringInvoice();

        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select tot from ihead where cust = ? and dat = current_date");
        ps.setString(1, COD);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // compareTo, unlike equals, ignores scale, so a stored 61.5000 still matches 61.50.
        assertEquals(0, new BigDecimal("61.50").compareTo(rs.getBigDecimal(1)));
        rs.close();
        ps.close();
    }

    /**
     * With zero-based column indexes, a count of COD_COLUMN + 1 means the blank model ends at the
     * customer code column, so any column added after it changes this count.
     */
    @Test
    public void thePaymentScreenStartsWithTheLedgerColumns()
    {
        // Sales > File > New > Payment hides the ledger's type and serial columns before a
        // customer is chosen
        assertEquals(AccountTableManager.COD_COLUMN + 1, new ProcessPayment().initBlankTM().getColumnCount());
    }

    /**
     * The customer's balance of 39.36 matches the one invoice, so allocating the whole of it
     * should leave nothing outstanding.
     */
    @Test
    public void aPaymentAllocatedToAnInvoiceClearsIt() throws Exception
    {
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", new BigDecimal("39.36"), BigDecimal.ZERO);
        Sledger invoice = new Sledger(SalesType.INVOICE);
        invoice.setDepot((short) 1);
        invoice.setCod(COD);
        invoice.setDat(new Date());
        invoice.setPeriod(new Period(new Date()).getDate());
        invoice.setAmount(new BigDecimal("39.36"));
        invoice.setOs(new BigDecimal("39.36"));
        invoice.setLocation((short) 1);
        invoice.setRef("1");
        invoice.save();

        // Sales > File > New > Payment: the customer's items show (no query note on any), the
        // invoice is allocated in the list and the payment is written
        ProcessPayment payment = new ProcessPayment();
        payment.setCurrentCustomer(Customer.findbyLocationCust((short) 1, COD));
        payment.setCurrentDepot(Depot.findbyPK((short) 1));
        // The aged debt model is built, then loaded for depot 1 and COD, and then the transaction
        // model is built, in the order the payment screen drives them.
        payment.buildAgedDebtTM();
        payment.loadAgedDebtTM((short) 1, COD);
        DCSTableModel items = payment.buildTransactionTM((short) 1, COD);
        // Only the one invoice exists, so exactly one outstanding item is listed.
        assertEquals(1, items.getRowCount());
        // The allocation is written into the item row itself, where completePayment is expected to
        // pick it up. The payment amount set next equals it, so nothing is left unallocated.
        items.setValueAt(new BigDecimal("39.36"), 0, AccountTableManager.ALLOCATED_COLUMN);
        payment.setCurrentPayment(new BigDecimal("39.36"));
        payment.setCurrentPaymentDate(new Date());
        payment.setCurrentReference("CHQ1");
        payment.completePayment();

        // Reads the invoice's outstanding amount and the number of allocation rows that name its
        // serial as the paid item; 0 and 1 mean one allocation cleared it in full.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select os, (select count(*) from sallocee e where e.ee = sl.ser) from sledger sl where ser = ?");
        ps.setInt(1, invoice.getSer());
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals(0, rs.getBigDecimal(1).signum());
        assertEquals(1, rs.getInt(2));
        rs.close();
        ps.close();
    }

    /** Sales > File > New > Payment: an invoice allocated in the current band, then one in the 60 days band. */
    @Test
    public void aPaymentAllocatedInTwoAgeBandsClearsBothInvoices() throws Exception
    {
        // The balance of 49.36 is the sum of the two invoices built below, 39.36 + 10.00.
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", new BigDecimal("49.36"), BigDecimal.ZERO);
        // One month before the start of the current ledger period, which puts the second invoice
        // outside the current band.
        java.util.Calendar older = java.util.Calendar.getInstance();
        older.setTime(DparamsDB.getCurrentPeriod().getDate());
        older.add(java.util.Calendar.MONTH, -1);
        Sledger[] invoices = new Sledger[2];
        for (int i = 0; i < 2; i++)
        {
            // Invoice 0 is dated today and invoice 1 a month before the current period.
            Date dat = i == 0 ? new Date() : older.getTime();
            invoices[i] = new Sledger(SalesType.INVOICE);
            invoices[i].setDepot((short) 1);
            invoices[i].setCod(COD);
            invoices[i].setDat(dat);
            invoices[i].setPeriod(new Period(dat).getDate());
            invoices[i].setAmount(new BigDecimal(i == 0 ? "39.36" : "10.00"));
            invoices[i].setOs(new BigDecimal(i == 0 ? "39.36" : "10.00"));
            invoices[i].setLocation((short) 1);
            invoices[i].setRef(String.valueOf(i + 1));
            invoices[i].save();
        }

        ProcessPayment payment = new ProcessPayment();
        payment.setCurrentCustomer(Customer.findbyLocationCust((short) 1, COD));
        payment.setCurrentDepot(Depot.findbyPK((short) 1));
        payment.buildAgedDebtTM();
        payment.loadAgedDebtTM((short) 1, COD);
        DCSTableModel items = payment.buildTransactionTM((short) 1, COD);
        // Only today's invoice is in the first list; the older one belongs to another band.
        assertEquals(1, items.getRowCount());
        items.setValueAt(new BigDecimal("39.36"), 0, AccountTableManager.ALLOCATED_COLUMN);
        // Reloads the items of the band selected by 60, which holds only the older invoice. The
        // 39.36 allocated in the first list must survive this switch, or the first invoice would
        // stay outstanding.
        items = payment.loadAndFilter(Integer.valueOf(1), COD, 60);
        assertEquals(1, items.getRowCount());
        items.setValueAt(new BigDecimal("10.00"), 0, AccountTableManager.ALLOCATED_COLUMN);
        // The payment of 49.36 equals both allocations, 39.36 + 10.00.
        payment.setCurrentPayment(new BigDecimal("49.36"));
        payment.setCurrentPaymentDate(new Date());
        payment.setCurrentReference("CHQ1");
        payment.completePayment();

        for (Sledger invoice : invoices)
            assertEquals(0, value("select os from sledger where ser = ?", invoice.getSer()).signum());
    }

    /** View > Customer, Rubber Cheque on a lodged payment: the customer owes the payment again. */
    @Test
    public void aBouncedChequePutsItsPaymentBackOnTheBalance() throws Exception
    {
        // The balance and unallocated amount of -100 reflect the lodged payment already taken off
        // the account.
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", new BigDecimal("-100"), new BigDecimal("-100"));
        // The lodgement, its temporary bank posting and the payment's lodgement link share key
        // 990201, so the rubber cheque process can find the lodgement from the payment.
        sql("insert into lodgement (cod, amount, source, batch, location) values (?, 100, 'LG', ?, 1)", 990201, 990201);
        sql("insert into nltrans (cod, amount, tmp, source, batch, dat, description) values ('BANK01', 100, 'Y', 'LG', ?, current_date, ?)", 990201, COD);
        Sledger payment = new Sledger(SalesType.PAYMENT);
        payment.setDepot((short) 1);
        payment.setCod(COD);
        payment.setDat(new Date());
        payment.setPeriod(new Period(new Date()).getDate());
        payment.setAmount(new BigDecimal("-100"));
        payment.setOs(new BigDecimal("-100"));
        payment.setLocation((short) 1);
        payment.setRef("CHQ1");
        payment.setLodgement(990201);
        payment.save();

        // The payment is read back by its serial so the process works on the stored row. Once it
        // has run, -100 plus the returned 100 gives the zero balance checked below.
        new ProcessRubberCheque(Sledger.findbyPK(payment.getSer()), new AccountTableManager()).run();

        assertEquals(0, Customer.findbyLocationCust((short) 1, COD).getBalance().signum());
    }

    /** A returned cheque's customer, loaded by account and depot: its name. */
    @Test
    public void aReturnedChequeLoadsItsCustomer() throws Exception
    {
        // Only the columns load() needs are set; load() must report success, and the name is read
        // back trimmed.
        sql("insert into cust (cod, depot, nam) values (?, 1, 'Ledger test')", COD);
        SLRubberCheques cheques = new SLRubberCheques();
        cheques.setAccountCode(COD);
        cheques.setDepot(1);
        assertTrue(cheques.load());
        assertEquals("Ledger test", cheques.getCustomerName().trim());
    }

    /** A returned cheque of 150.00 on one item, updated: after a new login the customer owes it. */
    @Test
    public void aReturnedChequeRaisesTheSavedBalance() throws Exception
    {
        // The process posts to the bank account held in SystemInfo, so that account is set before
        // update().
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", new BigDecimal("-100"), BigDecimal.ZERO);
        SystemInfo.setBankAccount("BANK01");
        SLRubberCheques cheques = new SLRubberCheques();
        cheques.setAccountCode(COD);
        cheques.setDepot(1);
        cheques.setAmt(new BigDecimal("150.00"));
        cheques.addItem(new Date(), "Returned", "CHQ1", new BigDecimal("150.00"));
        // One item of 150.00 on a customer at -100 should leave -100 + 150 = 50 owing and a single
        // ledger row.
        cheques.update();

        // Reading through a fresh connection, as after a new login, makes the checks see what
        // update() stored rather than anything held by the earlier connection.
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        assertEquals(0, new BigDecimal("50").compareTo(value("select balance from cust where cod = ?", COD)));
        assertEquals(1, value("select count(*) from sledger where cod = ?", COD).intValue());
    }

    @Test
    public void aCreditNoteFromItsInvoiceOpensForTheInvoicesCustomer() throws Exception
    {
        // The invoice row is written directly: goods of 100 plus VAT of 23 give the total of 123,
        // credited is N so it can still be credited, and its period is the current one as a SQL
        // date.
        sql("insert into cust (cod, depot, nam, add1, calendar, account_type) values (?, ?, ?, ?, ?, ?)", COD, 1, "Ledger test", "Pier Road", "NORMAL", "A");
        sql("insert into ihead (location, ac_location, ref, doc_type, typ, cust, dat, period, goods, vat, tot, credited) "
                + "values (1, 1, 990201, 'IN', 'A', ?, current_date, ?, 100, 23, 123, 'N')", COD, new java.sql.Date(new Period(new Date()).getDate().getTime()));

        // View > Transaction Enquiry, an invoice's Credit: the credit note copies the invoice and
        // opens in the document editor, whose Save needs the customer
        ProcessCreditNoteSimple credit = new ProcessCreditNoteSimple(Ihead.findbyPK((short) 1, COD, "990201", "IN"));
        // Opening the editor is part of what is tested; the credit note must carry the invoice's
        // customer once it is open.
        ifrmBusinessDocumentEditor.newIFrame(credit);
        assertEquals(COD, credit.getCustomer().getCod().trim());
    }

    @Test
    public void openCreditNoteHasAFindProcess()
    {
        // The modify process must build its find process with a query helper already set.
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        assertNotNull(process.getFindProcess().getQueryHelper());
    }

    /** Sales > File > Open > Invoice: Search by the customer, and by Location and Number, lists the invoice. */
    @Test
    public void openInvoiceFindsAnInvoiceByItsCustomerAndByItsNumber() throws Exception
    {
        // The same invoice must be found twice, once by customer and once by depot and number,
        // each time with a find process of its own.
        sql("insert into cust (cod, depot, nam, add1, calendar, account_type) values (?, ?, ?, ?, ?, ?)", COD, 1, "Ledger test", "Pier Road", "NORMAL", "A");
        sql("insert into ihead (location, ac_location, ref, doc_type, typ, cust, dat, period, goods, vat, tot, credited) "
                + "values (1, 1, 990201, 'IN', 'A', ?, current_date, ?, 100, 23, 123, 'N')", COD, new java.sql.Date(new Period(new Date()).getDate().getTime()));

        ProcessFindDocument byCustomer = new ProcessModifyInvoice().getFindProcess();
        byCustomer.setCustomer(Customer.findbyLocationCust((short) 1, COD));
        byCustomer.loadDocumentTable();
        assertEquals(1, byCustomer.getDocumentTM().getRowCount());

        // Using a second process keeps the first search's customer criterion out of the number
        // search.
        ProcessFindDocument byNumber = new ProcessModifyInvoice().getFindProcess();
        byNumber.setDocumentLocation(Depot.findbyPK((short) 1));
        byNumber.setDocumentNumber(990201);
        byNumber.loadDocumentTable();
        assertEquals(1, byNumber.getDocumentTM().getRowCount());
    }

    @Test
    public void theCreditStatusTableListsItsRows() throws Exception
    {
        // The status is built through its generic row and saved; listAll() must then contain it
        // among whatever statuses already exist.
        CustomerCreditStatus status = new CustomerCreditStatus();
        status.getRow().setColumnValue("description", COD);
        status.save();

        boolean seen = false;
        for (Object o : CustomerCreditStatus.getET().listAll())
            seen |= COD.equals(((CustomerCreditStatus) o).getRow().getColumnValue("description"));
        assertTrue(seen);
    }

    @Test(timeout = 120000)
    public void aNewCreditStatusShowsAtOnceOnItsScreen() throws Exception
    {
        // Sales > Tables > Customer Credit Status, as CustomerCreditStatusAction opens it
        Semaphore loaded = new Semaphore(0);
        // A one-element array lets the lambda on the event thread hand the frame back to the test
        // thread.
        DCSTableManagementIFrame[] screen = new DCSTableManagementIFrame[1];
        Helper.setMasterFrame(new javax.swing.JFrame()); // the main window, whose glass pane the load raises
        // The screen is built on the event thread and starts loading. The listener releases one
        // permit each time a load signals, and acquire() below blocks the test until the first
        // load has done so.
        SwingUtilities.invokeAndWait(() -> {
            screen[0] = new DCSTableManagementIFrame("ie.galrirel.accounts.sales.CustomerCreditStatus", "Credit Status", "description", "Description");
            // The release is queued with invokeLater, so the permit comes only after events
            // already waiting on the event thread have run, including any table updates queued by
            // the load.
            screen[0].addSupportListener(e -> SwingUtilities.invokeLater(loaded::release));
        });
        loaded.acquire();
        // New: its dialog saves the status, then New's "reload" reaches the screen
        CustomerCreditStatus status = new CustomerCreditStatus();
        status.getRow().setColumnValue("description", COD);
        status.save();
        // The reload event is fired on the event thread, as the dialog's property change would
        // fire it, and the test then waits for the second load's signal.
        SwingUtilities.invokeAndWait(() -> screen[0].propertyChange(new PropertyChangeEvent(this, "reload", false, true)));
        loaded.acquire();
        JTable table = screen[0].getTable();
        // The view's row count must equal the model's, so the table shows every row of the
        // reloaded model, the new status included. The timeout ends the test if a load never
        // signals.
        assertEquals(table.getModel().getRowCount(), table.getRowCount());
    }

    @Test
    public void theCurrenciesScreenShowsEachRate() throws Exception
    {
        // Sales > Tables > Currencies: Edit writes the rate back to the row's Rate column
        DCSTableModel model = (DCSTableModel) field(ifrmCurrencies.newIFrame(), "modelCurrencies");
        ForeignExchange currency = (ForeignExchange) model.getShadowValueAt(0, 0);
        // Column 2 must show the object's own rate, the value that Edit writes back.
        assertEquals(currency.getRate(), model.getValueAt(0, 2));
    }

    @Test(timeout = 60000)
    public void aNewCurrencysCodeIsTypedIntoItsCodeField() throws Exception
    {
        // Sales > Tables > Currencies > New: click into Code, type US, then Description and Rate, Save
        Helper.setMasterFrame(new javax.swing.JFrame());
        ifrmCurrencies screen = ifrmCurrencies.newIFrame();
        DCSTableModel model = (DCSTableModel) field(screen, "modelCurrencies");
        int before = model.getRowCount();
        // The click runs through invokeLater because it opens the dialog and does not return while
        // the dialog is showing; meanwhile the test thread goes on to find the dialog.
        SwingUtilities.invokeLater(((JButton) field(screen, "btnNew"))::doClick);
        java.awt.Window dlg = null;
        // Polls all windows every 100 ms for a showing currency dialog; the test's timeout ends
        // the wait if it never appears.
        while (dlg == null)
        {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof ie.galrirel.accounts.common.dlgCurrency && w.isShowing())
                    dlg = w;
            Thread.sleep(100);
        }
        JTextField code = (JTextField) field(dlg, "txtCode");
        // Focus is requested on the event thread, then the loop waits up to 50 × 100 ms for the
        // Code field to own it, without asserting that it did.
        SwingUtilities.invokeAndWait(code::requestFocusInWindow);
        for (int i = 0; i < 50 && !code.isFocusOwner(); i++)
            Thread.sleep(100);
        // The focus owner is taken once, so both characters go to the same component. If the Code
        // field never got focus, the keys go wherever focus is and the code check at the end
        // fails.
        java.awt.Component typedInto = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (char c : "US".toCharArray())
            SwingUtilities.invokeAndWait(() -> typedInto.dispatchEvent(new java.awt.event.KeyEvent(typedInto, java.awt.event.KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, c)));
        final java.awt.Window currency = dlg;
        // Description and rate are filled in and Save is clicked in one event-thread task. Checked
        // exceptions from the reflection calls are rethrown unchecked, since the Runnable cannot
        // throw them.
        SwingUtilities.invokeAndWait(() -> { try {
            ((JTextField) field(currency, "txtDescription")).setText("US Dollar");
            ((javax.swing.JFormattedTextField) field(currency, "ftxtRate")).setValue(new BigDecimal("1.1000"));
            ((JButton) field(currency, "butSave")).doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        // The new row arrives asynchronously. The loop waits for the count to grow, and the new
        // row must sit at the old count, at the end of the model, holding the typed code.
        while (model.getRowCount() == before)
            Thread.sleep(100);
        assertEquals("US", model.getValueAt(before, 0));
    }

    @Test
    public void aStatementWithDoubleQuotedLiteralsRuns() throws Exception
    {
        // The update sets the description to the value it already has, so a count of 1 afterwards
        // shows the row is intact. What the test checks is that executeStatement runs SQL written
        // with double-quoted literals without failing.
        sql("insert into cust_credit_status (description) values (?)", COD);
        DCSUtils.executeStatement("UPDATE cust_credit_status SET description = \"" + COD + "\" WHERE description = \"" + COD + "\"");
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select count(*) from cust_credit_status where description = ?");
        ps.setString(1, COD);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals(1, rs.getInt(1));
        rs.close();
        ps.close();
    }

    @Test
    public void aNewSiteIsSavedFromTheSiteEditor() throws Exception
    {
        // The customer row needs only code, depot, name and calendar for the editor to save a
        // site.
        sql("insert into cust (cod, depot, nam, calendar) values (?, ?, ?, ?)", COD, 1, "Ledger test", "NORMAL");
        // Open > Customer > Sites > New (ProcessSite.newSite) hands the editor a new site, whose name is still blank
        CustomerSite site = new CustomerSite();
        site.setCustomer(Customer.findbyLocationCust((short) 1, COD));
        // The new site still has no name; the editor's name field supplies it, and Save is clicked
        // directly on the test thread.
        ifrmCustomerSiteEditor editor = new ifrmCustomerSiteEditor(site);
        ((JTextField) field(editor, "txtName")).setText("Pier Road");
        ((JButton) field(editor, "butSave")).doClick();

        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select description, active from custsite where cust = ?");
        ps.setString(1, COD);
        ResultSet rs = ps.executeQuery();
        // The saved site must carry the typed name and be marked active Y, a value the test never
        // sets itself.
        assertTrue("the site was not saved", rs.next());
        assertEquals("Pier Road", rs.getString(1));
        assertEquals("Y", rs.getString(2));
        rs.close();
        ps.close();
    }

    @Test
    public void aSitesDistanceIsShownAndSavedFromTheSiteEditor() throws Exception
    {
        sql("insert into cust (cod, depot, nam, calendar) values (?, ?, ?, ?)", COD, 1, "Ledger test", "NORMAL");
        // An existing site with a distance of 12 is loaded by depot, customer and description, so
        // the editor must show 12 first.
        sql("insert into custsite (depot, cust, site, description, distance, active) values (?, ?, ?, ?, ?, ?)", 1, COD, 1, "Pier Road", 12, "Y");
        // Open > Customer > Sites, Edit (ProcessSite.editSite): the Distance is changed from 12 to 30
        ifrmCustomerSiteEditor editor = new ifrmCustomerSiteEditor(CustomerSite.findbyDepotCustDesc((short) 1, COD, "Pier Road"));
        javax.swing.JFormattedTextField distance = (javax.swing.JFormattedTextField) field(editor, "ftxDistance");
        assertEquals("12", distance.getText());
        distance.setText("30");
        // commitEdit() moves the typed text into the formatted field's value; without it the
        // field's value would still be 12 when Save reads it.
        distance.commitEdit();
        ((JButton) field(editor, "butSave")).doClick();

        assertEquals(0, new BigDecimal("30").compareTo(value("select distance from custsite where cust = ?", COD)));
    }

    /** Admin > Credit Note Reasons > New and Sales > Tables > Return Reasons > New: each editor opens on the new reason and OK saves it. */
    @Test
    public void aNewCreditNoteOrReturnReasonIsSaved() throws Exception
    {
        // Each editor gets a fresh reason, its description field is filled with COD and OK is
        // clicked; okClicked() reports whether the save went through.
        DlgCRNoteReasonEditor editor = new DlgCRNoteReasonEditor(new CrnoteReason());
        ((JTextField) field(editor, "txtDescription")).setText(COD);
        ((JButton) field(editor, "btnOK")).doClick();
        assertTrue("the reason was not saved", editor.okClicked());
        DlgReturnReasonEditor returnEditor = new DlgReturnReasonEditor(new ReturnReason());
        ((JTextField) field(returnEditor, "txtDescription")).setText(COD);
        ((JButton) field(returnEditor, "btnOK")).doClick();
        assertTrue("the return reason was not saved", returnEditor.okClicked());
    }

    @Test(timeout = 120000)
    public void aNewSuspendReasonOrDayToWeekRatioIsSaved() throws Exception
    {
        // The suspend reason editor is driven the same way as the two reason editors above.
        dlgSuspendReasonEditor editor = new dlgSuspendReasonEditor(new SuspendReasons());
        ((JTextField) field(editor, "txtDescription")).setText(COD);
        ((JButton) field(editor, "btnOK")).doClick();
        assertTrue("the suspend reason was not saved", editor.okClicked());
        // Sales > Tables > Day To Week Ratio: New Ratio, Save
        DayToWeekRatioHdrDAO ratio = new DayToWeekRatioHdrDAO();
        ratio.setNam(COD);
        ratio.save();
        assertTrue("the ratio was not numbered", ratio.getId() > 0);
    }

    @Test(timeout = 60000)
    public void theSuspendReasonSelectedBeforeACancelledNewIsTheOneDeleted() throws Exception
    {
        // Sales > Tables > Suspend Reasons: select a reason, New, Cancel the editor, Delete
        sql("insert into suspend_reasons (reason) values (?)", COD);
        Helper.setMasterFrame(new javax.swing.JFrame());
        ifrmSuspendReasonsListEditor screen = ifrmSuspendReasonsListEditor.newIFrame();
        JTable table = (JTable) field(screen, "tblDetail");
        int row = 0;
        // Scans column 0 of the list until it finds COD; the row inserted above is expected to be
        // listed.
        while (!COD.equals(table.getValueAt(row, 0)))
            row++;
        final int reason = row;
        // The row is selected on the event thread before New, because the test checks that a
        // cancelled New does not change which reason Delete acts on.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(reason, reason));
        // New opens a modal editor, so it is clicked through invokeLater and the editor is found
        // by polling.
        SwingUtilities.invokeLater(((JButton) field(screen, "btnNew"))::doClick);
        java.awt.Window editor = null;
        while (editor == null)
        {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof dlgSuspendReasonEditor && w.isShowing())
                    editor = w;
            Thread.sleep(100);
        }
        // Cancel and Delete each run on the event thread and finish before the count is read; a
        // count of 0 shows that the reason selected before New was the one deleted.
        SwingUtilities.invokeAndWait(((JButton) field(editor, "btnCancel"))::doClick);
        SwingUtilities.invokeAndWait(((JButton) field(screen, "btnDelete"))::doClick);
        assertEquals(0, value("select count(*) from suspend_reasons where reason = ?", COD).intValue());
    }

    @Test(timeout = 120000)
    public void theStatementRunLooksAtTheChosenCustomer() throws Exception
    {
        // With bad_debt N and no balance columns, the customer stands at zero, and the run must
        // still look at it even with zero balances excluded.
        sql("insert into cust (cod, depot, nam, bad_debt) values (?, ?, ?, ?)", COD, 1, "Ledger test", "N");
        // Reports > Statement Run, Single customer, Exclude Zero Balances: the run (the OK
        // button's doReport, with its progress dialog) looks at the customer, whose zero
        // balance needs no statement; the workstation properties it reads its logo setting from
        // (JPOINT.PROPERTIES on a desktop) stand loaded and empty
        Field loaded = ApplicationProperties.class.getDeclaredField("properties");
        loaded.setAccessible(true);
        Object before = loaded.get(null);
        Constructor<ApplicationProperties> empty = ApplicationProperties.class.getDeclaredConstructor();
        empty.setAccessible(true);
        loaded.set(null, empty.newInstance());
        ifrmStatemenDocumenttRun run = ifrmStatemenDocumenttRun.newIFrame(false);
        // The private progress dialog field is set by hand, because doReport is called directly
        // instead of through the OK button.
        Field dlg = run.getClass().getDeclaredField("dlgCancel");
        dlg.setAccessible(true);
        dlg.set(run, new DlgCancelWithTable(run));
        // doReport is private and is found by its exact parameter list, so the arguments passed
        // below must match these types in order.
        Method doReport = run.getClass().getDeclaredMethod("doReport", int.class, String.class, String.class, Period.class,
                String.class, String.class, BigDecimal.class, boolean.class, boolean.class);
        doReport.setAccessible(true);
        try
        {
            // The customer range runs from COD to COD, with the current period, a >= comparison
            // against zero and both flags true; this is the single-customer run the test
            // reproduces.
            doReport.invoke(run, 1, COD, COD, new Period(new Date()), null, ">=", BigDecimal.ZERO, true, true);
        }
        finally
        {
            // Restored in finally, so later tests read the real properties even if doReport
            // throws.
            loaded.set(null, before);
        }
        // The list of customers must be exactly COD, with no others.
        assertEquals(Arrays.asList(COD), ((ProcessStatementDocumentRun) field(run, "pro")).getListOfCustomers());
    }

    /**
     * Sales > File > Open > Invoice: Edit of one invoice, then of another, posted by Complete Invoice
     * Processing, whose quantity 1 goes to 3, Save.
     */
    @Test
    public void anInvoiceOpenedFromTheFindWindowSavesItsChangedLine() throws Exception
    {
        // Two invoices are raised for the same customer. Only the second is completed, into a new
        // MI batch dated the operating date, so the first stays uncompleted.
        Ihead first = recurringInvoice();
        Ihead second = recurringInvoice();
        Sledger ledger = Sledger.findByLocationTypRefCod(1, SalesType._INVOICE, second.getRef(), COD);
        NominalBatch batch = new NominalBatch("MI", "S", (short) 1);
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        // completeSLedger posts the second invoice's ledger row into the batch just set up.
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        ProcessModifyInvoice process = new ProcessModifyInvoice();
        ifrmFindDocument find = ifrmFindDocument.newIFrame(process);
        // Editing the first invoice and then the second checks that the process takes on the
        // second and drops the first's lines, so exactly one line is left.
        edit(find, first);
        edit(find, second);
        DCSTableModel lines = process.getDetailTM();
        assertEquals(1, lines.getRowCount());
        // Column 7 of the detail model is set to 3, which takes the line's goods from 50.00 to
        // 150.00.
        lines.setValueAt(new BigDecimal("3"), 0, 7);
        process.completeProcess();

        // the ledger row and the balance at the new total, the period's turnover moved by the
        // difference in goods, and the batch balanced
        assertEquals(new BigDecimal("184.5000"), value("select amount from sledger where cod = ? and ref = ?", COD, String.valueOf(second.getRef())));
        // The expected values are derived: the ledger amount of 184.50 is 3 × 61.50, the balance
        // of 246.00 is the first invoice's 61.50 plus that 184.50, and the turnover of 100.00 is
        // the goods difference, 150.00 − 50.00. BigDecimal equals also compares scale, so these
        // checks expect four decimal places.
        assertEquals(new BigDecimal("246.0000"), value("select balance from cust where cod = ?", COD));
        assertEquals(new BigDecimal("100.0000"), value("select amount from turnover where cod = ?", COD));
        assertEquals(0, value("select sum(amount) from nltrans where source = 'MI' and batch = ?", batch.getSeq()).signum());
    }

    /**
     * Sales > File > Open > Credit Note: Edit of a credit note, its quantity 1 to 2, Save: its batch
     * stays balanced; then Edit of the invoice the finder lists too: its Save is refused.
     */
    @Test
    public void aChangedCreditNoteKeepsItsBatchBalancedAndLendsNoInvoiceItsLedgerRow() throws Exception
    {
        // The credit note is completed straight from the invoice; its ref is then read from the
        // typ 12 ledger row, the type this test treats as the credit note's.
        Ihead invoice = recurringInvoice();
        new ProcessCreditNoteSimple(invoice).completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        ifrmFindDocument find = ifrmFindDocument.newIFrame(process);
        edit(find, Ihead.findbyPK((short) 1, COD, ref, "CR"));
        // Setting column 7 to 2 doubles the credited line, so the credit note's ledger amount
        // becomes -2 × 61.50 = -123.00, and its MC batch must still sum to zero.
        process.getDetailTM().setValueAt(new BigDecimal("2"), 0, 7);
        process.completeProcess();
        assertEquals(new BigDecimal("-123.0000"), value("select amount from sledger where cod = ? and typ = 12", COD));
        assertEquals(0, value("select sum(amount) from nltrans where source = 'MC' and batch = (select batch from sledger where cod = ? and typ = 12)", COD).signum());

        // The same find window and process are then pointed at the invoice. Saving it must throw
        // JDataRuntimeException; reaching fail() means the invoice was saved on the credit note's
        // ledger row.
        edit(find, invoice);
        try
        {
            process.completeProcess();
            fail("the invoice was saved on the credit note's ledger row");
        }
        catch (JDataRuntimeException expected)
        {
        }
    }

    /** Sales > File > Open > Customer, Delete of a credit note and of its invoice, posted by Complete Invoice Processing. */
    @Test
    public void aDeletedInvoiceAndCreditNoteLeaveTheirBatchesBalanced() throws Exception
    {
        // The invoice is completed into an MI batch before the credit note is raised, so both
        // documents have posted batches that the deletes must balance.
        Ihead invoice = recurringInvoice();
        Sledger ledger = Sledger.findByLocationTypRefCod(1, SalesType._INVOICE, invoice.getRef(), COD);
        NominalBatch batch = new NominalBatch("MI", "S", (short) 1);
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        new ProcessCreditNoteSimple(invoice).completeProcess();

        // the customer screen's Delete: the row editable (which hands its batch on), then deleted
        for (int typ : new int[] { SalesType._CREDIT_NOTE, SalesType._INVOICE })
        {
            // The credit note is handled first, then the invoice. Each row is found by its type
            // and by the ref read back through SQL, and it must report itself editable before it
            // is deleted.
            Sledger item = Sledger.findByLocationTypRefCod(1, typ, value("select ref from sledger where cod = ? and typ = ?", COD, typ).intValue(), COD);
            assertTrue(item.isEditable(false));
            if (typ == SalesType._INVOICE)
            {
                ProcessModifyInvoice process = new ProcessModifyInvoice();
                process.setDocument(item.getMyIhead());
                process.setSledger(item);
                process.deleteInvoice();
            }
            else
            {
                ProcessModifyCreditNote process = new ProcessModifyCreditNote();
                process.setDocument(item.getMyIhead());
                process.setSledger(item);
                process.deleteCreditNote();
            }
            // The rows left in each document's own source and batch must sum to zero. coalesce
            // turns an emptied batch into 0, where value() would otherwise return null.
            assertEquals(0, value("select coalesce(sum(amount), 0) from nltrans where source = ? and batch = ?", item.getSource(), item.getBatch()).signum());
        }
        // With both documents deleted, the customer's balance is back to zero.
        assertEquals(0, value("select balance from cust where cod = ?", COD).signum());
    }

    /** Sales > File > Open > Invoice, Search twice (Load Details? No): each invoice is listed once. */
    @Test(timeout = 120000)
    public void aSecondSearchListsOnlyItsOwnResults() throws Exception
    {
        recurringInvoice();
        // The search handler is private and is reached by reflection.
        ifrmFindDocument find = ifrmFindDocument.newIFrame(new ProcessModifyInvoice());
        Method search = ifrmFindDocument.class.getDeclaredMethod("beanSelectDetailsPropertyChange", PropertyChangeEvent.class);
        search.setAccessible(true);
        for (int i = 0; i < 2; i++)
        {
            // Each search runs through invokeLater because it asks the Load Details question in a
            // modal dialog; the test thread then polls the showing dialogs for a No button.
            SwingUtilities.invokeLater(() -> { try {
                search.invoke(find, new PropertyChangeEvent(this, "Search", null, Boolean.TRUE));
            } catch (Exception e) { throw new RuntimeException(e); } });
            JButton no = null;
            while (no == null)
            {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w.isShowing() && w instanceof javax.swing.JDialog)
                        no = button((java.awt.Container) w, "No");
                Thread.sleep(100);
            }
            // No is clicked on the event thread, then the test waits for an empty task so that
            // everything the click queued has run before the next search.
            SwingUtilities.invokeAndWait(no::doClick);
            SwingUtilities.invokeAndWait(() -> { });
        }
        JTable list = (JTable) field(find, "tblDetail");
        // The list must hold one row per ihead row in the whole table, so the second search must
        // have replaced the first search's rows instead of adding to them.
        assertEquals(((Number) value("select count(*) from ihead")).intValue(), list.getRowCount());
    }

    @Test
    public void theTurnoverScreenLoadsAPeriodsFigures() throws Exception
    {
        // the sales period end's analyses of May 2031 for a customer of sales rep 1
        java.sql.Date may = new java.sql.Date(new Period("2031-05").getDate().getTime());
        sql("insert into cust_ext (cod, depot, sales_rep) values (?, 1, 1)", COD);
        sql("insert into sanal (product, period, cust, location, cm_sales, cm_qty) values ('P', ?, ?, 1, 30, 3)", may, COD);
        sql("insert into hanal (cod, period, cust, location, cross_hire, cm_sales) values ('H', ?, ?, 1, 'N', 240)", may, COD);
        sql("insert into danal (pdesc, period, cust, location, cm_sales, cm_qty) values ('D', ?, ?, 1, 400, 1)", may, COD);

        // Sales > View > Turnover, period 2031-05, sales rep 1: the rows its LoadWorker loads
        DCSTableModel model = SalesAnalysis.getTurnoverSummary(new Period("2031-05"), null, false, 1);
        assertEquals(0, new BigDecimal("240").compareTo((BigDecimal) model.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) model.getValueAt(1, 1)));
        assertEquals(0, new BigDecimal("400").compareTo((BigDecimal) model.getValueAt(2, 1)));
        assertEquals(0, new BigDecimal("670").compareTo((BigDecimal) model.getValueAt(3, 1)));
    }

    /** Sales > Reports > Customer Product Analysis from a period after the year's start: the year to date counts from that start. */
    @Test
    public void theProductAnalysisYearToDateStartsAtTheYearsStart() throws Exception
    {
        sql("insert into cust (cod, depot, nam) values (?, 1, 'Ledger test')", COD);
        sql("insert into product (cod, description) values (?, 'Service')", COD);
        // Sales of 20 in the year's first period and 30 two periods later.
        Period boy = Dparams.loadBOYPeriod();
        sql("insert into sanal (product, period, cust, location, cm_sales, cm_qty) values (?, ?, ?, 1, 20, 2), (?, ?, ?, 1, 30, 3)",
                COD, boy.getSQLDate(), COD, COD, boy.addMonths(2).getSQLDate(), COD);
        ProcessCustomerProductAnalysis analysis = new ProcessCustomerProductAnalysis(COD, boy.addMonths(2));
        analysis.setFromPeriod(boy.addMonths(2));
        // The analysis runs from the later period, so its amount is the 30 alone, while the year
        // to date adds the earlier 20 for a total of 50.
        CustomerProductAnalysisBean row = (CustomerProductAnalysisBean) ((List) analysis.run()).get(0);
        assertEquals(0, new BigDecimal("30").compareTo(row.getAmount()));
        assertEquals(0, new BigDecimal("50").compareTo(row.getYtdAmount()));
    }

    /** Sales > Procedures > Recurring Invoices, Edit, a new description, then the title bar's close: the invoice keeps its saved description. */
    @Test
    public void aRecurringInvoiceClosedFromItsTitleBarKeepsItsDescription() throws Exception
    {
        recurringInvoice();
        // The template is found in listAll() by its serial, as the list screen would hold it.
        int ser = value("select ser from support where cust = ?", COD).intValue();
        RecurringInvoice listed = (RecurringInvoice) RecurringInvoice.getET().listAll().stream()
                .filter(o -> ((RecurringInvoice) o).getSer() == ser).findFirst().get();
        String saved = listed.getDescription1();
        DlgRecurInvoiceEditor dlg = new DlgRecurInvoiceEditor(listed);
        ((javax.swing.JFormattedTextField) field(dlg, "ftxtDesc1")).setValue("Changed");
        // Setting the field writes through to the template at once, so closing the dialog must put
        // back the description saved before.
        assertEquals("Changed", listed.getDescription1());
        // WINDOW_CLOSING is dispatched straight to the dialog, as closing it from the title bar
        // would send it.
        dlg.dispatchEvent(new java.awt.event.WindowEvent(dlg, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertEquals(saved, listed.getDescription1());
    }

    /** Sales > File > New > Recurring Invoice, a line added with OK, its Edit, a new price, then the title bar's close: the line keeps its price. */
    @Test
    public void aRecurringInvoiceLineClosedFromItsTitleBarKeepsItsPrice() throws Exception
    {
        RecurringInvoiceDetail line = new RecurringInvoiceDetail();
        line.setAmount(new BigDecimal("50.00"));
        // virtualSave() marks the line as added without writing it to the database, which is how
        // the New Recurring Invoice screen holds its lines.
        line.virtualSave();
        dlgRecurringInvoiceItem dlg = new dlgRecurringInvoiceItem(line);
        ((javax.swing.JFormattedTextField) field(dlg, "ftxPrice")).setValue(new BigDecimal("70.00"));
        // After the dialog is closed from its title bar, the price typed in must not reach the
        // line.
        dlg.dispatchEvent(new java.awt.event.WindowEvent(dlg, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertEquals(0, new BigDecimal("50.00").compareTo(line.getAmount()));
    }

    /** Customer view > Generate Adjustment of 25.00, Save, then Save again: each Save posts its own credit and debit lines. */
    @Test
    public void anAdjustmentSavedTwicePostsTwoPairsOfLines() throws Exception
    {
        // The customer row holds every column the adjustment screen needs to save against it.
        sql("insert into cust (depot, cod, nam, add1, policy, calendar, account_type, vat_exempt, suspend, balance, unallocated)"
                + " values (1, ?, 'Ledger test', 'Pier Road', 'NORMAL', 'NORMAL', 'A', 'N', 'N', 0, 0)", COD);
        Customer cust = Customer.findbyLocationCust((short) 1, COD);
        // Both sides of the adjustment are this customer. Each Save must write its own credit and
        // debit ledger rows, so two saves give 2 × 2 = 4 rows.
        ifrmSLAdjustment screen = new ifrmSLAdjustment(cust, new BigDecimal("25.00"));
        ((ie.galrirel.beans.beanCustomerSearch) field(screen, "beanDebitSearch")).setCustomer(cust);
        ((JButton) field(screen, "jbSave")).doClick();
        ((JButton) field(screen, "jbSave")).doClick();
        assertEquals(4, value("select count(*) from sledger where cod = ?", COD).intValue());
    }

    /** Sales > File > New > Credit Note of an account customer's invoice raised for a workshop job: the credit note is linked to the job. */
    @Test
    public void aCreditNoteOfAJobsInvoiceIsLinkedToTheJob() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // The job and its link row use key 990201, tying the job to the invoice's nsuk.
        sql("insert into ws_job (nsuk, job_number, location, status, job_type) values (?, ?, 1, 1, 1)", 990201, 990201);
        sql("insert into ws_job_ihead (id, job_id, ihead_id) values (?, ?, ?)", 990201, 990201, invoice.getNsuk());
        new ProcessCreditNoteSimple(invoice).completeProcess();
        // The credit note must have gained its own link row to the same job.
        assertEquals(1, value("select count(*) from ws_job_ihead w join ihead h on h.nsuk = w.ihead_id where w.job_id = ? and h.doc_type = 'CR'", 990201).intValue());
    }

    /** Sales > File > Open > Invoice, posted by Complete Invoice Processing: Edit, the line's product changed to one sold on another nominal, Save. */
    @Test
    public void anInvoiceLineMovedToAnotherProductLeavesItsOldNominal() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // The second product differs from the fixture's product only in its sales nominal: SAHIRE
        // instead of SACONS.
        sql("insert into product (cod, description, sales_nominal, vcode, dept_group, sell, cost) values (?, 'Hire', 'SAHIRE', 1, 1, 10, 6)", COD + "2");
        // The select takes the new product's own nsuk, so type 990202 points at it.
        sql("insert into product_type (nsuk, product, plu, descr, curr_cost_price, redundant) select ?, nsuk, cod, 'Hire', 6, 'N' from product where cod = ?", 990202, COD + "2");
        Sledger ledger = Sledger.findByLocationTypRefCod(1, SalesType._INVOICE, invoice.getRef(), COD);
        NominalBatch batch = new NominalBatch("MI", "S", (short) 1);
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        ProcessModifyInvoice process = new ProcessModifyInvoice();
        edit(ifrmFindDocument.newIFrame(process), invoice);
        ((ie.torletec.hire.SaleLine) process.getDocument().getSaleLines().get(0)).setProductType(990202);
        process.completeProcess();
        assertEquals(0, value("select coalesce(sum(amount), 0) from nltrans where cod = 'SACONS' and source = 'MI' and batch = ?", batch.getSeq()).signum());
        assertEquals(0, new BigDecimal("-50").compareTo(value("select sum(amount) from nltrans where cod = 'SAHIRE' and source = 'MI' and batch = ?", batch.getSeq())));
    }

    /** View > Transaction Enquiry, an invoice's Credit of its stock line, Save: the goods-in quantity it took is free again. */
    @Test
    public void aCreditNoteOfAStockLineFreesItsGoodsIn() throws Exception
    {
        // The goods-in row for the fixture's product type is inserted before the invoice is
        // raised, so the invoice's stock line can draw on its 10 passed.
        sql("insert into gi_detail (nsuk, product_type, qty_passed, qty_absorbed, lock_count) values (?, ?, 10, 0, 0)", 990201, 990201);
        Ihead invoice = recurringInvoice();
        BigDecimal taken = value("select qty_absorbed from gi_detail where nsuk = ?", 990201);
        assertTrue("the invoice took no goods-in quantity", taken.signum() > 0);

        ProcessCreditNoteSimple credit = new ProcessCreditNoteSimple(invoice);
        // Allocation is switched on so the credit note hands back the goods-in quantity;
        // afterwards no quantity may remain absorbed.
        credit.getDocument().setAllocationRequired(true);
        credit.completeProcess();

        assertEquals(0, value("select qty_absorbed from gi_detail where nsuk = ?", 990201).signum());
    }

    /** A stock line's credit note that put its stock back (as Transaction Enquiry's Credit makes it), opened, its line deleted, saved. */
    @Test
    public void aCreditNoteLineDeletedAfterItsSaveTakesItsStockBackOut() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // The stock on hand at depot 1 after the invoice has sold its line.
        BigDecimal sold = value("select qty_physical from stock where product_type = ? and location = 1", 990201);
        ProcessCreditNoteSimple credit = new ProcessCreditNoteSimple(invoice);
        credit.getDocument().setAllocationRequired(true);
        credit.completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        edit(ifrmFindDocument.newIFrame(process), Ihead.findbyPK((short) 1, COD, ref, "CR"));
        // Allocation is switched on again for the edit. Deleting the only line must take out the
        // stock the credit note put back, leaving the count the invoice left.
        process.getDocument().setAllocationRequired(true);
        ((ie.torletec.hire.SaleLine) process.getDocument().getSaleLines().get(0)).setDeleted();
        process.completeProcess();
        assertEquals(0, sold.compareTo(value("select qty_physical from stock where product_type = ? and location = 1", 990201)));
    }

    /** Sales > File > Open > Credit Note: Edit, the line's product changed to one sold on another nominal, Save. */
    @Test
    public void aCreditNoteLineMovedToAnotherProductLeavesItsOldNominal() throws Exception
    {
        Ihead invoice = recurringInvoice();
        sql("insert into product (cod, description, sales_nominal, vcode, dept_group, sell, cost) values (?, 'Hire', 'SAHIRE', 1, 1, 10, 6)", COD + "2");
        sql("insert into product_type (nsuk, product, plu, descr, curr_cost_price, redundant) select ?, nsuk, cod, 'Hire', 6, 'N' from product where cod = ?", 990202, COD + "2");
        new ProcessCreditNoteSimple(invoice).completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        edit(ifrmFindDocument.newIFrame(process), Ihead.findbyPK((short) 1, COD, ref, "CR"));
        ((ie.torletec.hire.SaleLine) process.getDocument().getSaleLines().get(0)).setProductType(990202);
        process.completeProcess();
        String batch = "source = 'MC' and batch = (select batch from sledger where cod = ? and typ = 12)";
        assertEquals(0, value("select coalesce(sum(amount), 0) from nltrans where cod = 'SACONS' and " + batch, COD).signum());
        // On a credit note the same move shows with the opposite sign: +50 on SAHIRE and nothing
        // left on SACONS in the credit note's MC batch.
        assertEquals(0, new BigDecimal("50").compareTo(value("select sum(amount) from nltrans where cod = 'SAHIRE' and " + batch, COD)));
    }

    /** Sales > File > Open > Credit Note: Edit, the line's product changed to one of another VAT code, Save. */
    @Test
    public void aCreditNoteLineMovedToAnotherVatCodeLeavesItsOldVatCode() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // This product keeps SACONS but carries VAT code 2 instead of 1.
        sql("insert into product (cod, description, sales_nominal, vcode, dept_group, sell, cost) values (?, 'Hire', 'SACONS', 2, 1, 10, 6)", COD + "2");
        sql("insert into product_type (nsuk, product, plu, descr, curr_cost_price, redundant) select ?, nsuk, cod, 'Hire', 6, 'N' from product where cod = ?", 990202, COD + "2");
        new ProcessCreditNoteSimple(invoice).completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        // Sales-ledger goods under VAT code 2 are read before and after the save. The change must
        // equal the line's 50.00 and is taken as an absolute value, so the credit note's sign does
        // not matter.
        String vat = "select coalesce(sum(goods), 0) from vatsum where ledger = 'S' and cod = 2";
        BigDecimal before = value(vat);
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        edit(ifrmFindDocument.newIFrame(process), Ihead.findbyPK((short) 1, COD, ref, "CR"));
        ie.torletec.hire.SaleLine line = (ie.torletec.hire.SaleLine) process.getDocument().getSaleLines().get(0);
        line.setProductType(990202);
        line.setVcode(2);
        process.completeProcess();
        assertEquals(0, new BigDecimal("50").compareTo(value(vat).subtract(before).abs()));
    }

    /** Sales > File > Open > Invoice, posted by Complete Invoice Processing: Edit, the hire line's plant description changed to one on another nominal, Save. */
    @Test
    public void anInvoiceHireLineMovedToAnotherPlantDescriptionLeavesItsOldNominal() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // Two plant descriptions, each with its own rate row, that differ only in their nominal:
        // SAHIRE for COD and SALES for COD + "2".
        sql("insert into pdesc (cod, desc1, nominal, vcode, typ) values (?, 'Mixer', 'SAHIRE', 1, 'B'), (?, 'Breaker', 'SALES', 1, 'B')", COD, COD + "2");
        sql("insert into hrates (pdesc, tender, day1, week) values (?, 'STANDARD', 30, 90), (?, 'STANDARD', 30, 90)", COD, COD + "2");
        sql("insert into ihdetail (doc_type, location, ref, cust, ac_location, line_number, plant_desc, plant_ref, qty, rate, goods, vcode, vrate, vat, charge_period, time_charged, date_out, date_in)"
                + " values ('IN', 1, ?, ?, 1, 2, ?, '1', 1, 30, 30, 1, 0, 0, 'D', 1, current_date, current_date)", invoice.getRef(), COD, COD);
        // The invoice is read again so that its hire line, written after the fixture loaded it, is
        // part of the document.
        invoice = Ihead.findbyPK((short) 1, COD, String.valueOf(invoice.getRef()), "IN");
        Sledger ledger = Sledger.findByLocationTypRefCod(1, SalesType._INVOICE, invoice.getRef(), COD);
        NominalBatch batch = new NominalBatch("MI", "S", (short) 1);
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        ProcessModifyInvoice process = new ProcessModifyInvoice();
        edit(ifrmFindDocument.newIFrame(process), invoice);
        ((InvoiceHireDetail) process.getDocument().getRentalLines().get(0)).setPdesc(COD + "2");
        // Moving the hire line to COD + "2" must clear SAHIRE in the batch and leave the line's
        // -30 on SALES.
        process.completeProcess();
        assertEquals(0, value("select coalesce(sum(amount), 0) from nltrans where cod = 'SAHIRE' and source = 'MI' and batch = ?", batch.getSeq()).signum());
        assertEquals(0, new BigDecimal("-30").compareTo(value("select sum(amount) from nltrans where cod = 'SALES' and source = 'MI' and batch = ?", batch.getSeq())));
    }

    /** Sales > File > Open > Credit Note: Edit, the hire line's plant description changed to one on another nominal, Save. */
    @Test
    public void aCreditNoteHireLineMovedToAnotherPlantDescriptionLeavesItsOldNominal() throws Exception
    {
        Ihead invoice = recurringInvoice();
        sql("insert into pdesc (cod, desc1, nominal, vcode, typ) values (?, 'Mixer', 'SAHIRE', 1, 'B'), (?, 'Breaker', 'SALES', 1, 'B')", COD, COD + "2");
        sql("insert into hrates (pdesc, tender, day1, week) values (?, 'STANDARD', 30, 90), (?, 'STANDARD', 30, 90)", COD, COD + "2");
        sql("insert into ihdetail (doc_type, location, ref, cust, ac_location, line_number, plant_desc, plant_ref, qty, rate, goods, vcode, vrate, vat, charge_period, time_charged, date_out, date_in)"
                + " values ('IN', 1, ?, ?, 1, 2, ?, '1', 1, 30, 30, 1, 0, 0, 'D', 1, current_date, current_date)", invoice.getRef(), COD, COD);
        // The credit note is made from the invoice read again, so it copies the hire line too.
        new ProcessCreditNoteSimple(Ihead.findbyPK((short) 1, COD, String.valueOf(invoice.getRef()), "IN")).completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        edit(ifrmFindDocument.newIFrame(process), Ihead.findbyPK((short) 1, COD, ref, "CR"));
        ((InvoiceHireDetail) process.getDocument().getRentalLines().get(0)).setPdesc(COD + "2");
        process.completeProcess();
        // The credit note's batch is found through its typ 12 ledger row; the moved hire line must
        // leave SAHIRE at zero and put +30 on SALES.
        String batch = "source = 'MC' and batch = (select batch from sledger where cod = ? and typ = 12)";
        assertEquals(0, value("select coalesce(sum(amount), 0) from nltrans where cod = 'SAHIRE' and " + batch, COD).signum());
        assertEquals(0, new BigDecimal("30").compareTo(value("select sum(amount) from nltrans where cod = 'SALES' and " + batch, COD)));
    }

    /** Sales > File > Open > Credit Note: Edit, the hire line's plant description changed to one of another VAT code, Save. */
    @Test
    public void aCreditNoteHireLineMovedToAnotherVatCodeLeavesItsOldVatCode() throws Exception
    {
        Ihead invoice = recurringInvoice();
        // Here the second plant description differs in its VAT code, 2 instead of 1.
        sql("insert into pdesc (cod, desc1, nominal, vcode, typ) values (?, 'Mixer', 'SAHIRE', 1, 'B'), (?, 'Breaker', 'SALES', 2, 'B')", COD, COD + "2");
        sql("insert into hrates (pdesc, tender, day1, week) values (?, 'STANDARD', 30, 90), (?, 'STANDARD', 30, 90)", COD, COD + "2");
        sql("insert into ihdetail (doc_type, location, ref, cust, ac_location, line_number, plant_desc, plant_ref, qty, rate, goods, vcode, vrate, vat, charge_period, time_charged, date_out, date_in)"
                + " values ('IN', 1, ?, ?, 1, 2, ?, '1', 1, 30, 30, 1, 0, 0, 'D', 1, current_date, current_date)", invoice.getRef(), COD, COD);
        new ProcessCreditNoteSimple(Ihead.findbyPK((short) 1, COD, String.valueOf(invoice.getRef()), "IN")).completeProcess();
        String ref = value("select ref from sledger where cod = ? and typ = 12", COD).toString();
        String vat = "select coalesce(sum(goods), 0) from vatsum where ledger = 'S' and cod = 2";
        // Goods under VAT code 2 are read before the edit so they can be compared with the figure
        // after it.
        BigDecimal before = value(vat);
        ProcessModifyCreditNote process = new ProcessModifyCreditNote();
        edit(ifrmFindDocument.newIFrame(process), Ihead.findbyPK((short) 1, COD, ref, "CR"));
        InvoiceHireDetail line = (InvoiceHireDetail) process.getDocument().getRentalLines().get(0);
        line.setPdesc(COD + "2");
        line.setVcode(2);
        process.completeProcess();
        // code 2 takes the line's goods, which code 1 gives back
        assertEquals(0, new BigDecimal("30").compareTo(value(vat).subtract(before).abs()));
    }

    /** Sales > File > Open > Invoice, posted by Complete Invoice Processing: Edit, the hire line's plant description changed to one of another VAT code, Save. */
    @Test
    public void anInvoiceHireLineMovedToAnotherVatCodeLeavesItsOldVatCode() throws Exception
    {
        Ihead invoice = recurringInvoice();
        sql("insert into pdesc (cod, desc1, nominal, vcode, typ) values (?, 'Mixer', 'SAHIRE', 1, 'B'), (?, 'Breaker', 'SALES', 2, 'B')", COD, COD + "2");
        sql("insert into hrates (pdesc, tender, day1, week) values (?, 'STANDARD', 30, 90), (?, 'STANDARD', 30, 90)", COD, COD + "2");
        sql("insert into ihdetail (doc_type, location, ref, cust, ac_location, line_number, plant_desc, plant_ref, qty, rate, goods, vcode, vrate, vat, charge_period, time_charged, date_out, date_in)"
                + " values ('IN', 1, ?, ?, 1, 2, ?, '1', 1, 30, 30, 1, 0, 0, 'D', 1, current_date, current_date)", invoice.getRef(), COD, COD);
        invoice = Ihead.findbyPK((short) 1, COD, String.valueOf(invoice.getRef()), "IN");
        Sledger ledger = Sledger.findByLocationTypRefCod(1, SalesType._INVOICE, invoice.getRef(), COD);
        NominalBatch batch = new NominalBatch("MI", "S", (short) 1);
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        String vat = "select coalesce(sum(goods), 0) from vatsum where ledger = 'S' and cod = 2";
        // On the completed invoice the change is checked with its sign: goods under code 2 must
        // rise by exactly 30.
        BigDecimal before = value(vat);
        ProcessModifyInvoice process = new ProcessModifyInvoice();
        edit(ifrmFindDocument.newIFrame(process), invoice);
        InvoiceHireDetail line = (InvoiceHireDetail) process.getDocument().getRentalLines().get(0);
        line.setPdesc(COD + "2");
        line.setVcode(2);
        process.completeProcess();
        assertEquals(0, new BigDecimal("30").compareTo(value(vat).subtract(before)));
    }

    /** Sales > Procedures > Recurring Invoices, Delete of a recurring invoice as the list loads it: its lines go too. */
    @Test
    public void aDeletedRecurringInvoiceLeavesNoLines() throws Exception
    {
        recurringInvoice();
        int ser = value("select ser from support where cust = ?", COD).intValue();
        RecurringInvoice listed = (RecurringInvoice) RecurringInvoice.getET().listAll().stream()
                .filter(o -> ((RecurringInvoice) o).getSer() == ser).findFirst().get();
        // The template is marked deleted and saved, as the list's Delete does, and its lines must
        // go with it.
        listed.setDeleted();
        listed.save();
        assertEquals(0, value("select count(*) from support_detail where support_ser = ?", ser).intValue());
    }

    /** Sales > File > New > Payment of 39.36 into the bank account; Open > Customer, Edit of the payment to 50.00, OK. */
    @Test
    public void aChangedBankPaymentMovesItsBankAccount() throws Exception
    {
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", BigDecimal.ZERO, BigDecimal.ZERO);
        // The system cash account is replaced with CASH01 for this test and restored in finally,
        // while the payment itself names BANK01.
        String cash = SystemInfo.getCashAccount();
        SystemInfo.setCashAccount("CASH01");
        try
        {
            ProcessPayment payment = new ProcessPayment();
            payment.setCurrentCustomer(Customer.findbyLocationCust((short) 1, COD));
            payment.setCurrentDepot(Depot.findbyPK((short) 1));
            payment.setCashAccount("BANK01");
            payment.setCurrentPayment(new BigDecimal("39.36"));
            payment.setCurrentPaymentDate(new Date());
            payment.setCurrentReference("CHQ1");
            // Adding the payment to a new batch is what writes it.
            new ProcessPaymentBatch().addProcessPayment(payment);

            // The payment is found through the customer's only ledger row and changed to 50.00;
            // the DP postings on BANK01 in its batch must then total 50.00.
            ProcessModifyPayment modified = new ProcessModifyPayment(Sledger.findbyPK(value("select ser from sledger where cod = ?", COD).intValue()));
            modified.setCurrentPayment(new BigDecimal("50.00"));
            modified.completePayment();
        }
        finally
        {
            SystemInfo.setCashAccount(cash);
        }
        assertEquals(0, new BigDecimal("50.00").compareTo(value("select sum(amount) from nltrans where cod = 'BANK01' and source = 'DP' and batch = (select batch from sledger where cod = ?)", COD)));
    }

    /** Sales > File > New > Payment of 39.36 into the bank account; View > Sales Enquiry, Delete of the payment. */
    @Test
    public void aDeletedBankPaymentIsTakenOffItsBankAccount() throws Exception
    {
        BigDecimal batch;
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", BigDecimal.ZERO, BigDecimal.ZERO);
        String cash = SystemInfo.getCashAccount();
        SystemInfo.setCashAccount("CASH01");
        try
        {
            ProcessPayment payment = new ProcessPayment();
            payment.setCurrentCustomer(Customer.findbyLocationCust((short) 1, COD));
            payment.setCurrentDepot(Depot.findbyPK((short) 1));
            payment.setCashAccount("BANK01");
            payment.setCurrentPayment(new BigDecimal("39.36"));
            payment.setCurrentPaymentDate(new Date());
            payment.setCurrentReference("CHQ1");
            new ProcessPaymentBatch().addProcessPayment(payment);

            // The batch number is read while the payment still exists, since the delete removes
            // the row it is found through.
            batch = value("select batch from sledger where cod = ?", COD);
            new ProcessDeletePayment(Sledger.findbyPK(value("select ser from sledger where cod = ?", COD).intValue())).completePayment();
        }
        finally
        {
            SystemInfo.setCashAccount(cash);
        }
        // After the delete, the payment's BANK01 postings in that batch must net to zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(value("select sum(amount) from nltrans where cod = 'BANK01' and source = 'DP' and batch = ?", batch.intValue())));
    }

    /** Sales > File > New > Payment: two payments added, the first deleted, the second picked from the list and added again. */
    @Test
    public void aPaymentAddedAgainAfterAnEarlierOneIsDeletedKeepsItsRow() throws Exception
    {
        sql("insert into cust (cod, depot, nam, balance, unallocated) values (?, ?, ?, ?, ?)", COD, 1, "Ledger test", BigDecimal.ZERO, BigDecimal.ZERO);
        // Both payments go into the same batch and are listed in the order they were added.
        ProcessPaymentBatch batch = new ProcessPaymentBatch();
        for (String ref : new String[] { "CHQ1", "CHQ2" })
        {
            ProcessPayment payment = new ProcessPayment();
            payment.setCurrentCustomer(Customer.findbyLocationCust((short) 1, COD));
            payment.setCurrentDepot(Depot.findbyPK((short) 1));
            payment.setCashAccount("CASH01");
            payment.setCurrentPayment(new BigDecimal("10.00"));
            payment.setCurrentPaymentDate(new Date());
            payment.setCurrentReference(ref);
            batch.addProcessPayment(payment);
        }
        // Once index 0, CHQ1, is removed, index 0 is CHQ2, and adding it again must not give it a
        // second row.
        batch.removePayment(batch.getProcessPayment(0));
        batch.addProcessPayment(batch.getProcessPayment(0));
        assertEquals(1, batch.getPaymentsTM().getRowCount());
    }

    /** Reports > Statement Run of a balance-forward customer with two like invoices in the period: both are listed. */
    @Test
    public void aBalanceForwardStatementListsTwoLikeInvoices() throws Exception
    {
        sql("insert into cust (cod, depot, nam, statement, balance, unallocated) values (?, 1, 'Ledger test', 'B', 0, 0)", COD);
        // Two invoices alike in every field, including ref 7, amount 12.30 and source MI, so only
        // their serials tell them apart.
        for (int i = 0; i < 2; i++)
        {
            Sledger invoice = new Sledger(SalesType.INVOICE);
            invoice.setDepot((short) 1);
            invoice.setCod(COD);
            invoice.setDat(new Date());
            invoice.setPeriod(new Period(new Date()).getDate());
            invoice.setAmount(new BigDecimal("12.30"));
            invoice.setOs(new BigDecimal("12.30"));
            invoice.setLocation((short) 1);
            invoice.setRef("7");
            invoice.setDescription("Invoice");
            invoice.setSource("MI");
            invoice.save();
        }
        rptStatementBalForward statement = new rptStatementBalForward(new Period(new Date()), Customer.findbyLocationCust((short) 1, COD), false);
        // Three rows means the two invoices plus one row of another kind; a report that merged
        // like rows would show one row fewer.
        assertEquals(3, statement.getTableModel().getRowCount());
    }

    /** Reports > Statement Run of a balance-forward customer whose only posting in the period is a debit journal of -30.00: it opened at 0. */
    @Test
    public void aBalanceForwardStatementBacksOutANegativeDebit() throws Exception
    {
        sql("insert into cust (cod, depot, nam, statement, balance, unallocated) values (?, 1, 'Ledger test', 'B', 0, 0)", COD);
        // A debit journal of -30.00 is the customer's only posting in the period.
        Sledger journal = new Sledger(SalesType.DEBIT_JOURNAL);
        journal.setDepot((short) 1);
        journal.setCod(COD);
        journal.setDat(new Date());
        journal.setPeriod(new Period(new Date()).getDate());
        journal.setAmount(new BigDecimal("-30.00"));
        journal.setOs(new BigDecimal("-30.00"));
        journal.setLocation((short) 1);
        journal.setRef("7");
        journal.setDescription("Journal");
        journal.setSource("SJ");
        journal.save();
        rptStatementBalForward statement = new rptStatementBalForward(new Period(new Date()), Customer.findbyLocationCust((short) 1, COD), false);
        // The first row's column 5 must be zero for this customer.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) statement.getTableModel().getValueAt(0, 5)));
    }

    /** Sales > Procedures > Small Balance Write Off, Negative, up to 5.00, of an account 3.00 in credit. */
    @Test
    public void aCreditBalanceWriteOffGoesToDiscountReceived() throws Exception
    {
        // The account is 3.00 in credit, with a balance of -3, made up of one credit note whose
        // outstanding amount is stored as 3.00.
        sql("insert into cust (cod, depot, nam, bad_debt, balance, unallocated) values (?, 1, 'Ledger test', 'N', -3, 0)", COD);
        Sledger credit = new Sledger(SalesType.CREDIT_NOTE);
        credit.setDepot((short) 1);
        credit.setCod(COD);
        credit.setDat(new Date());
        credit.setPeriod(new Period(new Date()).getDate());
        credit.setAmount(new BigDecimal("-3.00"));
        credit.setOs(new BigDecimal("3.00"));
        credit.setLocation((short) 1);
        credit.setRef("1");
        credit.setSource("MC");
        credit.save();
        Customer customer = Customer.findbyLocationCust((short) 1, COD);
        // The write-off covers depot 1, from this customer to the same customer, negative balances
        // up to 5.00, described COD; valid() must accept these settings before the run.
        ProcessSmallBalanceWriteOff process = new ProcessSmallBalanceWriteOff(Depot.findbyPK((short) 1), customer, customer,
                ProcessSmallBalanceWriteOff._NEGATIVE, new BigDecimal("5.00"), COD);
        assertTrue(process.valid());
        process.runProcess();
        // The 3.00 credit is written off to DISCRE; the DP rows described COD on that account sum
        // to -3.
        assertEquals(0, new BigDecimal("-3").compareTo(value("select sum(amount) from nltrans where source = 'DP' and description = ? and cod = 'DISCRE'", COD)));
    }

    /** Bad Debt Write Off of a part-paid invoice: the VAT still outstanding, to the cent. */
    @Test
    public void aPartPaidInvoiceWritesOffItsOutstandingVatToTheCent() throws Exception
    {
        // The invoice of 1230.00 carries 230.00 VAT, and 615.55 of it is still outstanding.
        sql("insert into cust (cod, depot, nam, location, bad_debt, balance, unallocated) values (?, 1, 'Ledger test', 1, 'N', 615.55, 0)", COD);
        Sledger invoice = new Sledger(SalesType.INVOICE);
        invoice.setDepot((short) 1);
        invoice.setCod(COD);
        invoice.setDat(new Date());
        invoice.setPeriod(new Period(new Date()).getDate());
        invoice.setAmount(new BigDecimal("1230.00"));
        invoice.setVat(new BigDecimal("230.00"));
        invoice.setOs(new BigDecimal("615.55"));
        invoice.setLocation((short) 1);
        invoice.setRef("1");
        invoice.setSource("MI");
        invoice.save();
        ProcessBadDebtWriteOff process = new ProcessBadDebtWriteOff();
        process.setCustomer((short) 1, COD);
        process.completeProcess();
        // The write-off's VAT is the outstanding share of the invoice's VAT: 230.00 × 615.55 /
        // 1230.00 = 115.1028..., rounded to 115.10 and stored as a negative on the typ 16 row.
        assertEquals(0, new BigDecimal("-115.10").compareTo(value("select vat from sledger where cod = ? and typ = 16", COD)));
    }

    /** Bad Debt Recovery of a written-off customer: its batch balances, so no out-of-balance stop. */
    @Test(timeout = 60000)
    public void aRecoveryAfterAWriteOffPostsABalancedBatch() throws Exception
    {
        // An invoice of 123.00 with 23.00 VAT, of which 100.00 is still outstanding, is written
        // off and then recovered in full.
        sql("insert into cust (cod, depot, nam, location, bad_debt, balance, unallocated) values (?, 1, 'Ledger test', 1, 'N', 100, 0)", COD);
        Sledger invoice = new Sledger(SalesType.INVOICE);
        invoice.setDepot((short) 1);
        invoice.setCod(COD);
        invoice.setDat(new Date());
        invoice.setPeriod(new Period(new Date()).getDate());
        invoice.setAmount(new BigDecimal("123.00"));
        invoice.setVat(new BigDecimal("23.00"));
        invoice.setOs(new BigDecimal("100.00"));
        invoice.setLocation((short) 1);
        invoice.setRef("1");
        invoice.setSource("MI");
        invoice.save();
        ProcessBadDebtWriteOff writeOff = new ProcessBadDebtWriteOff();
        writeOff.setCustomer((short) 1, COD);
        writeOff.completeProcess();
        ProcessBadDebtRecovery recovery = new ProcessBadDebtRecovery();
        recovery.setCustomer((short) 1, COD);
        recovery.setAmount(new BigDecimal("100.00"));
        recovery.setReference("1");
        // The recovery's BR batch, found through the typ 18 ledger row, must sum to zero; the
        // test's timeout limits how long the run may take.
        recovery.completeProcess(null);
        assertEquals(0, BigDecimal.ZERO.compareTo(value("select sum(amount) from nltrans where source = 'BR' and batch = (select batch from sledger where cod = ? and typ = 18)", COD)));
    }

    /** Sales > Reports > Turnover Report, a period range, for a customer code that another depot has too. */
    @Test
    public void theTurnoverRangeCountsEachCustomerOnce() throws Exception
    {
        // The same code exists in depots 1 and 2 under different names, and only depot 1 has
        // turnover.
        sql("insert into cust (cod, depot, nam) values (?, 1, 'Ledger test'), (?, 2, 'Other depot')", COD, COD);
        java.sql.Date period = new Period(new Date()).getSQLDate();
        sql("insert into turnover (cod, depot, period, typ, amount) values (?, 1, ?, 2, 100)", COD, period);
        ProcessTurnover turnover = new ProcessTurnover();
        // A range with the same period at both ends.
        turnover.setString(ProcessTurnover._TYPE, "(Range)");
        turnover.setDate(ProcessTurnover._FROM_PERIOD, period);
        turnover.setDate(ProcessTurnover._TO_PERIOD, period);
        turnover.runEnquiry(false);
        javax.swing.table.TableModel rows = turnover.getTableModel();
        int seen = 0;
        // Each row with COD in column 1 is counted and must carry depot 1's name; exactly one such
        // row is allowed.
        for (int i = 0; i < rows.getRowCount(); i++)
            if (COD.equals(rows.getValueAt(i, 1).toString().trim()))
            {
                seen++;
                assertEquals("Ledger test", rows.getValueAt(i, 2).toString().trim());
            }
        assertEquals(1, seen);
    }

    /** Sales > File > New > Recurring Invoice of 50.00 plus VAT, invoiced by Recurring Invoices > Calculate. */
    private static Ihead recurringInvoice() throws Exception
    {
        // The customer, product and product type are created only on the first call within a test,
        // so a second call raises a second invoice for the same customer.
        if (value("select count(*) from cust where cod = ?", COD).intValue() == 0)
        {
            sql("insert into cust (depot, cod, nam, add1, policy, calendar, account_type, vat_exempt, suspend, balance, unallocated)"
                    + " values (1, ?, 'Ledger test', 'Pier Road', 'NORMAL', 'NORMAL', 'A', 'N', 'N', 0, 0)", COD);
            // The product sells on nominal SACONS under VAT code 1; the product type takes the
            // product's own nsuk through the select.
            sql("insert into product (cod, description, sales_nominal, vcode, dept_group, sell, cost) values (?, 'Service', 'SACONS', 1, 1, 10, 6)", COD);
            sql("insert into product_type (nsuk, product, plu, descr, curr_cost_price, redundant) select ?, nsuk, cod, 'Service', 6, 'N' from product where cod = ?", 990201, COD);
        }
        RecurringInvoice template = new RecurringInvoice();
        template.setCustomer(Customer.findbyLocationCust((short) 1, COD));
        // The next date is the operating date, so processing invoices the template at once.
        template.setNextDate(SystemInfo.getOperatingDate());
        template.setMths((short) 1);
        RecurringInvoiceDetail line = new RecurringInvoiceDetail();
        line.setProduct(990201);
        line.setAmount(new BigDecimal("50.00"));
        line.setVcode((short) 1);
        // The line is held with virtualSave() before it joins the template, and the template's
        // save writes both.
        line.virtualSave();
        template.addDetail(line);
        template.save();
        // processInvoice() returns the new invoice's number, which is used as the ref to read the
        // IN head back for depot 1 and COD.
        return Ihead.findbyPK((short) 1, COD, String.valueOf(new ProcessRecurringInvoice(template).processInvoice()), "IN");
    }

    /** A find window's Edit on a listed document. */
    private static void edit(ifrmFindDocument find, Ihead document) throws Exception
    {
        // A fresh desktop pane is installed before every edit, then the find window's private
        // handler is called as its Edit button would call it, with the document passed as a
        // BusinessDocument.
        HelperSwing.setDesktop(new JDesktopPane());
        Method edit = ifrmFindDocument.class.getDeclaredMethod("handleEditDocument", ie.torletec.hire.BusinessDocument.class);
        edit.setAccessible(true);
        edit.invoke(find, document);
    }

    /**
     * Depth-first search of a container for a button whose text matches the given text exactly.
     * The first match in component order wins, and null means there is none. A nested container is
     * searched once to test for a match and again to return it.
     */
    private static JButton button(java.awt.Container c, String text)
    {
        for (java.awt.Component k : c.getComponents())
        {
            if (k instanceof JButton && text.equals(((JButton) k).getText()))
                return (JButton) k;
            if (k instanceof java.awt.Container && button((java.awt.Container) k, text) != null)
                return button((java.awt.Container) k, text);
        }
        return null;
    }

    /**
     * Binds each value by position with setObject and returns column 1 of the first row as a
     * BigDecimal, so counts, ids and refs all come back as numbers that callers convert with
     * intValue() or toString(). A SQL null comes back as null, which is why sums over possibly
     * empty sets are wrapped in coalesce.
     */
    private static BigDecimal value(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ResultSet rs = ps.executeQuery();
        rs.next();
        BigDecimal v = rs.getBigDecimal(1);
        rs.close();
        ps.close();
        return v;
    }

    private static Object field(Object o, String name) throws Exception
    {
        // Looks only at fields declared by the object's own runtime class, not inherited ones, and
        // opens private access before reading.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Runs one insert, update or delete with its values bound in order, then closes the statement.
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
