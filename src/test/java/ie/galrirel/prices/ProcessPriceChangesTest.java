/*
 * Checks that ProcessPriceChanges writes a new sell price to a product type and leaves a price
 * list line alone when its type's price does not change. Before each test it connects, clears
 * leftovers and inserts one product, one product type (sell 10, cost 4) with a supplier cost, one
 * price list, and one price list line priced at 12. Each test drives the process in the same
 * order: setProduct, loadProductTypes, loadPricelistDetails, an optional edit, then process. It
 * then reads the saved price back with plain SQL.
 */
package ie.galrirel.prices;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.prices.wizard.ProductTypeSessionExtension;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Procedures > Price Changes: the wizard's last step saves the edited product types and
 * the price list lines.
 */
public class ProcessPriceChangesTest
{
    /**
     * Every inserted row uses this one key (product, product type, price list, line), so clean can
     * find them all by it.
     */
    private static final int ID = 990821;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clearing first means the inserts below do not meet rows with the same keys left by an
        // earlier run that stopped before its cleanup.
        clean();
        // Parents go in before the rows that point at them: product, then product type, then
        // supplier cost, then price list, then its line.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type) values (?, 'ZZPRICE', 'Price change test', 1, 1, 'EA', 'P')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, unit_cost, redundant) values (?, ?, 'Price change test', 'ZZPRICE1', 10, 4, 4, 'N')", ID, ID);
        sql("insert into pt_supplier (product_type, supplier, unit_cost, currency) values (?, 'DEFAUL', 4, 'EUR')", ID);
        sql("insert into pricelist (nsuk, cod, description) values (?, 'ZZPL', 'Price change test')", ID);
        sql("insert into pricelist_det (nsuk, product_type, pricelist, sell_price) values (?, ?, ?, 12)", ID, ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Rows are deleted in the reverse of insert order, children before the parents they refer
        // to.
        sql("delete from pricelist_det where nsuk = ?", ID);
        sql("delete from pricelist where nsuk = ?", ID);
        sql("delete from pt_supplier where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    @Test
    public void anInheritingPriceListLineKeepsItsPriceWhenItsTypeIsNotRepriced() throws Exception
    {
        ProcessPriceChanges process = new ProcessPriceChanges();
        // The product has to be set before either load, since both loads work from it.
        process.setProduct(Product.findbyPK(ID));
        process.loadProductTypes();
        process.loadPricelistDetails();
        // Every line is told to follow changes to its type's price; no type is repriced here, so
        // the line must still read 12.
        for (Object detail : process.getPriceListDetails())
            ((PriceListDetail) detail).setInheritChanges(true);

        process.process();

        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select sell_price from pricelist_det where nsuk = " + ID);
        rs.next();
        String price = rs.getString(1);
        rs.close();
        // The assertion compares text, so it depends on the column keeping four decimal places: 12
        // is read back as "12.0000".
        assertEquals("12.0000", price);
    }

    /**
     * The test fails if process takes more than a minute.
     */
    @Test(timeout = 60000)
    public void aRepricedTypeIsSaved() throws Exception
    {
        ProcessPriceChanges process = new ProcessPriceChanges();
        process.setProduct(Product.findbyPK(ID));
        process.loadProductTypes();
        process.loadPricelistDetails();
        ((ProductTypeSessionExtension) process.getProductTypes().get(0)).setSellingEx(new java.math.BigDecimal("20"));

        // The first type's selling price ex tax was changed from 10 to 20, so curr_sell_price
        // should now read "20.0000".
        process.process();

        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select curr_sell_price from product_type where nsuk = " + ID);
        rs.next();
        String price = rs.getString(1);
        rs.close();
        assertEquals("20.0000", price);
    }

    /**
     * Binds each value by its 1-based position with setObject, runs the update and closes the
     * statement; the row count is not returned.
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
