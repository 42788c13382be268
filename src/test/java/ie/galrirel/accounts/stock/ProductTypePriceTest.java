/*
 * Checks the prices that ProductType.getPriceItem returns for one test type. login inserts a
 * department group, product, product type, price list line, discount structure and its detail
 * line, all under ID; clean removes them, detail rows first. One call names the price list and
 * discount structure; the other passes 0 for both and expects the standard price with no discount.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A product type's prices for a document (ProductType.getPriceItem, the getpluprices function): the
 * price list's price where the list has one, else the standard selling price, with the discount of
 * the customer's discount structure for the product's department group.
 */
public class ProductTypePriceTest
{
    /**
     * Key given to every row the test inserts.
     */
    private static final int ID = 990301;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        sql("insert into dept_group (nsuk, cod, descr) values (?, 'ZZPRICE', 'Price test')", ID);
        // The product's sell 20 and cost 8 differ from the type's 25 and 9.5, so each assertion
        // shows which record a price came from.
        sql("insert into product (nsuk, cod, description, vcode, sell, cost, dept_group, stock_unit) values (?, 'ZZPRICE', 'Price test', 1, 20, 8, ?, 'EA')", ID, ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price) values (?, ?, 'Price test', 'ZZPRICE1', 25, 9.5)", ID, ID);
        sql("insert into pricelist (nsuk, cod, description) values (?, 'ZZPRICE', 'Price test list')", ID);
        // The list prices this type at 22.5, below its standard 25.
        sql("insert into pricelist_det (product, product_type, pricelist, sell_price) values (?, ?, ?, 22.5)", ID, ID, ID);
        sql("insert into disc_struct (nsuk, cod, discount) values (?, 'ZZPRICE', 5)", ID);
        // The detail line gives 12.5 for the group, which differs from the structure's own 5, so
        // the assertion shows that the group's rate is chosen.
        sql("insert into disc_detail (disc_struct, dept_group, discount, disc_type) values (?, ?, 12.5, 1)", ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from disc_detail where disc_struct = ?", ID);
        sql("delete from disc_struct where nsuk = ?", ID);
        sql("delete from pricelist_det where pricelist = ?", ID);
        sql("delete from pricelist where nsuk = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
        sql("delete from dept_group where nsuk = ?", ID);
    }

    @Test
    public void thePriceListsPriceSellsWithTheDepartmentGroupsDiscount()
    {
        ProductType pt = ProductType.findbyPK(ID);
        // Both arguments are ID, because the price list and the discount structure were both
        // inserted under that key.
        PriceItem listed = pt.getPriceItem(ID, ID);
        assertEquals(0, new BigDecimal("22.5").compareTo(listed.getListPrice()));
        assertEquals(0, new BigDecimal("12.5").compareTo(listed.getDiscountPercentage()));
        // Cost comes from the type's curr_cost_price, 9.5, not from the product's cost of 8.
        assertEquals(0, new BigDecimal("9.5").compareTo(listed.getCostPrice()));

        // no price list and no discount structure: the standard price, undiscounted
        PriceItem standard = pt.getPriceItem(0, 0);
        // 25 is the type's curr_sell_price, not the product's sell of 20.
        assertEquals(0, new BigDecimal("25").compareTo(standard.getListPrice()));
        assertEquals(0, BigDecimal.ZERO.compareTo(standard.getDiscountPercentage()));

    }

    /**
     * Binds the values to the ? marks in order (JDBC counts from 1); the count of changed rows is
     * ignored.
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
