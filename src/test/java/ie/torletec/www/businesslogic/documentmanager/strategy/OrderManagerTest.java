/*
 * Both tests sign in as the document managers do, using the server's settings on the classpath and
 * connection TEST, and seed a customer and a stock product selling at 10. Each test builds its
 * document through a sale-line factory and its process, compiles the document's Jasper report and
 * flattens the report's text. It checks that text for the document number, the customer, the
 * product and the total, then saves a signature-capture queue entry and counts its map row against
 * the document's nsuk. clean() runs at the start of logIn and in each test's finally block, so a
 * run leaves no rows that block the next seeding.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientCustOrderQueueManager;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQuotationQueueManager;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProcessNewCustOrder;
import ie.torletec.hire.ProcessNewQuotation;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.rptQuotation;
import ie.torletec.hire.rptSalesOrder;
import ie.torletec.www.businesslogic.documentmanager.detailLine.CustOrderSaleLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Test;

/**
 * An order (document/documentrequest/sync, documentType 6, OrderManager; its PDF's
 * rptSalesOrder.generateReport reads the sender's address from the server's settings) and
 * a quotation (documentType 5, QuotationManager) made from a request: createPDF fills their report
 * (rptSalesOrder, rptQuotation) and keeps the PDF's queue entry against the document.
 */
public class OrderManagerTest
{
    /**
     * These codes key the customer and product that the tests seed and clean deletes.
     */
    private static final String CUST = "T9ORD";
    private static final String PLU = "T9ORP";

    @Test
    public void aRequestedOrderHasItsPdfAndQueueEntry() throws Exception
    {
        logIn();
        try
        {
            BusinessProcess process = new ProcessNewCustOrder();
            process.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
            process.getDocument().setPriceList(PriceList.findByCode("STANDARD"));
            DetailLineDTO line = line();
            // The order factory gets the product type's nsuk in the id as well as in
            // plantOrProductId.
            line.setId(line.getPlantOrProductId()); // an order's line names its product type by id
            // Document type 6 is an order; the request carries no lines, and the one line is
            // passed to the factory on its own.
            SaleLine sale = CustOrderSaleLineFactory.createSaleLine(process, line, request(6));
            process.addDetailLine((DetailLine) sale);
            process.saveNewSale(sale);
            process.completeProcess();

            // OrderManager.createPDF: the report, then the queue entry mapped to the order
            rptSalesOrder report = new rptSalesOrder(process);
            report.compileReport();
            String text = text(report.getJasperPrint());
            // The report text is used as the failure message, so a failing check shows what the
            // report printed; the heading has two spaces after the colon.
            assertTrue(text, text.contains("SALES ORDER:  " + process.getDocument().getNumber()) && text.contains(CUST)
                    && text.contains("Widget") && text.contains("36.90"));
            AndroidClientCustOrderQueueManager queue = new AndroidClientCustOrderQueueManager(0);
            // The queue entry is keyed by the order's nsuk, which the count below looks up in the
            // order map table.
            queue.setCustOrderId(process.getDocument().getNsuk());
            queue.setSigCaptureQueueFilename("order.pdf");
            queue.setAllowOverwrite(true);
            queue.saveQueueEntry(2);
            assertEquals(1, count("select count(*) from cust_order_to_sigcap_queue_map where cust_order_id = ?", process.getDocument().getNsuk()));
        }
        finally
        {
            clean();
        }
    }

    @Test
    public void aRequestedQuotationHasItsPdfAndQueueEntry() throws Exception
    {
        logIn();
        try
        {
            BusinessProcess process = new ProcessNewQuotation();
            process.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
            process.getDocument().setPriceList(PriceList.findByCode("STANDARD"));
            // Document type 5 is a quotation; it goes through the general SaleLineFactory with
            // only the line's product id.
            SaleLine sale = SaleLineFactory.createSaleLine(process, line(), request(5));
            process.addDetailLine((DetailLine) sale);
            process.saveNewSale(sale);
            process.completeProcess();

            // QuotationManager.createPDF: the report by number and location, then the queue entry
            rptQuotation report = new rptQuotation(process.getDocument().getNumber(), 1);
            report.compileReport();
            String text = text(report.getJasperPrint());
            assertTrue(text, text.contains("Quotation: " + process.getDocument().getNumber()) && text.contains(CUST)
                    && text.contains("Widget") && text.contains("36.90"));
            AndroidClientQuotationQueueManager queue = new AndroidClientQuotationQueueManager(0);
            // The quotation's nsuk goes into the same setter, and its map row is counted in the
            // quotation map table.
            queue.setCustOrderId(process.getDocument().getNsuk());
            queue.setSigCaptureQueueFilename("quotation.pdf");
            queue.setAllowOverwrite(true);
            queue.saveQueueEntry(2);
            assertEquals(1, count("select count(*) from quotation_to_sigcap_queue_map where quotation_id = ?", process.getDocument().getNsuk()));
        }
        finally
        {
            clean();
        }
    }

    private static void logIn() throws Exception
    {
        // as AbstractDocumentManager: the server's settings, connection TEST, the request's depot and operator
        Configuration.create(OrderManagerTest.class.getResourceAsStream("/BusinessLogicServices.ini"));
        DBConnection.newConnection("TEST");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // The base currency is set from the home currency before any document is priced; clean and
        // the seeding then run on the TEST connection.
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Order test customer", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
        sql("insert into product (cod, description, sales_nominal, stock_nominal, purchase_nominal, vcode, dept_group, sell, cost)"
                + " values (?, ?, ?, ?, ?, 1, 1, 10, 6)", PLU, "Widget", "SACONS", "STOCK", "PUSPAR");
        sql("insert into product_type (product, plu, descr, stock_level, stock_value, stock_unit, stock_lock, reorder_level, open_level,"
                + " open_contract, stock_contract, stock_batches, stock_freeze, unit_cost, last_cost, curr_cost_price, curr_sell_price,"
                + " curr_vat_price, redundant) select nsuk, ?, ?, 0, 0, 'Each', 'N', 0, 0, 0, 0, 0, 0, 6, 6, 6, 10, 0, 'N' from product where cod = ?",
                PLU, "Widget", PLU);
    }

    /** Three of the test product: 30.00 and 23% VAT, 36.90. */
    private static DetailLineDTO line() throws Exception
    {
        DetailLineDTO line = new DetailLineDTO();
        // count returns the first column of the first row, so it also reads the product type's
        // nsuk.
        line.setPlantOrProductId(count("select nsuk from product_type where plu = ?", PLU));
        line.setQty(new BigDecimal("3"));
        line.setLocation(1);
        return line;
    }

    private static DocumentBean request(int documentType)
    {
        DocumentBean request = new DocumentBean();
        request.setDocumentType(documentType);
        request.setDocumentNumber(0);
        request.setLocation(1);
        // An empty line list; each test hands its one line to the factory separately.
        request.setDetailLines(Arrays.asList(new DetailLineDTO[0]));
        return request;
    }

    /**
     * Joins every text element on every page, in the print's order and with a space after each, so
     * the checks can look for phrases anywhere in the report; elements that are not text are
     * skipped.
     */
    private static String text(JasperPrint print)
    {
        StringBuilder text = new StringBuilder();
        for (Object page : print.getPages())
            for (Object element : ((JRPrintPage) page).getElements())
                if (element instanceof JRPrintText)
                    text.append(((JRPrintText) element).getText()).append(' ');
        return text.toString();
    }

    private static int count(String sql, Object... values) throws Exception
    {
        // Parameters are bound by position from 1, and the value is read from the first column of
        // the first row.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs.getInt(1);
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        // The update count is dropped here, unlike in the contract tests' helper.
        ps.executeUpdate();
        ps.close();
    }

    /** The order, the quotation, their lines and queue entries, the test customer and product. */
    private static void clean() throws Exception
    {
        // Queue rows go first because their subquery reads the map rows, which in turn go before
        // the orders and quotes their subqueries read; "order" is quoted because it is an SQL
        // keyword, and stock goes before product_type for the same reason.
        sql("delete from sigcap_queue where id in (select sigcap_queue_id from cust_order_to_sigcap_queue_map where cust_order_id in (select nsuk from cust_order where customer = ?))", CUST);
        sql("delete from cust_order_to_sigcap_queue_map where cust_order_id in (select nsuk from cust_order where customer = ?)", CUST);
        sql("delete from sigcap_queue where id in (select sigcap_queue_id from quotation_to_sigcap_queue_map where quotation_id in (select nsuk from quote where customer = ?))", CUST);
        sql("delete from quotation_to_sigcap_queue_map where quotation_id in (select nsuk from quote where customer = ?)", CUST);
        sql("delete from o_sale where \"order\" in (select nsuk from cust_order where customer = ?)", CUST);
        sql("delete from cust_order where customer = ?", CUST);
        sql("delete from q_sale where quotation in (select nsuk from quote where customer = ?)", CUST);
        sql("delete from quote where customer = ?", CUST);
        sql("delete from stock where product_type in (select nsuk from product_type where plu = ?)", PLU);
        sql("delete from product_type where plu = ?", PLU);
        sql("delete from product where cod = ?", PLU);
        // The customer's csearch row is removed before the customer itself.
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
    }
}
