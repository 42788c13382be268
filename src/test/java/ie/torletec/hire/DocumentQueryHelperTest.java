/*
 * Checks document searches run through ProcessFindDocument. A Quotation or a Chead supplies the
 * finder; filters are set for plant description, product type or customer; and the document or
 * detail table model is loaded and its rows counted. Before each test it starts a transaction
 * named TEST and inserts customer CUST and plant description PDESC. Each test then adds its own
 * quotation or contract rows, and everything is rolled back after the test.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;

import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The document search (Open › Quotation, Open › Contract: ifrmFindDocument) by what the lines
 * hold: a quotation by its plant description, a contract by its plant description and product.
 * Each test runs in one database transaction that is rolled back.
 */
public class DocumentQueryHelperTest
{
    private static final String CUST = "T9FIND";
    private static final String PDESC = "T9FD";
    /**
     * Key for the product type; the literal 990671 is also used below as the quote's nsuk and
     * number and as the first contract's number.
     */
    private static final int PRODUCT_TYPE = 990671;
    private static final String TEST = "document search test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        DBConnection.startTransaction(TEST);
        // The quotation and contract rows below refer to this customer by its code CUST at
        // location 1.
        sql("insert into cust (depot, cod, nam, calendar, account_type) values (?, ?, ?, ?, ?)", 1, CUST, "Search test", "NORMAL", "C");
        // The plant description every document line refers to; the finders look it up with
        // PlantDesc.findbyPK.
        sql("insert into pdesc (cod, desc1, typ, vcode) values (?, ?, ?, ?)", PDESC, "Dumper", "S", 1);
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test
    public void aQuotationIsFoundByThePlantOnItsLine() throws Exception
    {
        // The quote header comes first, since its line refers to it through quotation = 990671.
        sql("insert into quote (nsuk, location, number, depot, customer, date_entered) values (?, ?, ?, ?, ?, current_date)", 990671, 1, 990671, 1, CUST);
        sql("insert into q_rental (quotation, pdesc, qty, line_number) values (?, ?, ?, ?)", 990671, PDESC, 1, 1);

        // A new Quotation only supplies the finder here; with just the plant description set, the
        // single quote whose line holds PDESC should be listed.
        ProcessFindDocument finder = new Quotation().getFindProcess();
        finder.setPlantDesc(PlantDesc.findbyPK(PDESC));
        finder.loadDocumentTable();
        assertEquals(1, finder.getDocumentTM().getRowCount());
    }

    @Test
    public void aContractIsFoundByThePlantAndTheProductOnItsLines() throws Exception
    {
        sql("insert into product_type (nsuk, descr) values (?, ?)", PRODUCT_TYPE, "Search test product");
        // One contract with a plant line (lin 1, PDESC) and a product line (lin 2, PRODUCT_TYPE);
        // both filters are set below and must match this one contract.
        sql("insert into chead (location, contract, depot, cust, dat) values (?, ?, ?, ?, current_date)", 1, 990671, 1, CUST);
        sql("insert into chdetail (location, contract, lin, pdesc, reg, qty) values (?, ?, ?, ?, ?, ?)", 1, 990671, 1, PDESC, "9", 1);
        sql("insert into codetail (location, contract, lin, product_type, qty) values (?, ?, ?, ?, ?)", 1, 990671, 2, PRODUCT_TYPE, 1);

        ProcessFindDocument finder = new Chead().getFindProcess();
        finder.setPlantDesc(PlantDesc.findbyPK(PDESC));
        finder.setProductType(ProductType.findbyPK(Integer.valueOf(PRODUCT_TYPE)));
        // Setting both filters must still give one row, not a row for each matching line.
        finder.loadDocumentTable();
        assertEquals(1, finder.getDocumentTM().getRowCount());
    }

    /** Open › Contract, Load Details: a search by customer, then one by plant alone. */
    @Test
    public void aContractLineFoundByItsPlantIsListedOnceAfterASearchByCustomer() throws Exception
    {
        // Two contracts for the same customer; only 990671 has a line with PDESC.
        sql("insert into chead (location, contract, depot, cust, dat) values (?, ?, ?, ?, current_date)", 1, 990671, 1, CUST);
        sql("insert into chead (location, contract, depot, cust, dat) values (?, ?, ?, ?, current_date)", 1, 990672, 1, CUST);
        sql("insert into chdetail (location, contract, lin, pdesc, reg, qty) values (?, ?, ?, ?, ?, ?)", 1, 990671, 1, PDESC, "9", 1);

        ProcessFindDocument finder = new Chead().getFindProcess();
        finder.setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        // The first load lists detail lines found by customer.
        finder.loadDetailTable();
        // The customer filter is cleared so the second search is by plant alone.
        finder.setCustomer(null);
        finder.setPlantDesc(PlantDesc.findbyPK(PDESC));
        // The detail table is emptied by hand before reloading, so the count below holds only the
        // second search's rows; the expected 1 is the single PDESC line on contract 990671.
        finder.getDetailTM().setRowCount(0);
        finder.loadDetailTable();
        assertEquals(1, finder.getDetailTM().getRowCount());
    }

    /**
     * Binds by 1-based position, runs the update, closes the statement and returns the row count.
     */
    private static int sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        int count = ps.executeUpdate();
        ps.close();
        return count;
    }
}
