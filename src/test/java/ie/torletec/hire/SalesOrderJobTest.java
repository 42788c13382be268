/*
 * Builds orders, contracts and opportunities through the process objects the document editor uses,
 * and checks the stored rows with SQL. Three tests drive a real dlgSalesLineEditor, reaching its
 * private members through reflection. The login setup inserts a customer under code T9SOCUST and
 * attaches two things to it at depot 1: a price list that sells the product type at 8.50, and a
 * discount structure that takes 10 off department group 1. Most tests save a document, some reload
 * it through a modify process and save again, and then compare joined column strings against an
 * expected text. clean deletes the rows these flows write, before and after each test.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.PointOfHireUI.dlgSalesLineEditor;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanProductTypeSearch;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales Orders > New > Order as the document editor joins it: a customer with a sales price list
 * (8.50 for the product) and a discount structure (10% on its department group) gets an order
 * whose sale line is priced from them (getpluprices, as the sale line editor asks it), then the
 * Delivery and the Invoice the editor offers after each save.
 */
public class SalesOrderJobTest
{
    /**
     * Used as the customer code. It is also the product code, the product type's PLU, the price
     * list and discount structure codes, and the driver name, so clean can find these rows by one
     * value.
     */
    private static final String CUST = "T9SOCUST";
    /**
     * Shared nsuk for product, product type, price list and discount structure; ID + 1 is a second
     * product type that one test adds.
     */
    private static final int ID = 990601;

    @Before
    public void logIn() throws Exception
    {
        // The configuration is loaded before the connection opens, and both come before the
        // operator, depot, date and currency settings.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        // Depot 1 is the one the customer, price list and discount links below are all inserted
        // under.
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clearing first frees the fixed keys even if an earlier run stopped before its own
        // clean-up.
        clean();
        // Hire and sales discounts are zero here, leaving the discount structure as the source of
        // the 10 the sale line assertions expect.
        sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated, add1, add2, add3, add4)"
                + " values (1, ?, 'Order test customer', 'NORMAL', 'NORMAL', 'STANDARD', 'A', 'N', 'N', 0, 0, 0, 0, '', '', '', '')", CUST);
        sql("insert into product (nsuk, cod, description, vcode, dept_group, sales_nominal, sell, cost) values (?, ?, 'Order test', 1, 1, 'SACONS', 10, 6)", ID, CUST);
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Order test', 10, 6, 6, 0, 'N')", ID, ID, CUST);
        // discountable is 1, and the order assertion expects 8.50 less 10% = 7.65, so the discount
        // is applied on top of the list price.
        sql("insert into pricelist (nsuk, cod, type_id, discountable, description) values (?, ?, 2, 1, 'Order test')", ID, CUST);
        sql("insert into pricelist_det (pricelist, product_type, sell_price) values (?, ?, 8.50)", ID, ID);
        sql("insert into disc_struct (nsuk, cod) values (?, ?)", ID, CUST);
        // One detail row: department 1, department group 1 (the product's dept_group), discount 10
        // with disc_type 1.
        sql("insert into disc_detail (disc_struct, department, dept_group, discount, disc_type) values (?, 1, 1, 10, 1)", ID);
        // These two link rows attach the price list and the discount structure to the customer at
        // depot 1.
        sql("insert into cust_pricelist (depot, cod, pricelist) values (1, ?, ?)", CUST, ID);
        sql("insert into cust_discstruct (depot, cod, disc_struct) values (1, ?, ?)", CUST, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Deletes run children before parents: customer links and discount rows, invoice rows and
        // postings, history, contract lines and heads, order rows, stock, product types, product,
        // opportunities, and last the customer.
        sql("delete from cust_discstruct where cod = ?", CUST);
        sql("delete from driver where name = ?", CUST);
        sql("delete from cust_pricelist where cod = ?", CUST);
        sql("delete from disc_detail where disc_struct = ?", ID);
        sql("delete from disc_struct where nsuk = ?", ID);
        sql("delete from pricelist_det where pricelist = ?", ID);
        sql("delete from pricelist where nsuk = ?", ID);
        sql("delete from iodetail where cust = ?", CUST);
        sql("delete from ihead where cust = ?", CUST);
        // Nominal postings are matched through the ledger refs, so they must be deleted before the
        // sledger rows they are found by.
        sql("delete from nltrans where source = 'CI' and ref in (select ref from sledger where cod = ?)", CUST);
        sql("delete from sledger where cod = ?", CUST);
        sql("delete from hmsales where product = ?", CUST);
        sql("delete from hmhead where cust = ?", CUST);
        sql("delete from codetail where product_type = ?", ID);
        sql("delete from chead where cust = ?", CUST);
        sql("delete from so_dd_sale where o_sale in (select nsuk from o_sale where product_type = ?)", ID);
        sql("delete from so_dd where cust_order in (select nsuk from cust_order where customer = ?)", CUST);
        sql("delete from o_sale where product_type = ?", ID);
        // "order" is quoted because ORDER is a reserved word in SQL.
        sql("delete from o_disposal where \"order\" in (select nsuk from cust_order where customer = ?)", CUST);
        sql("delete from cust_order where customer = ?", CUST);
        sql("delete from stock_movement where product_type = ?", ID);
        sql("delete from stock where product_type = ?", ID);
        // Also removes the second product type ID + 1 that the cancel test inserts.
        sql("delete from product_type where nsuk in (?, ?)", ID, ID + 1);
        sql("delete from product where nsuk = ?", ID);
        sql("delete from opportunity_disposal where opportunity in (select nsuk from opportunity where customer = ?)", CUST);
        sql("delete from opportunity where customer = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
    }

    @Test
    public void anOrderIsPricedFromTheCustomersListsDeliveredAndInvoiced() throws Exception
    {
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));

        // dlgSalesLineEditor: the line takes its price from the document's price list and discount
        SaleLine line = order.addNewSale();
        ProductType pt = ProductType.findbyPK(ID);
        line.setProductType(pt);
        line.setProductType(ID);
        // The assertion below expects the document's list and structure to be the customer's: 8.50
        // less 10% gives a unit sell of 7.65.
        PriceItem price = pt.getPriceItem(order.getDocument().getPriceList(), order.getDocument().getDiscountStructure());
        price.setQuantity(new BigDecimal(2));
        price.setTotals();
        line.setPriceItem(price);
        order.saveNewSale(line);
        order.addDetailLine((DetailLine) line);
        order.completeProcess();
        // Expected: quantity 2, unit sell 8.50 × 0.90 = 7.65 and discount 10, each at the
        // database's four-decimal scale.
        assertEquals("2.0000 x 7.6500 less 10.0000", value("select s.qty || ' x ' || s.unit_sell || ' less ' || s.discount from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = ?"));

        // "Create the Delivery now?"
        BusinessProcess delivery = order.getNextProcess();
        // Turned off so that completing the delivery does not call for a driver.
        delivery.setDriverRequired(false);
        delivery.completeProcess();
        // a contract line keeps the price before discount and the discount percentage
        assertEquals("2.0000 x 8.5000 less 10.0000", value("select d.qty || ' x ' || d.unit_sell || ' less ' || d.discount from codetail d join chead c on (c.contract = d.contract and c.location = d.location) where c.cust = ?"));

        // "Create the Invoice now?"
        BusinessProcess invoice = delivery.getNextProcess();
        // The invoice head's goods should equal 2 × 7.65 = 15.30, the order lines' original
        // quantity times their discounted unit sell.
        invoice.completeProcess();
        // the editor offers nothing after the invoice
        assertNull(invoice.getNextLabel());
        // the invoice's goods are the order's net (2 x 8.50 less 10%), not the price before discount
        assertEquals("15.30 of 15.30", value("select round(i.goods, 2) || ' of ' || (select round(sum(s.original_qty * s.unit_sell), 2) from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = i.cust) from ihead i where i.cust = ?"));
        // the invoice and its ledger row carry the same total
        assertEquals(Boolean.TRUE, value("select i.tot = l.amount and i.goods > 0 from ihead i join sledger l on (l.cod = i.cust and l.ref = i.ref || '') where i.cust = ?"));
    }

    @Test
    public void aProductPickedInTheSaleLineEditorKeepsItsStandardPriceOnTheOrder() throws Exception
    {
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        // Add Sale: the product typed in the sale line editor, OK, Save
        SaleLine line = order.addNewSale();
        // A real editor over the new line, driven without being shown.
        dlgSalesLineEditor editor = new dlgSalesLineEditor(order, order.getDocument(), line, true);
        ((beanProductTypeSearch) field(editor, "beanProductType")).setProductType(ProductType.findbyPK(ID));
        // handleOK is looked up with getDeclaredMethod and made accessible, so the OK path runs
        // without a button click.
        Method ok = dlgSalesLineEditor.class.getDeclaredMethod("handleOK");
        ok.setAccessible(true);
        ok.invoke(editor);
        // okClicked confirms that handleOK accepted the entry.
        assertTrue(editor.okClicked());
        editor.dispose();
        // Saving and attaching the line are still done here, after the editor closes.
        order.saveNewSale(line);
        order.addDetailLine((DetailLine) line);
        order.completeProcess();
        // getpluprices' standard price (the product type's 10), beside the price list's 8.50 it sells at
        assertEquals("10.0000", value("select s.std_price || '' from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = ?"));
    }

    /** Add Sale: a product typed, the product field cleared, the product typed again, OK. */
    @Test
    public void aProductClearedAndPickedAgainInTheSaleLineEditorIsSaved() throws Exception
    {
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        SaleLine line = order.addNewSale();
        dlgSalesLineEditor editor = new dlgSalesLineEditor(order, order.getDocument(), line, true);
        beanProductTypeSearch product = (beanProductTypeSearch) field(editor, "beanProductType");
        product.setProductType(ProductType.findbyPK(ID));
        // Clearing to null between the two picks exercises an emptied product field before OK.
        product.setProductType(null);
        product.setProductType(ProductType.findbyPK(ID));
        Method ok = dlgSalesLineEditor.class.getDeclaredMethod("handleOK");
        ok.setAccessible(true);
        ok.invoke(editor);
        assertTrue(editor.okClicked());
        editor.dispose();
        order.saveNewSale(line);
        order.addDetailLine((DetailLine) line);
        order.completeProcess();
        // ID is boxed to an Integer, so this passes only if the column is read back as an Integer
        // rather than a Long.
        assertEquals(ID, value("select s.product_type from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = ?"));
    }

    @Test
    public void twoSaleLinesAddedToAContractAreSavedOnItsDocket() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewContract contract = new ProcessNewContract();
        // Driver requirement off so the contract completes without one.
        contract.setDriverRequired(false);
        contract.setCustomer(customer);
        addSale(contract, 1);
        contract.completeProcess();

        // Open > Contract, Edit, Add Sale twice, Save
        ProcessModifyContract edit = new ProcessModifyContract();
        // Reloaded by location 1 and the new contract's number, so the edit starts from the saved
        // line.
        edit.setDocument(Chead.findbyLocationContract(1, contract.getDocument().getNumber()));
        edit.setDriverRequired(false);
        addSale(edit, 2);
        addSale(edit, 4);
        edit.completeProcess();

        // 1 + 2 = 3 contract lines: the original of quantity 1 plus the two added in the edit.
        assertEquals(3L, value("select count(*) from codetail d join chead c on (c.contract = d.contract and c.location = d.location) where c.cust = ?"));
        // History rows joined to their head on document type, number and location; the qty filter
        // leaves out the original line of 1, so 2 is expected.
        assertEquals(2L, value("select count(*) from hmsales s join hmhead h on (h.doc_type = s.doc_type and h.doc_number = s.doc_number and h.location = s.location)"
                + " where h.cust = ? and s.qty in (2, 4)"));
    }

    @Test
    public void openOrderListsAnOrdersLinesUnderItsNumber() throws Exception
    {
        Customer customer = Customer.findbyLocationCust((short) 1, CUST);
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(customer);
        addSale(order, 2);
        order.completeProcess();

        // Open > Order: the customer, Search, "Load Details?" Yes
        ProcessFindDocument find = new ProcessModifyCustOrder().getFindProcess();
        // The customer goes on the find process and on its query helper before loadDetailTable
        // fills the detail table model.
        find.setCustomer(customer);
        find.getQueryHelper().setCustomer(customer);
        find.loadDetailTable();
        // Column 1 of the first detail row should hold the order's number, expected as an Integer.
        assertEquals(Integer.valueOf(order.getDocument().getNumber()), find.getDetailTM().getValueAt(0, 1));
    }

    @Test
    public void aNewOpportunityKeepsTheLinesOfferedAndIsFoundByLocationAndNumber() throws Exception
    {
        ProcessNewOpportunity opportunity = new ProcessNewOpportunity();
        opportunity.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        // Add Disposal, Cancel; Add Disposal, OK
        opportunity.addNewDisposal();
        // The first addNewDisposal stands for the cancelled entry and is never saved, so only this
        // second line should reach the store.
        DisposalLine line = opportunity.addNewDisposal();
        line.setQty(1);
        opportunity.saveNewDisposal(line);
        opportunity.completeProcess();

        // Open > Opportunity: Location 1, the number, Enter
        int number = opportunity.getDocument().getNumber();
        BusinessDocument found = new ProcessModifyOpportunity().getFindProcess().findbyLocationNumber(1, number);
        // One disposal line found, not two, shows the unsaved first line was not kept.
        assertEquals(1, found.getDisposalLines().size());
    }

    @Test
    public void anEditedOrdersChangedQuantityAndNewLineAreBookedOnFromTheStoredOnes() throws Exception
    {
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addSale(order, 2);
        order.completeProcess();

        // Open > Order, Edit: the line's quantity 2 becomes 5, Add Sale of 1, Save
        ProcessModifyCustOrder edit = new ProcessModifyCustOrder();
        // Reloaded from the store, so the quantity change below is made against the stored line of
        // 2.
        edit.setDocument(CustOrder.findbyLocationNumber(1, order.getDocument().getNumber()));
        ((CustOrderSale) edit.getDocument().getSaleLines().get(0)).setQty(new BigDecimal(5));
        addSale(edit, 1);
        edit.completeProcess();

        // 5 from the changed line + 1 from the new line = 6 on customer order; adding to the first
        // booking of 2 instead would give 8.
        assertEquals(0, new BigDecimal(6).compareTo((BigDecimal) value("select s.qty_oncustorder from stock s join product_type p on (p.nsuk = s.product_type) where p.plu = ?")));
        // Line numbers 1 and 2: the new line follows the stored one instead of reusing its number.
        assertEquals("1, 2", value("select string_agg(s.line_number || '', ', ' order by s.line_number) from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = ?"));
    }

    /** Open > Order, Edit, the line: another product picked, then Cancel; Save keeps the line's product and price. */
    @Test
    public void aProductPickedAndCancelledInTheSaleLineEditorLeavesTheLine() throws Exception
    {
        // A second product type under the same product, with PLU CUST + "B" and sell price 20, so
        // a kept pick would change both the product type and the price.
        sql("insert into product_type (nsuk, product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant) values (?, ?, ?, 'Other', 20, 6, 6, 0, 'N')", ID + 1, ID, CUST + "B");
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        addSale(order, 2);
        order.completeProcess();

        ProcessModifyCustOrder edit = new ProcessModifyCustOrder();
        edit.setDocument(CustOrder.findbyLocationNumber(1, order.getDocument().getNumber()));
        SaleLine line = (SaleLine) edit.getDocument().getSaleLines().get(0);
        dlgSalesLineEditor editor = new dlgSalesLineEditor(edit, edit.getDocument(), line, true);
        ((beanProductTypeSearch) field(editor, "beanProductType")).setProductType(ProductType.findbyPK(ID + 1));
        // Cancel is sent as an action event whose command string is Cancel.
        editor.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Cancel"));
        assertFalse(editor.okClicked());
        editor.dispose();
        edit.completeProcess();

        // Expected: the original ID at 7.65 (8.50 less 10%), left as it was before the cancelled
        // pick.
        assertEquals(ID + " at 7.6500", value("select s.product_type || ' at ' || s.unit_sell from o_sale s join cust_order o on (o.nsuk = s.order) where o.customer = ?"));
    }

    @Test
    public void anOrdersDisposalLineKeepsItsPrice() throws Exception
    {
        ProcessNewCustOrder order = new ProcessNewCustOrder();
        order.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        CustOrderDisposal line = (CustOrderDisposal) order.addNewDisposal();
        line.setPdesc("ZZOD");
        // The stored row is expected to read quantity 2 and unit sell 100, so the reloaded goods
        // should be 2 × 100 = 200.
        line.setPriceItem(new PriceItem(new BigDecimal("40"), new BigDecimal("100"), BigDecimal.ZERO, (short) 1, new BigDecimal("2")));
        order.completeProcess();

        assertEquals("2 x 100.0000", value("select d.qty || ' x ' || d.unit_sell from o_disposal d join cust_order o on (o.nsuk = d.order) where o.customer = ?"));
        // the saved line, as a finder loads it: its goods
        CustOrderDisposal saved = CustOrderDisposal.findbyPK((Integer) value("select d.nsuk from o_disposal d join cust_order o on (o.nsuk = d.order) where o.customer = ?"));
        // Reloading by nsuk through the finder checks that the price survives a round trip.
        assertEquals(0, new BigDecimal("200").compareTo(saved.getGoods()));
    }

    /** The sale line editor's OK: a line of the product at its price, handed to the document. */
    private static void addSale(BusinessProcess process, int qty)
    {
        // The cast on the next line means the process passed in must extend
        // AbstractBusinessProcess, or a ClassCastException is thrown.
        SaleLine line = process.addNewSale();
        ((AbstractBusinessProcess) process).addSaleLineX(line, ProductType.findbyPK(ID), new BigDecimal(qty));
        process.saveNewSale(line);
        process.addDetailLine((DetailLine) line);
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so the named
     * field must be declared there.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Always binds CUST as parameter 1, so each query passed in is written with one placeholder
     * for the customer code; returns the first column of the first row, or null when there is
     * none.
     */
    private static Object value(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.setObject(1, CUST);
        ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    /** Sales Orders > Tables > Driver: a driver added, then edited before the screen is closed, is saved again. */
    @Test
    public void aDriverAddedAndEditedInOneSessionIsSavedTwice() throws Exception
    {
        // The check reads pdesc from a driver row with this name and a non-null id, and expects
        // the value set before the second save.
        Driver driver = new Driver();
        driver.setName(CUST);
        driver.save();
        driver.setPdesc("GEN");
        driver.save();
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select pdesc from driver where name = ? and id is not null");
        ps.setString(1, CUST);
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("GEN", rs.getString(1));
        rs.close();
        ps.close();
    }

    /**
     * Runs an insert or delete with positional parameters bound from JDBC index 1; the update
     * count is ignored.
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
