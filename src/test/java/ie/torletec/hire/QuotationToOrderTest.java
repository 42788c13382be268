/*
 * Runs a quotation through the same calls the document editor makes, against a live database
 * opened from config.ini, and reads the stored rows back with plain SQL to check them. Before each
 * test, login clears old rows and inserts one customer, one product and one product type, all
 * under fixed keys. clean runs again after each test. The first test completes the quotation,
 * takes its next process (the order), completes that too, and checks that the sale line reached
 * both tables. The other two tests check how disposal lines are stored.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales Orders > New > Quotation with a customer and a sale line, saved, then the Order it offers
 * (ProcessNewQuotation, its next process ProcessNewCustOrder), joined as the document editor joins
 * them: a quotation with no lines is empty, the quotation's lines are saved, and the order copies them.
 */
public class QuotationToOrderTest
{
    /**
     * Primary key for both the product and its product type rows, and the value most deletes in
     * clean match on, so it must not clash with real rows in the test database.
     */
    private static final int ID = 990501;

    @Before
    public void login() throws Exception
    {
        // The configuration is loaded before the connection is opened, and both come before the
        // operator, operating date and currency lookups that follow.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clearing first frees the fixed keys inserted below even if an earlier run stopped before
        // its own clean-up.
        clean();
        sql("insert into cust (cod, depot, nam, add1, add2, add3, add4, currency, policy, calendar, tender) values ('ZZQUOTE', 1, 'Quote test', '', '', '', '', 'EUR', 'NORMAL', 'NORMAL', 'STANDARD')");
        // The product type inserted next points at this product through its product column, so the
        // product must exist first.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type, invoice_when, sales_nominal) values (?, 'ZZQUOTE', 'Quote test', 1, 1, 'EA', 'P', 'N', 'SACONS')", ID);
        // Sell price 10 and cost 4; the order assertion later expects a unit sell of 10.0000,
        // which is this price at four decimals.
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, unit_cost, redundant) values (?, ?, 'Quote test', 'ZZQUOTE1', 10, 4, 4, 'N')", ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Deletes run children before parents: order and quotation lines, then their heads, then
        // stock rows, product type, product and last the customer.
        sql("delete from o_sale where product_type = ?", ID);
        sql("delete from cust_order where customer = 'ZZQUOTE'");
        sql("delete from q_sale where product_type = ?", ID);
        sql("delete from q_disposal where quotation in (select nsuk from quote where customer = 'ZZQUOTE')");
        sql("delete from quote where customer = 'ZZQUOTE'");
        sql("delete from stock_movement where product_type = ?", ID);
        sql("delete from stock where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
        sql("delete from cust where cod = 'ZZQUOTE'");
    }

    @Test
    public void aQuotationsLinesAreSavedAndCopiedToItsOrder() throws Exception
    {
        // The customer's key is the code and depot pair inserted in login, with the depot boxed as
        // a Short.
        HashMap key = new HashMap();
        key.put("cod", "ZZQUOTE");
        key.put("depot", Short.valueOf((short) 1));
        ProcessNewQuotation quotation = new ProcessNewQuotation();
        quotation.setCustomer(Customer.findbyPK(key));
        // a quotation has no disposal lines: with no lines it is empty
        assertTrue(quotation.isDocumentEmpty());

        // Replays the sale line editor: the product type set as an object and as a key, a price
        // item fetched with price list 0 and discount structure 0, then quantity 5.
        SaleLine line = quotation.addNewSale();
        ProductType pt = ProductType.findbyPK(ID);
        line.setProductType(pt);
        line.setProductType(ID);
        PriceItem price = pt.getPriceItem(0, 0);
        price.setQuantity(new BigDecimal("5"));
        // setTotals follows setQuantity so the item's totals reflect the quantity of 5 before the
        // line takes the item.
        price.setTotals();
        line.setPriceItem(price);
        quotation.saveNewSale(line);
        quotation.addDetailLine((DetailLine) line);
        // Adding the detail line must bind it to this quotation's own document; == checks
        // identity, not equality.
        assertTrue(((DetailLine) line).getHead() == quotation.getDocument());
        quotation.completeProcess();

        // compareTo rather than equals, so a stored 5.0000 matches 5 whatever its scale.
        assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) value("select s.qty from q_sale s join quote q on (q.nsuk = s.quotation) where q.customer = 'ZZQUOTE'")));

        // Completing the next process should copy the saved line: quantity 5 at the product type's
        // sell price of 10, each printed by the database with four decimals.
        BusinessProcess order = quotation.getNextProcess();
        order.completeProcess();
        assertEquals("5.0000 x 10.0000", value("select s.qty || ' x ' || s.unit_sell from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = 'ZZQUOTE'"));
    }

    @Test
    public void aQuotationWithADisposalLineIsSaved() throws Exception
    {
        HashMap key = new HashMap();
        key.put("cod", "ZZQUOTE");
        key.put("depot", Short.valueOf((short) 1));
        ProcessNewQuotation quotation = new ProcessNewQuotation();
        quotation.setCustomer(Customer.findbyPK(key));
        // A disposal line with only a description and quantity 1 must still give one q_disposal
        // row; count(*) comes back as a Long here, hence 1L.
        QuotationDisposal line = (QuotationDisposal) quotation.addNewDisposal();
        line.setPdesc("ZZQD");
        line.setQty(1);
        quotation.completeProcess();
        assertEquals(1L, value("select count(*) from q_disposal d join quote q on (q.nsuk = d.quotation) where q.customer = 'ZZQUOTE'"));
    }

    @Test
    public void aQuotationDisposalLineKeepsItsPrice() throws Exception
    {
        HashMap key = new HashMap();
        key.put("cod", "ZZQUOTE");
        key.put("depot", Short.valueOf((short) 1));
        ProcessNewQuotation quotation = new ProcessNewQuotation();
        quotation.setCustomer(Customer.findbyPK(key));
        QuotationDisposal line = (QuotationDisposal) quotation.addNewDisposal();
        line.setPdesc("ZZQD");
        // The stored row is expected to read quantity 2 and unit sell 100, the fifth and second
        // constructor arguments, so the reloaded goods should be 2 × 100 = 200.
        line.setPriceItem(new PriceItem(new BigDecimal("40"), new BigDecimal("100"), BigDecimal.ZERO, (short) 1, new BigDecimal("2")));
        quotation.completeProcess();

        assertEquals("2 x 100.0000", value("select d.qty || ' x ' || d.unit_sell from q_disposal d join quote q on (q.nsuk = d.quotation) where q.customer = 'ZZQUOTE'"));
        // the saved line, as a finder loads it: its goods
        QuotationDisposal saved = QuotationDisposal.findbyPK((Integer) value("select d.nsuk from q_disposal d join quote q on (q.nsuk = d.quotation) where q.customer = 'ZZQUOTE'"));
        // Reloading by nsuk through the finder checks that the price survives a round trip, not
        // just the insert.
        assertEquals(0, new BigDecimal("200").compareTo(saved.getGoods()));
    }

    /**
     * Returns the first column of the first row, or null when the query finds nothing; values are
     * bound in order from JDBC index 1.
     */
    private static Object value(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    /**
     * Runs an insert or delete with positional parameters; the update count is ignored.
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
