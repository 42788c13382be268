/*
 * Integration tests of the point-of-hire processes against the configured database: most tests
 * build contracts through ProcessNewContract and addHire, then drive a return, off-hire,
 * collection, exchange, edit, loan, disposal, hire calculation or enquiry and check the rows
 * written with plain SQL. logIn connects, fixes the operating date at the 15th, 08:00, runs clean
 * and seeds the hire register, the weekly description T9HC with STANDARD rates, items H1 and H2 at
 * status 1 and the customer. Tests needing other rows insert them first. The screen tests open the
 * real editors and answer their dialogs from a daemon thread that polls for the window and acts on
 * the event thread. Charges below are traced from the seeded week rate of 200 over five charged
 * days.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.DlgDisposalLineEditor;
import ie.galrirel.PointOfHireUI.DlgRentalLineEditor;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCompleteInvoices;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep5Panel;
import ie.torletec.hire.contract.report.ui.IfrmDocketReview;
import ie.torletec.hire.contract.report.ui.IfrmReverseDocket;
import ie.torletec.hire.jobcard.ui.ContractMovementSearchIFrame;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Point of hire: a contract for two plant items made as the contract editor makes it (customer,
 * Add Hire through the rental line manager, Save), then one item returned: its hire charge is
 * invoiced, the other stays on hire. The seeded NORMAL policy charges weekdays only, a week of 5
 * days, the return day only when the item is back after its time out.
 */
public class ProcessReturnTest
{
    /**
     * Customer code; it is also the product's cod and plu and the description of the department
     * and group made in the plant-list test, so clean finds all of these by it.
     */
    private static final String CUST = "T9HIRE";
    /**
     * Serialised ("S"), weekly ("W") description of the items H1 and H2; most charges in these
     * tests are on its week rate of 200.
     */
    private static final String PDESC = "T9HC";
    /** a quantity (type P) plant description: its lines name no item */
    private static final String PDESC_P = "T9HP";
    /** a plant description charged by the day */
    private static final String PDESC_D = "T9HD";
    /** a policy that invoices a hire every week */
    private static final String POLICY_WEEKLY = "T9WEEK";
    /** a product sold on a contract */
    private static final int PRODUCT = 990611;
    /** the hire register: a contract line (Chdetail) always names it */
    private static final String REGISTER = "H";
    /**
     * Set only when this run inserted the register row, so cleanUp never deletes a register that
     * was already in the database.
     */
    private boolean addedRegister;
    /**
     * True when this run inserted job type 1; cleanUp then deletes that row and nothing else.
     */
    private boolean addedJobType;
    /**
     * Same as addedJobType, for job type 4.
     */
    private boolean addedInspectionType;
    /**
     * A configuration row made by a test; cleanUp marks it deleted and saves it, and leaves it
     * alone when it is null.
     */
    private SystemConfiguration addedOption;

    /**
     * Runs before every test, so each one starts from the same seeded customer, items and rates.
     */
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // The 15th at 08:00 is the return time most tests use; tests that must date a contract
        // earlier set the operating date back to the 7th and forward again.
        SystemInfo.setOperatingDate(at(15, 8, 0));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Runs before the inserts, so rows left by a run that stopped before cleanUp cannot clash
        // with the seeding.
        clean();
        // The insert is skipped when the register already exists; sql then returns 0, which leaves
        // addedRegister false.
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", REGISTER, "Hire") == 1;
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode) values (?, ?, ?, ?, ?)", PDESC, "Scissor lift", "S", "W", 1);
        // Day rates 50 to 200 and a week of 200; a charge on the week rate is 200 / 5 = 40 a day,
        // so 6 days give 1.2 weeks, 240.
        sql("insert into hrates (pdesc, tender, day1, day2, day3, day4, day5, day6, week, hr, half_day, same, min_charge)"
                + " values (?, ?, 50, 100, 140, 170, 200, 200, 200, 0, 0, 0, 0)", PDESC, "STANDARD");
        // Both items start at status 1 at location 1, the state every status check later compares
        // with.
        for (String reg : new String[] { "H1", "H2" })
            sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", reg, REGISTER, PDESC, 1, 1, 0);
        // Zero discounts, so charged amounts equal the rates; the customer's policy, calendar and
        // tender are copied onto its contracts.
        sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Hire test customer", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
    }

    /**
     * Runs after every test, even a failed one.
     */
    @After
    public void cleanUp() throws Exception
    {
        // clean first, since it removes the rows that could still refer to the register and job
        // types below.
        clean();
        if (addedRegister)
            sql("delete from asset_reg where cod = ?", REGISTER);
        // The job types are deleted by the nsuk the tests inserted them with, 1 and 4.
        if (addedJobType)
            sql("delete from ws_job_type where nsuk = ?", 1);
        if (addedInspectionType)
            sql("delete from ws_job_type where nsuk = ?", 4);
        if (addedOption != null)
        {
            // The option row is removed through its own object: marked deleted, then saved.
            addedOption.setDeleted();
            addedOption.save();
        }
    }

    /**
     * Whole cycle: a two-item contract, its docket PDF, a return of one item, its invoice and
     * return docket, and the contract enquiry.
     */
    @Test
    public void aReturnedItemIsChargedItsDaysOnHireAndInvoiced() throws Exception
    {
        // The customer is looked up by depot 1 and code; the same object serves the contract and
        // the return.
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        // Monday 7 December 09:00
        addHire(contract, "H1", at(7, 9, 0));
        // Both items go out at the same time, the 7th at 09:00, so they carry the same time out.
        addHire(contract, "H2", at(7, 9, 0));
        // completeProcess saves the contract; its number is read back from getDocument afterwards.
        contract.completeProcess();

        int number = contract.getDocument().getNumber();
        // The header must carry the customer's NORMAL policy and calendar and STANDARD tender.
        ResultSet rs = query("select policy, calendar, tender from chead where location = ? and contract = ?", 1, number);
        assertTrue("the contract was not saved", rs.next());
        assertEquals("NORMAL", rs.getString(1).trim());
        assertEquals("NORMAL", rs.getString(2).trim());
        assertEquals("STANDARD", rs.getString(3).trim());
        assertEquals(2, count("select count(*) from chdetail where location = ? and contract = ?", 1, number));
        // Both items have left status 1, at which they were seeded, for status 2.
        assertEquals(2, count("select count(*) from singles where pdesc = ? and stat = 2", PDESC));
        // the report desktop's Orders / Returns lists the contract's docket
        assertEquals("Contract", Hmhead.getTableModel(1, CUST, "Orders").getValueAt(0, 0));
        // Docket Reprint › Email saves the contract's docket (type 1) as a PDF in the e-mail spool
        // folder for the mail form (the screen as its subclasses make it, with no desktop to list)
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // The expected name is the spool path, customer, "-Contract-", number and ".pdf"; deleting
        // it first makes exists() prove this call wrote it.
        File pdf = new File(LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + CUST + "-Contract-" + number + ".pdf");
        pdf.delete();
        new IfrmDocketReview(true).saveDocket(1, number, 1);
        assertTrue("no docket PDF " + pdf, pdf.exists());
        // ISO-8859-1 maps each byte to one character, so a PDF's leading "%PDF" reads back
        // unchanged.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Removed so the spool folder is left as the test found it.
        pdf.delete();

        // back on Tuesday 15 December at 08:00, before the 09:00 time out: Monday to Friday and
        // Monday 14 are charged, 6 days, 6 / 5 = 1.2 weeks at 200 a week
        ProcessReturn process = new ProcessReturn();
        // brought back to the depot by the customer: no collection by a driver
        process.setDriverRequired(false);
        // Out on the 7th at 09:00, back on the 15th at 08:00: weekdays 7 to 11 are 5 days, the
        // 14th makes 6, weekends are not charged, and the 15th is not, being before 09:00.
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        // Only H1's line is picked; trim removes trailing spaces from the stored reg before it is
        // compared.
        for (Object line : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
            if ("H1".equals(((RentalLine) line).getReg().trim()))
                process.addDetailLine((DetailLine) line);
        process.completeProcess();

        // Each invoice line is joined to its header on doc type, location and ref, so goods can be
        // read at both levels.
        rs = query("select d.dayes, d.time_charged, d.goods, h.goods, h.vat from ihdetail d join ihead h"
                + " on h.doc_type = d.doc_type and h.location = d.location and h.ref = d.ref where d.cust = ? and d.plant_ref = ?", CUST, "H1");
        assertTrue("no invoice line for the returned item", rs.next());
        assertEquals(6, rs.getInt(1));
        // compareTo ignores scale, so 1.2 and 1.20 count as equal.
        assertEquals(0, new BigDecimal("1.20").compareTo(rs.getBigDecimal(2)));
        assertEquals(0, new BigDecimal("240.00").compareTo(rs.getBigDecimal(3)));
        assertEquals(0, new BigDecimal("240.00").compareTo(rs.getBigDecimal(4)));
        // Header goods equal the line's 240 as it is the only line; the VAT, 55.20, is 23% of 240.
        assertEquals(0, new BigDecimal("55.20").compareTo(rs.getBigDecimal(5)));
        assertFalse("one invoice line for one returned item", rs.next());
        // Only H2's line stays on the contract.
        assertEquals(1, count("select count(*) from chdetail where location = ? and contract = ?", 1, number));
        // Of H1 and H2 one is back at status 1, H1, the item returned.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and stat = 1", PDESC));
        // the return docket's line is dated the day of the return, and the docket builds for print
        int docket = process.getReturnDocket().getDocNumber();
        // The return docket (doc_type 2) has a line dated the 15th: at(15, 0, 0) drops the time so
        // it matches a date column.
        assertEquals(1, count("select count(*) from hmdetail where doc_type = 2 and location = ? and doc_number = ? and dat = ?",
                1, docket, new java.sql.Date(at(15, 0, 0).getTime())));
        // The docket is built for doc type 2, the type of the return docket in the query above,
        // with the one returned line as its only row.
        assertEquals(1, new ie.torletec.hire.contract.report.HireDocket(1, 2, docket, 0).getModel().getRowCount());

        // the contract enquiry (Open › Contract, ifrmFindDocument): the contract, to be opened, and
        // its lines on and off hire
        ProcessFindDocument finder = new ProcessModifyContract().getFindProcess();
        // Both the finder and its query helper are given the customer, as the enquiry screen sets
        // both.
        finder.setCustomer(customer);
        finder.getQueryHelper().setCustomer(customer);
        finder.loadDocumentTable();
        // Column 0 holds the document object itself in its shadow value, so its number can be
        // compared with the contract's.
        assertEquals(number, ((BusinessDocument) finder.getDocumentTM().getShadowValueAt(0, 0)).getNumber());
        assertEquals(Boolean.TRUE, finder.getDocumentTM().getShadowValueAt(0, 1));
        finder.loadDetailTable();
        // Two rows: H2 still on hire and H1 returned.
        assertEquals(2, finder.getDetailTM().getRowCount());
        // Search again: the window clears the list, and the line on hire and the one returned are
        // listed again
        finder.getDetailTM().setRowCount(0);
        // After the list is cleared, the reload must give two rows again, neither none nor four.
        finder.loadDetailTable();
        assertEquals(2, finder.getDetailTM().getRowCount());
        // Column 3 differs between the two rows, so the reload did not list one line twice.
        assertNotEquals(finder.getDetailTM().getValueAt(0, 3), finder.getDetailTM().getValueAt(1, 3));
    }

    /**
     * Each invoice line must land on an invoice of its own contract even when lines of two
     * contracts are returned in one go.
     */
    @Test
    public void itemsOfTwoContractsReturnedTogetherAreInvoicedEachAgainstItsOwnContract() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        int[] numbers = new int[2];
        String[] regs = { "H1", "H2" };
        for (int i = 0; i < 2; i++)
        {
            // One contract per item, H1 in the first and H2 in the second.
            ProcessNewContract contract = new ProcessNewContract();
            contract.setDriverRequired(false);
            contract.setCustomer(customer);
            addHire(contract, regs[i], at(7, 9, 0));
            contract.completeProcess();
            numbers[i] = contract.getDocument().getNumber();
        }

        ProcessReturn process = new ProcessReturn();
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        // The return takes every rental line of every contract the customer has.
        for (Object contract : process.getCustomerContracts())
            for (Object line : ((BusinessDocument) contract).getRentalLines())
                process.addDetailLine((DetailLine) line);
        process.completeProcess();

        for (int i = 0; i < 2; i++)
            assertEquals(regs[i], numbers[i], count("select h.contract from ihdetail d join ihead h on (h.doc_type = d.doc_type and h.location = d.location and h.ref = d.ref) where d.cust = ? and d.plant_ref = ?", CUST, regs[i]));
    }

    /**
     * One contract invoiced by the hire calculation run alone, without a return.
     */
    @Test
    public void theHireCalculationInvoicesAContractOnHire() throws Exception
    {
        // the contract made on Monday 7, invoiced to that day
        SystemInfo.setOperatingDate(at(7, 9, 0));
        // The operating date was set back to the 7th above, so the contract is dated that day; it
        // moves to the 15th before the calculation.
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        SystemInfo.setOperatingDate(at(15, 8, 0));

        // Hire Calculation Wizard for the depot, all account types, no line off hire, Finish
        ProcessCreateInvoices calculation = new ProcessCreateInvoices();
        // Depot 1, no account type filter (null), not consumables only, and an empty list of lines
        // taken off hire.
        calculation.setDepot(Depot.findbyPK(1));
        calculation.setAccountType(null);
        calculation.setConsumableOnly(false);
        calculation.setOffhireLines(new ArrayList<Chdetail>());
        // Midnight of the 15th is the date the calculation charges up to.
        calculation.setCalcUpToDate(at(15, 0, 0));
        calculation.process();
        // process builds the invoices; completeInvoiceProcessing writes them, here with true.
        calculation.completeInvoiceProcessing(true);

        // Exactly one invoice names the contract and one sales ledger row the customer.
        assertEquals(1, count("select count(*) from ihead where cust = ? and contract = ?", CUST, contract.getDocument().getNumber()));
        assertEquals(1, count("select count(*) from sledger where cod = ?", CUST));
    }

    /**
     * A second run to the same date must find nothing left to invoice.
     */
    @Test
    public void twoHireCalculationsToTheSameDateInvoiceTheWeekOnce() throws Exception
    {
        // Both items go out on the 7th, the contract dated that day; the date moves on to the 15th
        // before the runs.
        SystemInfo.setOperatingDate(at(7, 9, 0));
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        addHire(contract, "H2", at(7, 9, 0));
        contract.completeProcess();
        SystemInfo.setOperatingDate(at(15, 8, 0));

        // the wizard run twice up to Monday 14: the first review shows the week of both items,
        // 400 + 92 VAT, and Finish invoices it; the second finds nothing left to invoice
        for (String reviewed : new String[] { "492.00", "0" })
        {
            // The loop runs twice with the same settings; reviewed is the total each run's review
            // must show.
            ProcessCreateInvoices calculation = new ProcessCreateInvoices();
            calculation.setDepot(Depot.findbyPK(1));
            calculation.setAccountType(null);
            calculation.setConsumableOnly(false);
            calculation.setOffhireLines(new ArrayList<Chdetail>());
            // Up to the 14th: weekdays 7 to 11, a week each at 200, 400 for the two items plus 92
            // VAT (23%), 492.
            calculation.setCalcUpToDate(at(14, 0, 0));
            calculation.process();
            // The run's invoices are summed by getTot before Finish, as the review shows them.
            BigDecimal total = BigDecimal.ZERO;
            for (Ihead invoice : calculation.getAllInvoices())
                total = total.add(invoice.getTot());
            // compareTo ignores scale, so the second run's "0" matches an empty sum of
            // BigDecimal.ZERO.
            assertEquals("review total " + total, 0, new BigDecimal(reviewed).compareTo(total));
            calculation.completeInvoiceProcessing(true);
        }
        // Only the first run wrote an invoice.
        assertEquals(1, count("select count(*) from ihead where cust = ?", CUST));
        // Both lines now start on the 14th, which is why the second run finds no days to charge.
        assertEquals(2, count("select count(*) from chdetail where pdesc = ? and date_from = ?", PDESC, new java.sql.Date(at(14, 0, 0).getTime())));
    }

    /**
     * Two contracts in one run: the review lists two invoices, and Finish bills each contract once
     * with the run's date.
     */
    @Test
    public void aHireCalculationOfTwoContractsIsReviewedAndBillsEachOnce() throws Exception
    {
        SystemInfo.setOperatingDate(at(7, 9, 0));
        for (String reg : new String[] { "H1", "H2" })
        {
            ProcessNewContract contract = new ProcessNewContract();
            contract.setDriverRequired(false);
            contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
            addHire(contract, reg, at(7, 9, 0));
            contract.completeProcess();
        }
        SystemInfo.setOperatingDate(at(15, 8, 0));

        // the wizard run to Monday 14: its review (step 5) lists the run's two invoices, Finish
        // bills each contract once
        ProcessCreateInvoices calculation = new ProcessCreateInvoices();
        // Same settings as the other runs, up to the 14th.
        calculation.setDepot(Depot.findbyPK(1));
        calculation.setAccountType(null);
        calculation.setConsumableOnly(false);
        calculation.setOffhireLines(new ArrayList<Chdetail>());
        calculation.setCalcUpToDate(at(14, 0, 0));
        calculation.process();
        // The review panel is given a copy of the run's invoices wrapped in a WrappedList, as step
        // 5 of the wizard shows them.
        ContinuingHireStep5Panel review = new ContinuingHireStep5Panel();
        review.setInvoices(new WrappedList(new ArrayList<Ihead>(calculation.getAllInvoices())));
        // details is a private field of the panel, read by reflection; one row per invoice.
        assertEquals(2, ((PanelDetailsTable) field(review, "details")).getTable().getRowCount());
        // the first invoice opened with Edit (and left): it keeps the run's date
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // A desktop is set and row 0 selected before the EDIT action is fired, so the action has a
        // place to show and an invoice to open.
        ie.galrirel.JData.HelperSwing.setDesktop(new javax.swing.JDesktopPane());
        ((PanelDetailsTable) field(review, "details")).getTable().setRowSelectionInterval(0, 0);
        // EDIT is fired as the panel's own action command, with the panel as source.
        review.actionPerformed(new ActionEvent(review, ActionEvent.ACTION_PERFORMED, "EDIT"));
        calculation.completeInvoiceProcessing(true);
        java.sql.Date runDate = new java.sql.Date(at(14, 0, 0).getTime());
        // Both invoices and both ledger rows carry the run date, the 14th, so opening one for Edit
        // did not change its date.
        assertEquals(2, count("select count(*) from ihead where cust = ? and dat = ?", CUST, runDate));
        assertEquals(2, count("select count(*) from sledger where cod = ? and dat = ?", CUST, runDate));
        // Each contract is marked invoiced to the 14th.
        assertEquals(2, count("select count(*) from chead where cust = ? and invoiced_to = ?", CUST, new java.sql.Date(at(14, 0, 0).getTime())));
    }

    /**
     * A line starting after the run date is left for a later run.
     */
    @Test
    public void aHireCalculationLeavesALineThatStartsAfterItsDate() throws Exception
    {
        // The contract is dated the 7th, while H1's line starts on the 15th at 09:00.
        SystemInfo.setOperatingDate(at(7, 9, 0));
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(15, 9, 0));
        contract.completeProcess();

        // the wizard run to Monday 14 leaves H1, out on Tuesday 15; the run to Monday 21 charges
        // Tuesday to Friday, 4 days, 0.8 weeks at 200
        for (int day : new int[] { 14, 21 })
        {
            // First run to the 14th, then to the 21st.
            ProcessCreateInvoices calculation = new ProcessCreateInvoices();
            calculation.setDepot(Depot.findbyPK(1));
            calculation.setAccountType(null);
            calculation.setConsumableOnly(false);
            calculation.setOffhireLines(new ArrayList<Chdetail>());
            calculation.setCalcUpToDate(at(day, 0, 0));
            calculation.process();
            calculation.completeInvoiceProcessing(true);
        }
        // Tuesday the 15th to Friday the 18th are 4 days, 4 / 5 = 0.8 weeks, 160; the sum across
        // both runs equals that, so the first run charged nothing.
        assertEquals(160, count("select sum(goods) from ihdetail where cust = ?", CUST));
    }

    /**
     * A contract is billed to the run date even when one of its lines starts later.
     */
    @Test
    public void aHireCalculationBillsAContractWithALineStartingAfterItsDate() throws Exception
    {
        // a contract from Monday 7 December with H1, and H2 added to it on the 15th
        SystemInfo.setOperatingDate(at(7, 9, 0));
        // H1 out on the 7th and H2 on the 15th, both on one contract.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        addHire(contract, "H2", at(15, 9, 0));
        contract.completeProcess();
        SystemInfo.setOperatingDate(at(15, 8, 0));

        // the wizard run to Monday 14, Finish: H1's week is invoiced and the contract invoiced to the 14th
        ProcessCreateInvoices calculation = new ProcessCreateInvoices();
        // Run to the 14th: H1 has weekdays 7 to 11, one week, 200; H2 has not started.
        calculation.setDepot(Depot.findbyPK(1));
        calculation.setAccountType(null);
        calculation.setConsumableOnly(false);
        calculation.setOffhireLines(new ArrayList<Chdetail>());
        calculation.setCalcUpToDate(at(14, 0, 0));
        calculation.process();
        calculation.completeInvoiceProcessing(true);
        // The whole 200 is H1's week, so H2 added nothing.
        assertEquals(200, count("select sum(goods) from ihead where cust = ?", CUST));
        // The header is still marked invoiced to the 14th.
        assertEquals(1, count("select count(*) from chead where cust = ? and invoiced_to = ?", CUST, new java.sql.Date(at(14, 0, 0).getTime())));
    }

    @Test
    public void aSaleLineOnAContractIsInvoicedByTheFirstHireCalculationOnly() throws Exception
    {
        // Product and product type keyed by PRODUCT, with cod and plu set to the customer code; 50
        // in stock at location 1, depot 1.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Hire test sale', 1, 1, 'SACONS', 10, 6)", PRODUCT, CUST);
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Hire test sale', 10, 6, 6, 0, 'N')", PRODUCT, PRODUCT, CUST);
        sql("insert into stock (location, depot, product_type, qty_physical) values (1, 1, ?, 50)", PRODUCT);
        // Contract dated the 7th; the operating date moves to the 15th once it is saved.
        SystemInfo.setOperatingDate(at(7, 9, 0));
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        // Add Sale: 3 at 10, Invoice When "Next Invoice", as the sale line editor leaves it
        SaleLine sale = contract.addNewSale();
        // The sale's steps run in order: new sale, product and quantity 3, invoice-when, save, add
        // to the contract.
        contract.addSaleLineX(sale, ProductType.findbyPK(PRODUCT), new BigDecimal(3));
        sale.setInvoiceWhen("N");
        contract.saveNewSale(sale);
        contract.addDetailLine((DetailLine) sale);
        contract.completeProcess();
        SystemInfo.setOperatingDate(at(15, 8, 0));

        // the wizard run to Monday 14, Finish, and a week later to Monday 21, Finish: the first
        // invoices the week and the sale, 200 + 30, the second the next week only, 200
        for (int day : new int[] { 14, 21 })
        {
            // Run to the 14th, then the 21st.
            ProcessCreateInvoices calculation = new ProcessCreateInvoices();
            calculation.setDepot(Depot.findbyPK(1));
            calculation.setAccountType(null);
            calculation.setConsumableOnly(false);
            calculation.setOffhireLines(new ArrayList<Chdetail>());
            calculation.setCalcUpToDate(at(day, 0, 0));
            calculation.process();
            calculation.completeInvoiceProcessing(true);
        }
        // First run: H1's week, 200, plus 3 at 10, 30, gives 230.
        assertEquals(230, count("select sum(goods) from ihead where cust = ? and dat = ?", CUST, new java.sql.Date(at(14, 0, 0).getTime())));
        // Second run: the 14th to the 18th, another week, 200; the sale is not charged again.
        assertEquals(200, count("select sum(goods) from ihead where cust = ? and dat = ?", CUST, new java.sql.Date(at(21, 0, 0).getTime())));
        // No codetail row is left for the product.
        assertEquals(0, count("select count(*) from codetail where product_type = ?", PRODUCT));
    }

    /**
     * A sale line taken off before the contract is saved leaves stock untouched.
     */
    @Test
    public void aSaleLineRemovedBeforeTheContractIsSavedMovesNoStock() throws Exception
    {
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Hire test sale', 1, 1, 'SACONS', 10, 6)", PRODUCT, CUST);
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Hire test sale', 10, 6, 6, 0, 'N')", PRODUCT, PRODUCT, CUST);
        sql("insert into stock (location, depot, product_type, qty_physical) values (1, 1, ?, 50)", PRODUCT);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        // Add Sale: 3 at 10, then Remove Line before Save
        SaleLine sale = contract.addNewSale();
        // Same sale steps as the test above, but without setting invoice-when.
        contract.addSaleLineX(sale, ProductType.findbyPK(PRODUCT), new BigDecimal(3));
        contract.saveNewSale(sale);
        contract.addDetailLine((DetailLine) sale);
        // Removed after being added, before completeProcess saves anything.
        contract.removeLine((DetailLine) sale);
        contract.completeProcess();

        // No stock movement and quantity still the seeded 50.
        assertEquals(0, count("select count(*) from stock_movement where product_type = ?", PRODUCT));
        assertEquals(50, count("select qty_physical from stock where product_type = ?", PRODUCT));
    }

    /**
     * A goods-in row absorbs the sale's units when the contract is saved and gives them all back
     * when the line is removed later.
     */
    @Test
    public void aSaleLineRemovedFromASavedContractGivesBackItsGoodsIn() throws Exception
    {
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Hire test sale', 1, 1, 'SACONS', 10, 6)", PRODUCT, CUST);
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Hire test sale', 10, 6, 6, 0, 'N')", PRODUCT, PRODUCT, CUST);
        sql("insert into stock (location, depot, product_type, qty_physical) values (1, 1, ?, 50)", PRODUCT);
        // 10 taken in and passed
        sql("insert into gi_detail (product_type, qty_received, qty_passed, qty_absorbed, location, depot, lock_count) values (?, 10, 10, 0, 1, 1, 0)", PRODUCT);
        // The goods-in row starts with 10 received and passed and none absorbed.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        SaleLine sale = contract.addNewSale();
        contract.addSaleLineX(sale, ProductType.findbyPK(PRODUCT), new BigDecimal(3));
        contract.saveNewSale(sale);
        contract.addDetailLine((DetailLine) sale);
        contract.completeProcess();
        // After save, 3 absorbed, the sale's quantity.
        assertEquals(3, count("select qty_absorbed from gi_detail where product_type = ?", PRODUCT));

        // Open › Contract, Remove Line of the sale, Save
        ProcessModifyContract modify = new ProcessModifyContract();
        // The contract is found through the finder, as Open › Contract does, and its first row is
        // opened.
        ProcessFindDocument finder = modify.getFindProcess();
        finder.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        finder.getQueryHelper().setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        finder.loadDocumentTable();
        modify.setDocument((BusinessDocument) finder.getDocumentTM().getShadowValueAt(0, 0));
        // The contract's first, and only, sale line.
        modify.removeLine((DetailLine) modify.getDocument().getSaleLines().get(0));
        modify.completeProcess();

        // Nothing is left absorbed.
        assertEquals(0, count("select qty_absorbed from gi_detail where product_type = ?", PRODUCT));
    }

    @Test
    public void aSaleLineCutOnASavedContractGivesBackOnlyTheUnitsTakenOff() throws Exception
    {
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Hire test sale', 1, 1, 'SACONS', 10, 6)", PRODUCT, CUST);
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Hire test sale', 10, 6, 6, 0, 'N')", PRODUCT, PRODUCT, CUST);
        sql("insert into stock (location, depot, product_type, qty_physical) values (1, 1, ?, 50)", PRODUCT);
        // Goods-in row as above: 10 received and passed, 0 absorbed.
        sql("insert into gi_detail (product_type, qty_received, qty_passed, qty_absorbed, location, depot, lock_count) values (?, 10, 10, 0, 1, 1, 0)", PRODUCT);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        SaleLine sale = contract.addNewSale();
        // The sale is for 5 units, so 5 are absorbed when the contract is saved.
        contract.addSaleLineX(sale, ProductType.findbyPK(PRODUCT), new BigDecimal(5));
        contract.saveNewSale(sale);
        contract.addDetailLine((DetailLine) sale);
        contract.completeProcess();

        // Open › Contract, the sale cut from 5 to 2, Save: 3 go back to the goods in
        ProcessModifyContract modify = new ProcessModifyContract();
        // Opened straight by location and number instead of through the finder.
        modify.setDocument(Chead.findbyLocationContract(1, contract.getDocument().getNumber()));
        ((SaleLine) modify.getDocument().getSaleLines().get(0)).setQty(new BigDecimal(2));
        // The sale's quantity was set to 2 on the opened document; this save takes 5 - 2 = 3 units
        // off.
        modify.completeProcess();

        // 5 absorbed minus 3 given back leaves 2.
        assertEquals(2, count("select qty_absorbed from gi_detail where product_type = ?", PRODUCT));
    }

    /**
     * Removing a hire line from a saved contract leaves a record that names the adjustment docket.
     */
    @Test
    public void aHireLineRemovedFromASavedContractIsRecordedAgainstItsAdjustmentDocket() throws Exception
    {
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        addHire(contract, "H2", at(7, 9, 0));
        contract.completeProcess();

        // Open › Contract, Remove Line of H1, Save
        ProcessModifyContract modify = new ProcessModifyContract();
        // Opened by location and number; H1's line is found by reg and removed.
        modify.setDocument(Chead.findbyLocationContract(1, contract.getDocument().getNumber()));
        for (Object line : modify.getDocument().getRentalLines())
            if ("H1".equals(((RentalLine) line).getReg().trim()))
                modify.removeLine((DetailLine) line);
        modify.completeProcess();

        // One ioh_chdetail row for H1 whose return_docket is the number of a doc_type 5 docket of
        // this customer at location 1.
        assertEquals(1, count("select count(*) from ioh_chdetail i join hmhead h on h.location = ? and h.doc_number = i.return_docket"
                + " where h.doc_type = 5 and h.cust = ? and i.reg = ?", 1, CUST, "H1"));
    }

    /**
     * A loan line is saved with status 11 and no rate.
     */
    @Test
    public void aLoanIsSavedWithItsLoanStatusAndNoCharge() throws Exception
    {
        // Point of Hire › File › New › Loan: Add Hire H1, Save
        ProcessNewLoan loan = new ProcessNewLoan();
        // ProcessNewLoan goes through the same addHire steps, so it is taken as a
        // ProcessNewContract there.
        loan.setDriverRequired(false);
        loan.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(loan, "H1", at(7, 9, 0));
        loan.completeProcess();
        // The line's extension row has status 11, and the line's week and day 1 rates are both 0.
        assertEquals(1, count("select count(*) from chdetail d join chdetailext e on e.location = d.location and e.contract = d.contract"
                + " and e.lin = d.lin where d.reg = ? and e.status = 11 and d.week = 0 and d.day1 = 0", "H1"));
    }

    /**
     * Exchanging an item on a saved contract puts the old item back to status 1 and the new one to
     * 2.
     */
    @Test
    public void anExchangedItemIsBackInTheDepotAndItsReplacementOnHire() throws Exception
    {
        // Contract dated the 7th; the exchange happens on the 15th.
        SystemInfo.setOperatingDate(at(7, 9, 0));
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // on the 15th, Open › Contract, Edit its line: item H2 in place of H1, OK, Save
        SystemInfo.setOperatingDate(at(15, 8, 0));
        ProcessModifyContract modify = new ProcessModifyContract();
        ProcessFindDocument finder = modify.getFindProcess();
        finder.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        finder.getQueryHelper().setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        finder.loadDocumentTable();
        modify.setDocument((BusinessDocument) finder.getDocumentTM().getShadowValueAt(0, 0));
        // The manager is given the existing line first, then the new item, and handleOK applies
        // the change to that line.
        RentalLineManager manager = modify.getRentalLineManager();
        manager.setRentalLine((RentalLine) modify.getDocument().getRentalLines().get(0));
        manager.setSingleItem(SingleItem.findbyPdescCod(PDESC, "H2"));
        manager.handleOK();
        modify.completeProcess();

        // H1 back at status 1, H2 at 2.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 1", PDESC, "H1"));
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 2", PDESC, "H2"));
        // A doc_type 4 docket of this customer is dated the 15th, the operating date at the
        // exchange.
        assertEquals("the changeover docket is dated the day of the exchange", 1, count("select count(*) from hmhead where cust = ? and doc_type = 4 and dat = ?",
                CUST, new java.sql.Date(at(15, 0, 0).getTime())));
    }

    /**
     * The movement search lists every contract docket in the database, not only this customer's.
     */
    @Test
    public void contractMovementSearchListsTheContractsDocket() throws Exception
    {
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // Point of Hire › File › Open › Contract Movement Search (in the desktop's main frame),
        // Search: every contract docket
        Helper.setMasterFrame(new javax.swing.JFrame());
        // A master frame is set first, since the search frame is built inside it.
        ContractMovementSearchIFrame search = new ContractMovementSearchIFrame();
        // The Search button is found by its label anywhere in the frame and clicked on the event
        // thread.
        for (JButton button : buttons(search.getContentPane()))
            if ("Search".equals(button.getText()))
                SwingUtilities.invokeLater(button::doClick);
        // Waits up to 100 × 100 ms, 10 seconds, for rows to appear.
        for (int i = 0; i < 100 && search.getTable().getRowCount() == 0; i++)
            Thread.sleep(100);
        // Compared with every doc_type 1 header in the table.
        assertEquals(count("select count(*) from hmhead where doc_type = 1"), search.getTable().getRowCount());
    }

    /**
     * Collects every JButton under the container, depth first; a JButton is itself a Container, so
     * its children are searched too.
     */
    private static java.util.List<JButton> buttons(java.awt.Container container)
    {
        java.util.List<JButton> found = new ArrayList<JButton>();
        for (java.awt.Component c : container.getComponents())
        {
            if (c instanceof JButton)
                found.add((JButton) c);
            if (c instanceof java.awt.Container)
                found.addAll(buttons((java.awt.Container) c));
        }
        return found;
    }

    @Test
    public void aCashPaymentTakenWithAReturnIsWritten() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // the return paid in cash as the server's ReturnManager hands it on (setPaymentProcess)
        ProcessReturn process = new ProcessReturn();
        // Same return as in the first test: H1 out on the 7th, back on the 15th at 08:00, 6 days.
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        process.addDetailLine((DetailLine) ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines().get(0));
        // loadPriceItem runs before the payment is built on the process.
        process.loadPriceItem();
        ProcessCashPayment payment = new ProcessCashPayment(process);
        // 295.20 is the return's 240 plus 55.20 VAT.
        payment.setAmount(new BigDecimal("295.20"));
        payment.setCashAccount("CASH01");
        payment.setPaymentType("C");
        payment.setChange(BigDecimal.ZERO);
        payment.setDate(at(15, 8, 0));
        // The payment is attached to the return, and completeProcess writes it with the return.
        process.setPaymentProcess(payment);
        process.completeProcess();
        // The payment is held in the sales ledger as a negative amount of the same size.
        assertEquals(1, count("select count(*) from sledger where cod = ? and amount = -295.20", CUST));
    }

    /**
     * An off-hired item, returned later from its off-hire docket, is invoiced and back at status
     * 1.
     */
    @Test
    public void anOffHiredItemIsReturnedFromItsDocketAndInvoiced() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        // New › Off Hire: the line to be collected
        ProcessOffHire offHire = new ProcessOffHire();
        // The off-hire is dated the 14th at 08:00 and takes every line of the contract.
        offHire.setDriverRequired(false);
        offHire.setCustomer(customer);
        offHire.setDate(at(14, 8, 0));
        offHire.setContractLocation(Depot.findbyPK(1));
        for (Object line : ((BusinessDocument) offHire.getCustomerContracts().get(0)).getRentalLines())
            offHire.addDetailLine((DetailLine) line);
        offHire.completeProcess();
        // The off-hire docket is doc_type 7; its location and number identify it for the return.
        ResultSet rs = query("select location, doc_number from hmhead where cust = ? and doc_type = 7", CUST);
        assertTrue("no off-hire docket", rs.next());

        // Procedures › Return From Off Hire › Create Return, as IfrmReturnFromOffHire hands it on
        ProcessReturn process = new ProcessReturn();
        process.setDocketLocation(rs.getInt(1));
        process.setDocketNumber(rs.getInt(2));
        // The docket identifies the lines, so the panel for picking lines is not shown.
        process.setShowSelectDetailsPanel(false);
        process.setCustomer(customer);
        // createReturnFromOffHire loads the return from the docket set above before it is
        // completed.
        process.createReturnFromOffHire();
        process.completeProcess();

        // An invoice that names a return docket, the return's own.
        assertEquals(1, count("select count(*) from ihead where cust = ? and return_docket is not null", CUST));
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 1", PDESC, "H1"));
    }

    @Test
    public void anOffHireDocketIsReversedAndItsItemIsBackOnHire() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        // The same off-hire as in the test above.
        ProcessOffHire offHire = new ProcessOffHire();
        offHire.setDriverRequired(false);
        offHire.setCustomer(customer);
        offHire.setDate(at(14, 8, 0));
        offHire.setContractLocation(Depot.findbyPK(1));
        for (Object line : ((BusinessDocument) offHire.getCustomerContracts().get(0)).getRentalLines())
            offHire.addDetailLine((DetailLine) line);
        offHire.completeProcess();
        ResultSet rs = query("select location, doc_number from hmhead where cust = ? and doc_type = 7", CUST);
        assertTrue("no off-hire docket", rs.next());

        // Procedures › Reverse Docket, as IfrmReverseDocket hands it on
        ProcessReverseOffHire process = new ProcessReverseOffHire();
        // The reversal is identified by the off-hire docket's location and number only.
        process.setDocketLocation(rs.getInt(1));
        process.setDocketNumber(rs.getInt(2));
        process.completeProcess();

        // A doc_type 17 docket carries the off-hire's number.
        assertEquals(1, count("select count(*) from hmhead where cust = ? and doc_type = 17 and doc_number = ?", CUST, rs.getInt(2)));
        // The line's extension row is back at status 0 with no date in.
        assertEquals(1, count("select count(*) from chdetailext e join chead h on h.location = e.location and h.contract = e.contract"
                + " where h.cust = ? and e.status = 0 and e.date_in is null", CUST));
        // H1 is at status 2 again.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 2", PDESC, "H1"));
    }

    /**
     * The reverse-docket list must show an off-hire even when a collection docket has the same
     * number.
     */
    @Test
    public void reverseDocketListsAnOffHireBesideACollectionOfTheSameNumber() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        addHire(contract, "H2", at(7, 9, 0));
        contract.completeProcess();
        int number = contract.getDocument().getNumber();
        // New › Off Hire of H1; the server's collection of H2 (numbered per type: as on a fresh
        // database, the same number as the off-hire)
        ProcessOffHire offHire = new ProcessOffHire();
        offHire.setDriverRequired(false);
        offHire.setCustomer(customer);
        offHire.setDate(at(14, 8, 0));
        offHire.setContractLocation(Depot.findbyPK(1));
        offHire.addDetailLine((DetailLine) Chdetail.findbyLocationContractLin(1, number, 1));
        offHire.completeProcess();
        // count reads the off-hire docket's number.
        int docket = count("select doc_number from hmhead where cust = ? and doc_type = 7", CUST);
        ProcessCollection collection = new ProcessCollection();
        collection.setCustomer(customer);
        collection.setContractLocation(Depot.findbyPK(1));
        collection.setDate(at(14, 8, 0));
        collection.setDocumentNo(docket);
        RentalLine line = Chdetail.findbyLocationContractLin(1, number, 2);
        collection.addDetailLine((DetailLine) line);
        collection.saveNewRental(line);
        collection.completeProcess();

        // Procedures › Reverse Docket on the day of the off-hire (in the desktop's main frame) lists it
        SystemInfo.setOperatingDate(at(14, 8, 0));
        // The operating date is the off-hire's day, so the screen's list covers it.
        Helper.setMasterFrame(new javax.swing.JFrame());
        IfrmReverseDocket screen = new IfrmReverseDocket();
        // _docketTM is declared on IfrmDocketReview, so the field is taken from that class;
        // field() would look only in the screen's own class.
        Field model = IfrmDocketReview.class.getDeclaredField("_docketTM");
        model.setAccessible(true);
        DCSTableModel listed = null;
        // The model is read up to 100 times, sleeping 100 ms after each read, until it is no
        // longer null.
        for (int i = 0; i < 100 && listed == null; i++, Thread.sleep(100))
            listed = (DCSTableModel) model.get(screen);
        // One row, and its docket number is the off-hire's.
        assertEquals(1, listed.getRowCount());
        assertEquals(docket, ((IfrmDocketReview.DocketDescriptor) listed.getShadowValueAt(0, 0))._docNo);
    }

    /**
     * A quantity (P) line with no item is hired and returned, charged on its quantity.
     */
    @Test
    public void aQuantityLineWithoutAnItemIsHiredAndReturned() throws Exception
    {
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode) values (?, ?, ?, ?, ?)", PDESC_P, "Barriers", "P", "W", 1);
        // Week rate 60 for this description.
        sql("insert into hrates (pdesc, tender, day1, day2, day3, day4, day5, day6, week, hr, half_day, same, min_charge)"
                + " values (?, ?, 10, 20, 30, 40, 50, 60, 60, 0, 0, 0, 0)", PDESC_P, "STANDARD");
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        RentalLine line = contract.addNewRental();
        // The manager is given the line, the description and a quantity of 5, but no item.
        RentalLineManager manager = contract.getRentalLineManager();
        manager.setRentalLine(line);
        manager.setPlantDesc(PlantDesc.findbyPK(PDESC_P), true);
        manager.setQty(5);
        manager.setDateFrom(at(7, 9, 0));
        // handleHowManyDays runs before handleOK, as in addHire.
        manager.handleHowManyDays();
        manager.handleOK();
        contract.saveNewRental(line);
        contract.addDetailLine((DetailLine) line);
        contract.completeProcess();

        ProcessReturn process = new ProcessReturn();
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        for (Object each : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
            process.addDetailLine((DetailLine) each);
        process.completeProcess();

        // 6 days, 1.2 weeks at 60 a week for 5
        ResultSet rs = query("select d.time_charged, d.goods from ihdetail d where d.cust = ? and d.plant_desc = ?", CUST, PDESC_P);
        // 6 days, 1.2 weeks, × 60 × 5 = 360.
        assertTrue("no invoice line for the returned quantity", rs.next());
        assertEquals(0, new BigDecimal("1.20").compareTo(rs.getBigDecimal(1)));
        assertEquals(0, new BigDecimal("360.00").compareTo(rs.getBigDecimal(2)));
    }

    @Test
    public void halfOfAQuantityLineReturnedLeavesTheOtherHalfOnHire() throws Exception
    {
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode) values (?, ?, ?, ?, ?)", PDESC_P, "Barriers", "P", "W", 1);
        sql("insert into hrates (pdesc, tender, day1, day2, day3, day4, day5, day6, week, hr, half_day, same, min_charge)"
                + " values (?, ?, 10, 20, 30, 40, 50, 60, 60, 0, 0, 0, 0)", PDESC_P, "STANDARD");
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        RentalLine line = contract.addNewRental();
        RentalLineManager manager = contract.getRentalLineManager();
        manager.setRentalLine(line);
        manager.setPlantDesc(PlantDesc.findbyPK(PDESC_P), true);
        manager.setQty(10);
        manager.setDateFrom(at(7, 9, 0));
        manager.handleHowManyDays();
        manager.handleOK();
        contract.saveNewRental(line);
        contract.addDetailLine((DetailLine) line);
        // The line is saved with a quantity of 10.
        contract.completeProcess();

        // 5 of the 10 back: the line picked for return carries the quantity returned
        ProcessReturn process = new ProcessReturn();
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        for (Object each : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
        {
            ((RentalLine) each).setQty(5);
            // Each line's quantity is set to 5 before it is added to the return.
            process.addDetailLine((DetailLine) each);
        }
        process.completeProcess();

        // The invoice charges 5.
        assertEquals(5, count("select sum(qty) from ihdetail where plant_desc = ?", PDESC_P));
        // the other 5 stay on the contract
        assertEquals(5, count("select sum(qty) from chdetail where pdesc = ?", PDESC_P));
    }

    @Test
    public void returningEveryHireLineConcludesTheContract() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // Neither depot nor driver is set here; the test stops before completeProcess.
        ProcessReturn process = new ProcessReturn();
        process.setCustomer(customer);
        process.setDate(at(15, 8, 0));
        for (Object line : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
            process.addDetailLine((DetailLine) line);
        // as the server's ReturnManager asks once its lines are in
        process.addOtherLines(false);
        // The contract's only line is in the return, so the contract is reported as concluded.
        assertEquals(1, process.getConcludedContracts().size());
    }

    @Test
    public void aDailyLinePricedOverTwoDaysIsChargedOneDayWhenBackAfterOne() throws Exception
    {
        // Daily ("D") description with its own item D1.
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode) values (?, ?, ?, ?, ?)", PDESC_D, "Breaker", "S", "D", 1);
        sql("insert into hrates (pdesc, tender, day1, day2, day3, day4, day5, day6, week, hr, half_day, same, min_charge)"
                + " values (?, ?, 50, 100, 140, 170, 200, 200, 200, 0, 0, 0, 0)", PDESC_D, "STANDARD");
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "D1", REGISTER, PDESC_D, 1, 1, 0);
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        // out Monday 7 09:00, due back Tuesday 8 17:00: priced over 2 days, day 1 + day 2
        RentalLine line = contract.addNewRental();
        // Out on the 7th at 09:00 and due back on the 8th at 17:00; handleHowManyDays prices that
        // span.
        RentalLineManager manager = contract.getRentalLineManager();
        manager.setRentalLine(line);
        manager.setSingleItem(SingleItem.findbyPdescCod(PDESC_D, "D1"));
        manager.setPlantDesc(PlantDesc.findbyPK(PDESC_D), true);
        manager.setQty(1);
        manager.setDateFrom(at(7, 9, 0));
        manager.setDateTo(at(8, 17, 0));
        manager.handleHowManyDays();
        manager.handleOK();
        contract.saveNewRental(line);
        contract.addDetailLine((DetailLine) line);
        contract.completeProcess();
        // the line keeps its day rates, not their sum for the two days (150) as its day 1 rate
        ResultSet rs = query("select day1, day2 from chdetail where pdesc = ?", PDESC_D);
        // The saved line's day 1 and day 2 rates are read back.
        rs.next();
        assertEquals("day 1 " + rs.getBigDecimal(1), 0, new BigDecimal("50.00").compareTo(rs.getBigDecimal(1)));
        assertEquals(0, new BigDecimal("100.00").compareTo(rs.getBigDecimal(2)));

        // back on Tuesday 8 at 08:00, before the time out: Monday only, 1 day at the day 1 rate
        ProcessReturn process = new ProcessReturn();
        // Back on the 8th at 08:00, before the 09:00 time out.
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(8, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        for (Object each : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
            process.addDetailLine((DetailLine) each);
        process.completeProcess();

        rs = query("select d.time_charged, d.goods from ihdetail d where d.cust = ? and d.plant_desc = ?", CUST, PDESC_D);
        assertTrue("no invoice line for the returned item", rs.next());
        // One day charged, at the day 1 rate, 50.
        assertEquals("days charged", 0, BigDecimal.ONE.compareTo(rs.getBigDecimal(1)));
        assertEquals("goods " + rs.getBigDecimal(2), 0, new BigDecimal("50.00").compareTo(rs.getBigDecimal(2)));
    }

    @Test
    public void aHireInvoicedWeeklyIsChargedEachPeriodOnReturn() throws Exception
    {
        // A row for policy T9WEEK, inserted by column position.
        sql("insert into policy values (?, 'N', 'N', 5, 1, 'N', 8, 40, '0:00', 5, 5)", POLICY_WEEKLY);
        // The customer is moved to the weekly policy before it is read, so the contract takes that
        // policy.
        sql("update cust set policy = ? where cod = ?", POLICY_WEEKLY, CUST);
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        // Tuesday 1 December 09:00
        addHire(contract, "H1", at(1, 9, 0));
        // Out on the 1st at 09:00.
        contract.completeProcess();

        ProcessReturn process = new ProcessReturn();
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        // Returned on the 15th at 08:00, before the time out.
        process.setDate(at(15, 8, 0));
        process.setContractLocation(Depot.findbyPK(1));
        for (Object each : ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines())
            process.addDetailLine((DetailLine) each);
        process.completeProcess();

        // periods end on Fridays at the time out: Tuesday to Thursday 3 days, Friday 4 to
        // Thursday 10 5 days, Friday 11 and Monday 14 2 days; 0.6, 1 and 0.4 weeks at 200
        ResultSet rs = query("select d.time_charged, d.goods from ihdetail d where d.cust = ? and d.plant_ref = ? order by d.time_charged desc", CUST, "H1");
        // Rows come back largest time charged first: 1.00, 0.60, 0.40; together 2 weeks, 400.
        String[][] expected = { { "1.00", "200.00" }, { "0.60", "120.00" }, { "0.40", "80.00" } };
        for (String[] period : expected)
        {
            // Each period needs its own invoice line.
            assertTrue("a weekly period is not invoiced", rs.next());
            assertEquals("weeks " + rs.getBigDecimal(1), 0, new BigDecimal(period[0]).compareTo(rs.getBigDecimal(1)));
            assertEquals("goods " + rs.getBigDecimal(2), 0, new BigDecimal(period[1]).compareTo(rs.getBigDecimal(2)));
        }
        // No fourth line.
        assertFalse(rs.next());
    }

    /**
     * After a run has invoiced a week, a later return charges only the days since.
     */
    @Test
    public void aReturnAfterAHireCalculationIsChargedAsTheReturnShowsIt() throws Exception
    {
        // Contract dated the 7th; the run to the 14th invoices weekdays 7 to 11.
        SystemInfo.setOperatingDate(at(7, 9, 0));
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        // the wizard run to Monday 14 invoices the week to it
        ProcessCreateInvoices calculation = new ProcessCreateInvoices();
        calculation.setDepot(Depot.findbyPK(1));
        calculation.setAccountType(null);
        calculation.setConsumableOnly(false);
        calculation.setOffhireLines(new ArrayList<Chdetail>());
        calculation.setCalcUpToDate(at(14, 0, 0));
        calculation.process();
        calculation.completeInvoiceProcessing(true);

        // back on Wednesday 16 at 17:00, after the time out: the return shows Monday 14 to
        // Wednesday 16, 3 days, 0.6 weeks at 200, and its invoice charges them
        SystemInfo.setOperatingDate(at(16, 17, 0));
        // Back on the 16th at 17:00, after the 09:00 time out, so the 16th is charged: 14, 15 and
        // 16, 3 days, 0.6 weeks.
        ProcessReturn process = new ProcessReturn();
        process.setDriverRequired(false);
        process.setDeliveryDocket(false);
        process.setCustomer(customer);
        process.setDate(at(16, 17, 0));
        process.setContractLocation(Depot.findbyPK(1));
        // The return's rental line is kept so its time charged can be read before the return is
        // saved.
        RentalLine line = (RentalLine) ((BusinessDocument) process.getCustomerContracts().get(0)).getRentalLines().get(0);
        process.addDetailLine((DetailLine) line);
        // Adding the line already shows 0.6 weeks.
        assertEquals(0, new BigDecimal("0.60").compareTo(line.getTimeCharged()));
        process.completeProcess();
        ResultSet rs = query("select d.time_charged, d.goods from ihdetail d join ihead h on h.doc_type = d.doc_type"
                + " and h.location = d.location and h.ref = d.ref where h.cust = ? and h.return_docket is not null", CUST);
        // The return's invoice is the one that names a return docket.
        assertTrue("no return invoice", rs.next());
        assertEquals("weeks " + rs.getBigDecimal(1), 0, new BigDecimal("0.60").compareTo(rs.getBigDecimal(1)));
        // 0.6 × 200 = 120.
        assertEquals(0, new BigDecimal("120.00").compareTo(rs.getBigDecimal(2)));
    }

    /**
     * A collection queues a post-hire inspection job for the item, linked to its contract.
     */
    @Test
    public void aCollectedItemIsQueuedForItsPostHireInspection() throws Exception
    {
        // the seed turns on Workshop In Use (21), Auto Q Post Hire Inspection (22) and docket books (12)
        addedJobType = sql("insert into ws_job_type (nsuk, description) values (?, ?) on conflict do nothing", 1, "Post Hire Inspection") == 1;
        // Job type 1 exists, inserted here or already there.
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        int number = contract.getDocument().getNumber();

        // the server's collection (CollectionManager): the contract's line on a collection docket
        ProcessCollection collection = new ProcessCollection();
        collection.setCustomer(customer);
        collection.setContractLocation(Depot.findbyPK(1));
        collection.setDate(at(14, 8, 0));
        RentalLine line = Chdetail.findbyLocationContractLin(1, number, 1);
        collection.addDetailLine((DetailLine) line);
        collection.saveNewRental(line);
        // loadInvoiceDetails runs after the line is added and before completeProcess.
        collection.loadInvoiceDetails();
        collection.completeProcess();

        // One doc_type 27 docket for the customer.
        assertEquals(1, count("select count(*) from hmhead where cust = ? and doc_type = 27", CUST));
        // A job of type 1 for H1, linked through ws_job_chead to this contract.
        assertEquals(1, count("select count(*) from ws_job j join ws_job_chead c on c.ws_job = j.nsuk"
                + " where j.pdesc = ? and j.cod = ? and j.job_type = 1 and c.location = ? and c.contract = ?", PDESC, "H1", 1, number));
        // H1 is at status 11 after collection.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 11", PDESC, "H1"));
        // One contract for the customer: the job did not make another.
        assertEquals("the job makes no contract of its own", 1, count("select count(*) from chead where cust = ?", CUST));
    }

    /**
     * A line added to a collection survives the later setDate, even when the event thread is held
     * up.
     */
    @Test
    public void aCollectionDatedAfterItsLineIsAddedKeepsTheLine() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // as the server's CollectionManager does, off the EDT: the line first, then the date, which
        // puts the line's row back; the EDT kept busy a moment once the old row is gone
        ProcessCollection collection = new ProcessCollection();
        // No date yet: the line goes in first, then the date is set, as the comment above
        // describes.
        collection.setCustomer(customer);
        collection.setContractLocation(Depot.findbyPK(1));
        RentalLine line = Chdetail.findbyLocationContractLin(1, contract.getDocument().getNumber(), 1);
        collection.addDetailLine((DetailLine) line);
        collection.saveNewRental(line);
        collection.loadInvoiceDetails();
        // When a row is deleted from the contract's detail model, a one-second sleep is posted to
        // the event thread, delaying what the event thread does next.
        collection.getContractTM().getDetailTM().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.DELETE)
                SwingUtilities.invokeLater(() -> {
                    // An interrupted sleep just ends early.
                    try { Thread.sleep(1000); } catch (InterruptedException x) { }
                });
        });
        // setDate comes after the line and the invoice details were loaded.
        collection.setDate(at(14, 8, 0));
        collection.completeProcess();

        // The collection docket (27) still has a line for H1.
        assertEquals(1, count("select count(*) from hmdetail d join hmhead h on h.doc_type = d.doc_type and h.location = d.location"
                + " and h.doc_number = d.doc_number where h.cust = ? and h.doc_type = 27 and d.reg = ?", CUST, "H1"));
    }

    /**
     * With option 394 on and a job template for the item's equipment type, a new contract queues a
     * job type 4 for the item.
     */
    @Test
    public void aNewContractQueuesThePreDeliveryInspectionOfItsItem() throws Exception
    {
        // Pre Delivery Inspection (394) on, as System Configuration's New and OK leave it; the seed
        // turns on docket books (12); a service procedure for the item's equipment type and job
        // type 4 (Workshop › File › Open › Job Template)
        addedOption = new SystemConfiguration();
        // Option 394 in set 1, with its name and value, saved as a new row.
        addedOption.setNum((short) 394);
        addedOption.setNam("Pre Delivery Inspection");
        addedOption.setSet((short) 1);
        addedOption.setValue("");
        addedOption.save();
        // Job type 4 exists, inserted here or already there.
        addedInspectionType = sql("insert into ws_job_type (nsuk, description) values (?, ?) on conflict do nothing", 4, "Pre Delivery Inspection") == 1;
        // The template links the equipment type of PDESC to job type 4.
        sql("insert into ws_job_template (equipment, job_type) values (?, ?)", PlantDesc.findbyPK(PDESC).getEquipmentType().getNsuk(), 4);

        // The contract runs on the 14th at 09:00.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(14, 9, 0));
        contract.completeProcess();
        int number = contract.getDocument().getNumber();

        // One job type 4 for H1, for the customer, with the contract number as manual_ref.
        assertEquals(1, count("select count(*) from ws_job where pdesc = ? and cod = ? and job_type = 4 and cust = ? and manual_ref = ?", PDESC, "H1", CUST, number));
        // H1 still went out: status 2.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 2", PDESC, "H1"));
        // One contract for the customer: the job did not make another.
        assertEquals("the inspection makes no contract of its own", 1, count("select count(*) from chead where cust = ?", CUST));
    }

    @Test
    public void theContractEditorShowsTheContractsDateAndItsLinesPrice() throws Exception
    {
        // Point of Hire › File › New › Contract for the customer (its name and address shown):
        // Date shows the contract's date
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // The editor is built on a process with the customer already set.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        ifrmBusinessDocumentEditor editor = ifrmBusinessDocumentEditor.newIFrame(contract);
        // beanDate is a private field read by reflection; it shows the operating date set in
        // logIn, formatted as day/month/year.
        assertEquals("15/12/2026", Helper.formatUKDate(((beanDatePicker) field(editor, "beanDate")).getDate()));

        // Add Hire: the line editor gets H1, OK; the price panel shows the line's 0.2 weeks at 200
        Thread user = new Thread(() -> {
            // Polls every 100 ms until a DlgRentalLineEditor is showing, then picks H1 and clicks
            // OK on the event thread.
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgRentalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window line = dlg;
                // invokeAndWait, so the choice and the click both finish before the thread ends.
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((beanPlantSearch) field(line, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod(PDESC, "H1"));
                        ((JButton) field(line, "btnOK")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // Daemon, so a dialog that never shows cannot keep the JVM running.
        user.setDaemon(true);
        user.start();
        // addHireLine is private and called by reflection; the thread is already polling when the
        // dialog shows.
        Method addHire = ifrmBusinessDocumentEditor.class.getDeclaredMethod("addHireLine");
        addHire.setAccessible(true);
        addHire.invoke(editor);
        // One line after OK.
        assertEquals(1, contract.getDetailTM().getRowCount());
        // The line starts on the 15th, so the price panel shows one day of a five-day week, 200 /
        // 5 = 40, in the field's four decimals.
        assertEquals("40.0000", ((JTextField) field(field(editor, "panelTotal"), "ftxSPExVAT")).getText());
    }

    @Test
    public void aLineEditorCancelledStopsListeningToTheContractsLines() throws Exception
    {
        // New › Contract, Add Hire, Cancel: the closed editor no longer follows the rental lines
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        ifrmBusinessDocumentEditor editor = ifrmBusinessDocumentEditor.newIFrame(contract);
        // Same polling as above, but the dialog is answered with Cancel.
        Thread user = new Thread(() -> {
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgRentalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window line = dlg;
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((JButton) field(line, "btnCancel")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        user.setDaemon(true);
        user.start();
        Method addHire = ifrmBusinessDocumentEditor.class.getDeclaredMethod("addHireLine");
        addHire.setAccessible(true);
        addHire.invoke(editor);
        // The manager has no observer left once the cancelled editor closes.
        assertEquals("the closed line editor still observes the manager", 0, contract.getRentalLineManager().countObservers());
    }

    @Test
    public void aTimeChargedTypedAsTextLeavesTheLineTakingTheNextEdit() throws Exception
    {
        // The line is added by addHire, with no editor.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        // the grid's Time cell: "two" is refused, then 2 is taken
        try
        {
            // A refused value may throw; the catch lets the test go on to the next edit either
            // way.
            contract.getDetailTM().setValueAt("two", 0, InvoiceTableManager.COL_TIME);
        }
        catch (RuntimeException refused) { }
        // "2" typed as text into the same Time cell.
        contract.getDetailTM().setValueAt("2", 0, InvoiceTableManager.COL_TIME);

        // The line's time charged is 2, so the refused edit did not block the one after it.
        assertEquals(0, new BigDecimal(2).compareTo(((RentalLine) contract.getDocument().getRentalLines().get(0)).getTimeCharged()));
    }

    @Test
    public void aContractsLinesStartAtTheDateTypedInItsEditor() throws Exception
    {
        // New › Contract, Date changed to Monday 7 December 10:00, then Add Hire of H1 and OK
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // The editor's date is set to the 7th at 10:00 before Add Hire.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        ifrmBusinessDocumentEditor editor = ifrmBusinessDocumentEditor.newIFrame(contract);
        ((beanDatePicker) field(editor, "beanDate")).setDate(at(7, 10, 0));
        // Picks H1 and clicks OK once the line editor shows.
        Thread user = new Thread(() -> {
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgRentalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window line = dlg;
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((beanPlantSearch) field(line, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod(PDESC, "H1"));
                        ((JButton) field(line, "btnOK")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        user.setDaemon(true);
        user.start();
        Method addHire = ifrmBusinessDocumentEditor.class.getDeclaredMethod("addHireLine");
        addHire.setAccessible(true);
        addHire.invoke(editor);
        // Saved; the line's date and time out are then read from the stored row.
        contract.completeProcess();
        // the line is out from that date and time, not from the operating date (15 December)
        assertEquals(1, count("select count(*) from chdetail where location = ? and contract = ? and date_from = ? and time_out = ?",
                1, contract.getDocument().getNumber(), new java.sql.Date(at(7, 0, 0).getTime()), new java.sql.Time(at(7, 10, 0).getTime())));
    }

    @Test
    public void anOpenedContractKeepsItsDateAndALineAddedStartsAtTheEditorsDate() throws Exception
    {
        // a contract made on Monday 7 December 09:00 for H1
        SystemInfo.setOperatingDate(at(7, 9, 0));
        // Contract made on the 7th at 09:00; the operating date moves to the 15th at 08:00
        // afterwards.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();
        SystemInfo.setOperatingDate(at(15, 8, 0));
        int number = contract.getDocument().getNumber();
        // The stored date and time are kept as raw objects and passed back as parameters, so the
        // comparison is against the column values themselves.
        ResultSet made = query("select dat, tim from chead where location = ? and contract = ?", 1, number);
        made.next();
        Object madeOn = made.getObject(1), madeAt = made.getObject(2);

        // Open › Contract in its editor (Date shows 15 December 08:00), Add Hire of H2, OK, Save
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // Opened by location and number, then shown in the editor.
        ProcessModifyContract modify = new ProcessModifyContract();
        modify.setDocument(Chead.findbyLocationContract(1, number));
        ifrmBusinessDocumentEditor editor = ifrmBusinessDocumentEditor.newIFrame(modify);
        // Picks H2 and clicks OK once the line editor shows.
        Thread user = new Thread(() -> {
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgRentalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window line = dlg;
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((beanPlantSearch) field(line, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod(PDESC, "H2"));
                        ((JButton) field(line, "btnOK")).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        user.setDaemon(true);
        user.start();
        Method addHire = ifrmBusinessDocumentEditor.class.getDeclaredMethod("addHireLine");
        addHire.setAccessible(true);
        addHire.invoke(editor);
        // applyHeader is private; it is called by reflection after the line is added and before
        // save.
        Method applyHeader = ifrmBusinessDocumentEditor.class.getDeclaredMethod("applyHeader");
        applyHeader.setAccessible(true);
        applyHeader.invoke(editor);
        modify.completeProcess();

        // The header's date and time are unchanged by opening and saving.
        assertEquals("the contract keeps its date and time", 1, count("select count(*) from chead where location = ? and contract = ? and dat = ? and tim = ?",
                1, number, madeOn, madeAt));
        // H2's line starts on the 15th, the date the editor showed.
        assertEquals("the line added starts at the date shown", 1, count("select count(*) from chdetail where location = ? and contract = ? and reg = ? and date_from = ?",
                1, number, "H2", new java.sql.Date(at(15, 0, 0).getTime())));
    }

    @Test
    public void anInvoicesAddDisposalSellsTheItemOnSave() throws Exception
    {
        // Sales › File › New › Invoice for the customer, Add Disposal: the disposal line editor
        // shows; closed, it adds no line. Again, item H1 (bought for 1200) at 500, OK, Save: the
        // line keeps its disposal and the item is sold
        sql("update cust set add1 = ? where cod = ?", "1 Main Street", CUST);
        // H1 was bought for 1200 at the register; the description's selling price is 500.
        sql("insert into pcost (dat, unit_depn, unit_cost, pdesc, qty, asset_reg, reg) values (current_date, 0, 1200, ?, 1, ?, ?)", PDESC, REGISTER, "H1");
        sql("update pdesc set selling_price = 500 where cod = ?", PDESC);
        // a register carried at cost: its disposals post cost and profit or loss
        sql("update asset_reg set nominal_cost = 'EQCOST', nominal_accum_depn = 'EQDEPN', nominal_disposals = 'EQDISP', nominal_plondi = 'PLONDI' where cod = ?", REGISTER);
        // Sales invoice editor for the customer.
        ProcessInvoiceSimple invoice = new ProcessInvoiceSimple();
        invoice.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        ifrmBusinessDocumentEditor editor = ifrmBusinessDocumentEditor.newIFrame(invoice);
        // A one-element array lets the lambda record that the dialog was seen.
        boolean[] shown = { false };
        // First pass: waits for the disposal dialog and closes it as the window's close button
        // would.
        Thread user = new Thread(() -> {
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgDisposalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                shown[0] = true;
                final DlgDisposalLineEditor line = (DlgDisposalLineEditor) dlg;
                SwingUtilities.invokeAndWait(() -> line.dispatchEvent(new java.awt.event.WindowEvent(line, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        user.setDaemon(true);
        user.start();
        Method addDisposal = ifrmBusinessDocumentEditor.class.getDeclaredMethod("addDisposalLine");
        addDisposal.setAccessible(true);
        addDisposal.invoke(editor);
        // The dialog showed, and closing it added no line.
        assertTrue("no disposal line editor", shown[0]);
        assertEquals(0, invoice.getDetailTM().getRowCount());

        // Second pass: picks H1 and presses the dialog's OK button.
        Thread seller = new Thread(() -> {
            try
            {
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof DlgDisposalLineEditor && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window line = dlg;
                SwingUtilities.invokeAndWait(() -> { try {
                    ((beanPlantSearch) field(line, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod(PDESC, "H1"));
                    // OK_ACTION is declared on DCSDialog, so it is read from that class by
                    // reflection; its action selects the button.
                    Field ok = ie.galrirel.common.DCSDialog.class.getDeclaredField("OK_ACTION");
                    ok.setAccessible(true);
                    ((ie.galrirel.common.DCSDialog) line).getButtonForAction((javax.swing.Action) ok.get(line)).doClick(0);
                } catch (Exception e) { throw new RuntimeException(e); } });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        seller.setDaemon(true);
        seller.start();
        // addDisposalLine is called again, with the second thread waiting.
        addDisposal.invoke(editor);
        // One line after OK.
        assertEquals(1, invoice.getDetailTM().getRowCount());
        invoice.completeProcess();
        // The saved line is looked up by customer and reg.
        ResultSet rs = query("select disposal, goods from iddetail where cust = ? and reg = ?", CUST, "H1");
        assertTrue("the disposal line was not saved", rs.next());
        // The line keeps a non-zero disposal reference.
        assertTrue("the line has no disposal", rs.getInt(1) != 0);
        // Goods are 500, the selling price.
        assertEquals("sold at the selling price", 0, new BigDecimal("500").compareTo(rs.getBigDecimal(2)));
        // H1 is at status 7 after the sale.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 7", PDESC, "H1"));

        // Sales › Procedures › Complete Invoice Processing: the manual invoice into an MI batch,
        // the disposal line's cost and profit or loss with it
        Sledger ledger = Sledger.findbyPK(count("select ser from sledger where cod = ?", CUST));
        // An MI batch in the S ledger for the depot, dated on the operating date and in its
        // period.
        NominalBatch batch = new NominalBatch("MI", "S", SystemInfo.getDepot().getCod());
        batch.setDat(SystemInfo.getOperatingDate());
        batch.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        // Completes the ledger row into the batch, with the ledger row's own type.
        new ProcessCompleteInvoices(false).completeSLedger(ledger, batch, ledger.getTyp());
        // Returns two figures: the sum of all amounts in the batch (0 when there are none) and the
        // number of EQCOST rows of -1200.
        rs = query("select coalesce(sum(amount), 0), count(*) filter (where cod = 'EQCOST' and amount = -1200) from nltrans where source = 'MI' and batch = ?", batch.getSeq());
        rs.next();
        // The amounts sum to zero.
        assertEquals("the batch balances", 0, rs.getBigDecimal(1).signum());
        // One EQCOST line takes the item's 1200 cost off.
        assertEquals("the item's cost comes off the register", 1, rs.getInt(2));
        // The batch is completed after the checks.
        batch.CompleteBatch();
    }

    @Test
    public void aDisposalLineDeletedBeforeTheInvoicesSaveLeavesTheItemUnsold() throws Exception
    {
        // Sales › File › New › Invoice, a disposal of H1 at 500, the line removed again, Save
        sql("insert into pcost (dat, unit_depn, unit_cost, pdesc, qty, asset_reg, reg) values (current_date, 0, 1200, ?, 1, ?, ?)", PDESC, REGISTER, "H1");
        // The disposal line is built directly: H1, quantity 1, at 500, VAT 115, which is 23% of
        // 500.
        ProcessInvoiceSimple invoice = new ProcessInvoiceSimple();
        invoice.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        DisposalLine line = invoice.addNewDisposal();
        line.setPdesc(PDESC);
        line.setReg("H1");
        line.setAssetReg(REGISTER);
        line.setQty(1);
        line.setUnitSell(new BigDecimal(500));
        line.setGoods(new BigDecimal(500));
        ((ie.galrirel.accounts.sales.InvoiceDisposalDetail) line).setVat(new BigDecimal(115));
        // Saved to the invoice and added, then removed before completeProcess.
        invoice.saveNewDisposal(line);
        invoice.addDetailLine((DetailLine) line);
        invoice.removeLine((DetailLine) line);
        invoice.completeProcess();

        // H1 stays at status 1.
        assertEquals(1, count("select count(*) from singles where pdesc = ? and cod = ? and stat = 1", PDESC, "H1"));
    }

    @Test
    public void aContractsAddDisposalIsSavedAtItsPrice() throws Exception
    {
        // Point of Hire › New › Contract, Add Disposal: barriers (selling at 100), quantity 2, OK, Save
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode, asset_reg, selling_price) values (?, ?, ?, ?, ?, ?, ?)", PDESC_P, "Barriers", "P", "W", 1, REGISTER, 100);
        // PDESC_P is inserted here with the register and a selling price of 100.
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        DisposalLine line = contract.addNewDisposal();
        // The disposal dialog is built directly on the contract, its document and the new line.
        DlgDisposalLineEditor dlg = new DlgDisposalLineEditor(contract, contract.getDocument(), line);
        ((beanPlantSearch) field(dlg, "beanPlantCode")).setSelectedObject(PlantDesc.findbyPK(PDESC_P));
        ((javax.swing.JFormattedTextField) field(dlg, "ftxQuantity")).setValue(2);
        // handleOK is private; it returns true when the line is accepted.
        Method ok = DlgDisposalLineEditor.class.getDeclaredMethod("handleOK");
        ok.setAccessible(true);
        assertTrue((Boolean) ok.invoke(dlg));
        // Disposed of, since it was never shown.
        dlg.dispose();
        contract.saveNewDisposal(line);
        contract.addDetailLine((DetailLine) line);
        contract.completeProcess();

        // Quantity and unit price joined as text: 2 and 100 with four decimals gives "2 x
        // 100.0000".
        ResultSet rs = query("select d.qty || ' x ' || d.unit_sell from cdisposal d join chead c on (c.location = d.location and c.contract = d.contract) where c.cust = ?", CUST);
        // null if no row was saved, which fails the assertion.
        assertEquals("2 x 100.0000", rs.next() ? rs.getString(1) : null);
        // Open > Contract: the saved line is listed again
        ProcessModifyContract modify = new ProcessModifyContract();
        modify.setDocument(Chead.findbyLocationContract(1, contract.getDocument().getNumber()));
        // One line listed when the contract is opened.
        assertEquals(1, modify.getDetailTM().getRowCount());
    }

    /**
     * getDeclaredField looks only in the object's own runtime class, so fields of a superclass are
     * not found.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theCustomersPlantListShowsTheCostToDateOfItsHire() throws Exception
    {
        // Cost of sales on the plant status (147) from the start date, as System Configuration's
        // New and OK leave it
        addedOption = new SystemConfiguration();
        // Option 147 in set 1, value "Start".
        addedOption.setNum((short) 147);
        addedOption.setNam("Cost of sales on plant status");
        addedOption.setSet((short) 1);
        addedOption.setValue("Start");
        addedOption.save();
        // the department and group that the equipment type editor saves with the type
        ResultSet dept = query("insert into hire_dept (descr) values (?) returning nsuk", CUST);
        // Department and group take their descr from the customer code, which lets clean delete
        // them, and the inserts return their new nsuk.
        dept.next();
        ResultSet group = query("insert into hire_dept_group (descr, hire_dept) values (?, ?) returning nsuk", CUST, dept.getInt(1));
        group.next();
        // The extension links PDESC to the new group.
        sql("insert into pdesc_ext (pdesc, dept_group, redundant) values (?, ?, false)", PDESC, group.getInt(1));
        ProcessNewContract contract = new ProcessNewContract();
        contract.setDriverRequired(false);
        contract.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addHire(contract, "H1", at(7, 9, 0));
        contract.completeProcess();

        // the customer's plant list (Run PlantList, HireEmailReportHandler)
        ProcessPlantStatusForReportEnquiry enquiry = new ProcessPlantStatusForReportEnquiry();
        // Customer code and depot set by name, then the enquiry is run.
        enquiry.setString("cust_cod", CUST);
        enquiry.setShort("cust_depot", Short.valueOf((short) 1));
        enquiry.runEnquiry_(false);
        // Rows whose column 13 begins "1/" plus the customer code are checked; the last such row
        // decides.
        boolean costed = false;
        for (int r = 0; r < enquiry.getNonSortedTM().getRowCount(); r++)
            if (String.valueOf(enquiry.getNonSortedTM().getValueAt(r, 13)).startsWith("1/" + CUST))
                costed = enquiry.getNonSortedTM().getValueAt(r, 22) instanceof BigDecimal;
        // Column 22 of that row must hold a BigDecimal.
        assertTrue("the cost to date of the hire", costed);
    }

    /** Point of Hire › Plant Status: a customer and the status Available list none of its items, with no error. */
    @Test
    public void aCustomersPlantStatusAtAnotherStatusThanOnHireIsEmpty() throws Exception
    {
        // Plant status enquiry filtered by customer and status AVAILABLE.
        ProcessPlantStatusEnquiry enquiry = new ProcessPlantStatusEnquiry();
        enquiry.setString("cust_cod", CUST);
        enquiry.setShort("cust_depot", Short.valueOf((short) 1));
        enquiry.setShort("status", Short.valueOf(PlantStatus.AVAILABLE));
        enquiry.runEnquiry_(false);
        // No rows, and running the enquiry raised no error.
        assertEquals(0, enquiry.getNonSortedTM().getRowCount());
    }

    /** Equipment › Reports › Customer Plant Status History: a customer and the status Available list none of its items, with no error. */
    @Test
    public void aCustomersPlantStatusHistoryAtAnotherStatusThanOnHireIsEmpty() throws Exception
    {
        // Same filter on the history enquiry.
        ProcessPlantStatusHistoryEnquiry enquiry = new ProcessPlantStatusHistoryEnquiry();
        enquiry.setString("cust_cod", CUST);
        enquiry.setShort("cust_depot", Short.valueOf((short) 1));
        enquiry.setShort("status", Short.valueOf(PlantStatus.AVAILABLE));
        enquiry.runEnquiry_(false);
        assertEquals(0, enquiry.getNonSortedTM().getRowCount());
    }

    /** The customer's plant list at the status Available lists none of its items, with no error. */
    @Test
    public void aCustomersPlantListAtAnotherStatusThanOnHireIsEmpty() throws Exception
    {
        // Same filter on the plant list used in the cost test.
        ProcessPlantStatusForReportEnquiry enquiry = new ProcessPlantStatusForReportEnquiry();
        enquiry.setString("cust_cod", CUST);
        enquiry.setShort("cust_depot", Short.valueOf((short) 1));
        enquiry.setShort("status", Short.valueOf(PlantStatus.AVAILABLE));
        enquiry.runEnquiry_(false);
        assertEquals(0, enquiry.getNonSortedTM().getRowCount());
    }

    /**
     * Adds one hire line for an item of PDESC to the contract without saving it.
     */
    private static void addHire(ProcessNewContract contract, String reg, Date from) throws Exception
    {
        RentalLine line = contract.addNewRental();
        RentalLineManager manager = contract.getRentalLineManager();
        // the line editor (DlgRentalLineEditor) hands the manager its line first
        manager.setRentalLine(line);
        // Then the item, its description, a quantity of 1 and the start date.
        manager.setSingleItem(SingleItem.findbyPdescCod(PDESC, reg));
        manager.setPlantDesc(PlantDesc.findbyPK(PDESC), true);
        manager.setQty(1);
        manager.setDateFrom(from);
        // Prices the line before handleOK accepts it.
        manager.handleHowManyDays();
        manager.handleOK();
        // The line is saved to the process and added to its detail lines, in that order.
        contract.saveNewRental(line);
        contract.addDetailLine((DetailLine) line);
    }

    private static Date at(int dayOfDecember, int hour, int minute)
    {
        // Month 11 is December, as GregorianCalendar months count from 0; seconds are 0, in the
        // local time zone.
        return new GregorianCalendar(2026, 11, dayOfDecember, hour, minute).getTime();
    }

    private static ResultSet query(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        // Values bound to parameters 1 to n in order.
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
    }

    private static int count(String sql, Object... values) throws Exception
    {
        ResultSet rs = query(sql, values);
        // Reads the first column of the first row as an int; a SQL NULL, such as a sum over no
        // rows, reads as 0.
        rs.next();
        return rs.getInt(1);
    }

    private static int sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        // Returns the rows changed: 1 for a new row, 0 when "on conflict do nothing" skipped the
        // insert.
        int count = ps.executeUpdate();
        ps.close();
        return count;
    }

    /** Every row the two documents leave, by the test customer and plant. */
    private static void clean() throws Exception
    {
        // Child rows of each job go before the jobs, templates before equipment types.
        sql("delete from ws_job_chead where ws_job in (select nsuk from ws_job where pdesc = ?)", PDESC);
        sql("delete from ws_job_tasks where job in (select nsuk from ws_job where pdesc = ?)", PDESC);
        sql("delete from ws_job where pdesc = ?", PDESC);
        sql("delete from ws_job_template where equipment in (select nsuk from ws_equipment_type where pdesc = ?)", PDESC);
        sql("delete from ws_equipment_type where pdesc = ?", PDESC);
        // The batch is removed before its transactions, since this subquery finds it through them.
        sql("delete from nlbatch where source = 'MI' and seq in (select batch from nltrans where source = 'MI' and ref in (select ref from sledger where cod = ?))", CUST);
        sql("delete from nltrans where source = 'MI' and ref in (select ref from sledger where cod = ?)", CUST);
        sql("delete from transaction where account_code = ?", CUST);
        sql("delete from inv_details where cust = ?", CUST);
        sql("delete from iodetail where cust = ?", CUST);
        sql("delete from ihdetail where cust = ?", CUST);
        sql("delete from iddetail where cust = ?", CUST);
        // Transactions of the plant's cost rows go before the cost rows they are found by.
        sql("delete from transaction where pcost_ser in (select ser from pcost where pdesc = ?)", PDESC);
        sql("delete from pcost where pdesc = ?", PDESC);
        sql("delete from pstock where pdesc = ?", PDESC);
        sql("delete from ihead where cust = ?", CUST);
        sql("delete from sledger where cod = ?", CUST);
        sql("delete from hmdetail where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from hm_rental where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        // The product's code is the customer code, hence this match.
        sql("delete from hmsales where product = ?", CUST);
        sql("delete from hmhead where cust = ?", CUST);
        sql("delete from pmoves where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from pavail where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from ioh_chdetail where cust = ?", CUST);
        // Removed while the contract headers still exist, since the subquery finds them through
        // chead; the same holds for cdisposal below.
        sql("delete from chdetailext where (location, contract) in (select location, contract from chead where cust = ?)", CUST);
        sql("delete from chdetail where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from codetail where product_type = ?", PRODUCT);
        sql("delete from cdisposal where (location, contract) in (select location, contract from chead where cust = ?)", CUST);
        sql("delete from chead where cust = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
        // PDESC_P has no items, so only the other two codes are deleted here.
        sql("delete from singles where pdesc in (?, ?)", PDESC, PDESC_D);
        sql("delete from hrates where pdesc in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from pdesc_ext where pdesc = ?", PDESC);
        // The department and group made in the plant-list test are found by their descr, the
        // customer code.
        sql("delete from hire_dept_group where descr = ?", CUST);
        sql("delete from hire_dept where descr = ?", CUST);
        sql("delete from pdesc where cod in (?, ?, ?)", PDESC, PDESC_P, PDESC_D);
        sql("delete from policy where nam = ?", POLICY_WEEKLY);
        // Allocations go while their goods-in rows still exist, since the subquery finds them
        // through gi_detail.
        sql("delete from cod_allocation where gidetail in (select nsuk from gi_detail where product_type = ?)", PRODUCT);
        sql("delete from gi_detail where product_type = ?", PRODUCT);
        sql("delete from stock_movement where product_type = ?", PRODUCT);
        sql("delete from stock where product_type = ?", PRODUCT);
        sql("delete from product_type where nsuk = ?", PRODUCT);
        sql("delete from product where nsuk = ?", PRODUCT);
    }
}
