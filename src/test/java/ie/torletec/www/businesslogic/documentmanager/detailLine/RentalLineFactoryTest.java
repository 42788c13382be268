/*
 * Each test runs against a local database with an operator, a depot, an operating date and the
 * home currency set as a signed-in session would have them. It seeds a customer, a plant
 * description with a STANDARD weekly rate of 200, one asset G1 of that description, and a stock
 * product selling at 10. Contracts are built through RentalLineFactory and ProcessNewContract, and
 * sales through SaleLineFactory with an invoice or contract process. The results are checked
 * through the legacy finders and plain JDBC queries. clean() runs before the seeding and after
 * each test, so leftovers from a failed run don't collide with the inserts; the asset register is
 * removed afterwards only when this run added it.
 */
package ie.torletec.www.businesslogic.documentmanager.detailLine;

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
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.www.businesslogic.json.CustomerDTO;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A contract made from a request (document/documentrequest/sync, ContractManager): its line is
 * built by RentalLineFactory before the line has a plant description, the contract is completed,
 * and the server reads it back: the contract's docket by the contract's number, the line by its id.
 * A new invoice made from a request (InvoiceManager): its product line built by SaleLineFactory,
 * the invoice completed, and its PDF's docket and invoice found as createPDF finds them.
 * A contract's sale line sent again with a weekly rate and a discount keeps that discount.
 */
public class RentalLineFactoryTest
{
    private static final String CUST = "T9SRV";
    private static final String PDESC = "T9SV";
    private static final String REGISTER = "H";
    private static final String PLU = "T9SVP";
    /**
     * True only when the insert in logIn added the register; with "on conflict do nothing" an
     * existing register gives an update count of 0, and cleanUp then leaves it in place.
     */
    private boolean addedRegister;

    @Before
    public void logIn() throws Exception
    {
        // Settings, connection, operator, depot, operating date and base currency are all set
        // before any finder or process is used; clean then runs on that same connection.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // The operating date falls after the contract line's from-date and before its to-date,
        // both set in makeContract.
        SystemInfo.setOperatingDate(at(15, 8, 0));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", REGISTER, "Hire") == 1;
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode) values (?, ?, ?, ?, ?)", PDESC, "Generator", "S", "W", 1);
        // The rates are filed under tender STANDARD, which is also the customer's tender below;
        // the week column of 200 matches the weekly rate the contract line sends.
        sql("insert into hrates (pdesc, tender, day1, day2, day3, day4, day5, day6, week, hr, half_day, same, min_charge)"
                + " values (?, ?, 50, 100, 140, 170, 200, 200, 200, 0, 0, 0, 0)", PDESC, "STANDARD");
        // One asset G1 at stat 1; after a contract is made, the first test expects exactly one
        // asset of the description at stat 2.
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "G1", REGISTER, PDESC, 1, 1, 0);
        sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Server test customer", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
        sql("insert into product (cod, description, sales_nominal, stock_nominal, purchase_nominal, vcode, dept_group, sell, cost)"
                + " values (?, ?, ?, ?, ?, 1, 1, 10, 6)", PLU, "Widget", "SACONS", "STOCK", "PUSPAR");
        // The product type takes the product's generated nsuk by selecting it by code, and carries
        // PLU as its plu, which the tests use to find the type's nsuk.
        sql("insert into product_type (product, plu, descr, stock_level, stock_value, stock_unit, stock_lock, reorder_level, open_level,"
                + " open_contract, stock_contract, stock_batches, stock_freeze, unit_cost, last_cost, curr_cost_price, curr_sell_price,"
                + " curr_vat_price, redundant) select nsuk, ?, ?, 0, 0, 'Each', 'N', 0, 0, 0, 0, 0, 0, 6, 6, 6, 10, 0, 'N' from product where cod = ?",
                PLU, "Widget", PLU);
    }

    @After
    public void cleanUp() throws Exception
    {
        clean();
        if (addedRegister)
            sql("delete from asset_reg where cod = ?", REGISTER);
    }

    @Test
    public void aRequestedLineMakesAContractWhoseDocketAndLineAreReadBack() throws Exception
    {
        int number = makeContract();
        // The contract line is looked up by location 1 and the contract's number; reg is trimmed
        // before it is compared.
        ResultSet rs = query("select reg, id from chdetail where location = ? and contract = ?", 1, number);
        assertTrue("the contract line was not saved", rs.next());
        assertEquals("G1", rs.getString(1).trim());
        // The value is dropped; the read is needed only so that wasNull reports on the id column.
        rs.getInt(2);
        assertTrue("the line has no id (the server's detail line id)", !rs.wasNull());
        assertEquals(1, count("select count(*) from singles where pdesc = ? and stat = 2", PDESC));
        // The docket of type 1 with the contract's number at location 1, which is the contract's
        // own docket.
        Hmhead docket = Hmhead.findbyTypeNumberLocation(1, number, 1);
        assertNotNull(docket);
        assertEquals(CUST, docket.getCust().trim());
    }

    @Test
    public void aContractsProofOfDeliveryReportsTheContractsLines() throws Exception
    {
        int number = makeContract();
        sql("update cust set add1 = ? where cod = ?", "1 Main St", CUST);
        // ContractPODManager.createPDF: the proof of delivery (type 8) of a contract (type 1) with
        // lines is the contract's own report
        DocumentReport report = new DocumentReport(Chead.findbyLocationContract(1, number));
        // One row for the one line; column 35 of that row carries the description and the asset
        // joined by a slash, here T9SV/G1.
        assertEquals(1, report.getTableModel().getRowCount());
        assertEquals(PDESC + "/G1", report.getTableModel().getValueAt(0, 35));
    }

    @Test
    public void aRequestedInvoiceHasTheDocketItsPdfIsFoundBy() throws Exception
    {
        DetailLineDTO line = new DetailLineDTO();
        // count returns the first column of the first row, so it also serves to read the product
        // type's nsuk.
        line.setPlantOrProductId(count("select nsuk from product_type where plu = ?", PLU));
        line.setQty(new BigDecimal("3"));
        line.setLocation(1);
        DocumentBean request = new DocumentBean();
        // Document type 4 with number 0 asks for a new invoice.
        request.setDocumentType(4);
        request.setDocumentNumber(0);
        request.setLocation(1);
        request.setDetailLines(Arrays.asList(line));

        ProcessInvoiceSimple process = new ProcessInvoiceSimple();
        process.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        process.getDocument().setPriceList(PriceList.findByCode("STANDARD"));
        SaleLine sale = SaleLineFactory.createSaleLine(process, line, request);
        process.addDetailLine((DetailLine) sale);
        process.saveNewSale(sale);
        process.completeProcess();

        // InvoiceManager.createPDF(getDeliveryDocket()): the docket by its type, number and
        // location, then the invoice by the docket (21 a cash invoice)
        Hmhead part = process.getDeliveryDocket();
        // The docket is found again through the finder, as createPDF does, rather than used as the
        // process holds it.
        Hmhead docket = Hmhead.findbyTypeNumberLocation(part.getDocType(), part.getDocNumber(), part.getLocation());
        assertEquals(21, docket.getDocType());
        Ihead invoice = Ihead.findbyPK(docket.getLocation(), docket.getCust(), String.valueOf(docket.getDocNumber()), "CA");
        // Three at a sell price of 10 give 30.00, and with 23% VAT the total is 36.90; compareTo
        // ignores scale, so 36.9 and 36.900 both match.
        assertEquals(0, new BigDecimal("36.90").compareTo(invoice.getTot()));
        // Exactly one sales-ledger row for the customer, referenced by the docket's number.
        assertEquals(1, count("select count(*) from sledger where cod = ? and ref = ?", CUST, String.valueOf(docket.getDocNumber())));
    }

    @Test
    public void aSaleLineSentAgainWithAWeeklyRateKeepsItsDiscount() throws Exception
    {
        DetailLineDTO line = new DetailLineDTO();
        line.setPlantOrProductId(count("select nsuk from product_type where plu = ?", PLU));
        line.setQty(new BigDecimal("3"));
        line.setLocation(1);
        DocumentBean request = new DocumentBean();
        request.setDocumentType(1);
        request.setDocumentNumber(0);
        request.setLocation(1);
        ProcessNewContract process = new ProcessNewContract();
        process.setDriverRequired(false);
        process.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        SaleLine sale = SaleLineFactory.createSaleLine(process, line, request);
        process.addDetailLine((DetailLine) sale);
        process.saveNewSale(sale);
        process.completeProcess();

        // the contract's sale line sent again by its contract and line number (a return, type 3)
        line.setDocumentNumber(process.getDocument().getNumber());
        line.setDocumentLineNumber(sale.getLineNumber());
        line.setWeeklyRate(new BigDecimal("12"));
        line.setDiscount(new BigDecimal("5"));
        request.setDocumentType(3);
        // A fresh process with no customer set is passed to the factory here.
        SaleLine updated = SaleLineFactory.createSaleLine(new ProcessNewContract(), line, request);
        assertEquals(0, new BigDecimal("5").compareTo(updated.getPriceItem().getDiscountPercentage()));
    }

    /** A contract of one line (G1) made as ContractManager makes it from a request; its number. */
    private static int makeContract() throws Exception
    {
        // The customer is found by location 1 and its code, and is set on the process before the
        // factory builds the line.
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        CustomerDTO customerDTO = new CustomerDTO();
        customerDTO.setCod(CUST);
        customerDTO.setDepot(1);
        DetailLineDTO line = new DetailLineDTO();
        line.setPdesc(PDESC);
        line.setReg("G1");
        line.setQty(BigDecimal.ONE);
        line.setLocation(1);
        line.setWeeklyRate(new BigDecimal("200"));
        // The from-date and to-date are seven days and eight hours apart: 09:00 on one day to
        // 17:00 a week later.
        line.setFromDate(at(14, 9, 0));
        line.setToDate(at(21, 17, 0));
        DocumentBean request = new DocumentBean();
        request.setDocumentType(1);
        request.setOriginalDocumentType(1);
        request.setDocumentNumber(0);
        request.setLocation(1);
        request.setCustomer(customerDTO);
        request.setDetailLines(Arrays.asList(line));

        ProcessNewContract process = new ProcessNewContract();
        process.setDriverRequired(false);
        process.setCustomer(customer);
        RentalLine rental = RentalLineFactory.createRentalLine(process, line, request);
        process.addDetailLine((DetailLine) rental);
        // The line is added and saved before completeProcess, and the contract's number is read
        // only after completion.
        process.saveNewRental(rental);
        process.completeProcess();

        return process.getDocument().getNumber();
    }

    private static Date at(int dayOfDecember, int hour, int minute)
    {
        // GregorianCalendar counts months from 0, so 11 is December.
        return new GregorianCalendar(2026, 11, dayOfDecember, hour, minute).getTime();
    }

    private static ResultSet query(String sql, Object... values) throws Exception
    {
        // Parameters are bound by position starting at 1, and setObject leaves the SQL type to the
        // driver; the statement stays open for the returned ResultSet.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
    }

    private static int count(String sql, Object... values) throws Exception
    {
        ResultSet rs = query(sql, values);
        rs.next();
        return rs.getInt(1);
    }

    private static int sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        // Returns the update count, which logIn uses to tell whether the register was inserted.
        int count = ps.executeUpdate();
        ps.close();
        return count;
    }

    /** Every row the contract and the invoice leave, by the test customer, plant and product. */
    private static void clean() throws Exception
    {
        // Rows go before the rows they depend on and before the rows their subqueries read:
        // chdetailext and codetail find their contracts through chead, so chead is deleted after
        // them, and stock finds its product types through product_type, which is deleted after it.
        sql("delete from iodetail where cust = ?", CUST);
        sql("delete from ihead where cust = ?", CUST);
        sql("delete from sledger where cod = ?", CUST);
        sql("delete from stock_movement where cust_cod = ?", CUST);
        sql("delete from stock where product_type in (select nsuk from product_type where plu = ?)", PLU);
        sql("delete from product_type where plu = ?", PLU);
        sql("delete from product where cod = ?", PLU);
        sql("delete from hmdetail where pdesc = ?", PDESC);
        sql("delete from hmhead where cust = ?", CUST);
        sql("delete from pmoves where pdesc = ?", PDESC);
        sql("delete from pavail where pdesc = ?", PDESC);
        sql("delete from chdetailext where (location, contract) in (select location, contract from chead where cust = ?)", CUST);
        sql("delete from codetail where (location, contract) in (select location, contract from chead where cust = ?)", CUST);
        sql("delete from chdetail where pdesc = ?", PDESC);
        sql("delete from chead where cust = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
        // Plant rows go last, with singles and hrates removed before their pdesc.
        sql("delete from singles where pdesc = ?", PDESC);
        sql("delete from hrates where pdesc = ?", PDESC);
        sql("delete from pdesc where cod = ?", PDESC);
    }
}
