/*
 * Checks the stock performance enquiry against the local database. login() seeds a product type
 * with 7 units at location 1, depot 1. It also seeds an invoice, as an ihead header with one
 * iodetail line, dated today in the current period, for 2 units with goods of 10. The test runs
 * ProcessStockPerformance for location 1 and reads the type's row by its PLU. clean() deletes
 * invoice lines before headers and stock before product types and products.
 */
package ie.galrirel.accounts.stock.stockperformance;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Reports > Stock Performance: stock of a location beside its sales of the last months.
 */
public class StockPerformanceReportTest
{
    /**
     * Key shared by the product, its product type, the stock row and the invoice reference.
     */
    private static final int ID = 990881;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZSTKPF', 'Stock performance test', 1, 1, 'EA')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, unit_cost, redundant) values (?, ?, 'Stock performance test', 'ZZSTKPF1', 5, 3, 3, 'N')", ID, ID);
        sql("insert into stock (product_type, location, depot, qty_physical) values (?, 1, 1, 7)", ID);
        // The period comes from a Period built on today's date, converted to java.sql.Date, so the
        // sale falls in the current period the report looks at.
        sql("insert into ihead (location, ac_location, ref, doc_type, typ, cust, dat, period, goods, vat, tot, credited) "
                + "values (1, 1, ?, 'IN', 'A', 'ZZSPF', current_date, ?, 10, 0, 10, 'N')", ID, new java.sql.Date(new Period(new Date()).getDate().getTime()));
        // The line is tied to its header by location, ref, doc_type and cust; it sells 2 units at
        // cost 3 for goods of 10.
        sql("insert into iodetail (location, ac_location, ref, doc_type, cust, product_type, qty, cost, goods) values (1, 1, ?, 'IN', 'ZZSPF', ?, 2, 3, 10)", ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Filters on both ref and the test customer, so other invoices that share the reference
        // are left alone.
        sql("delete from iodetail where ref = ? and cust = 'ZZSPF'", ID);
        sql("delete from ihead where ref = ? and cust = 'ZZSPF'", ID);
        sql("delete from stock where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    @Test
    public void aSaleThisMonthShowsBesideTheStockOfItsLocation() throws Exception
    {
        ProcessStockPerformance process = new ProcessStockPerformance();
        // Sets the location property by name to 1, the location of the seeded stock and invoice.
        process.setShort("location", (short) 1);
        process.runEnquiry(false);
        TableModel model = process.getTM();
        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
            if ("ZZSTKPF1".equals(String.valueOf(model.getValueAt(i, 0)).trim()))
                row = i;

        // compareTo ignores scale; column 9 must equal the line's quantity of 2 and column 21 its
        // goods of 10.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) model.getValueAt(row, 9)));
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) model.getValueAt(row, 21)));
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
