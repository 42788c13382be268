package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Procedures > Import Products: one spreadsheet row as the import saves it (productItem.Save
 * with the import's map): the product, its type at the sell price less the VAT of the map's rate
 * (the VAT rates are read into a cache keyed by the smallint vat code), and the supplier's cost.
 */
public class ImportProductsTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from barcode where product_type in (select t.nsuk from product_type t join product p on (t.product = p.nsuk) where p.cod = 'ZZIMPORT')");
        sql("delete from pt_supplier where supplier_ref = 'ZZ-SR-1'");
        sql("delete from prod_search where product = 'ZZIMPORT'");
        sql("delete from pt_search where plu = 'ZZIMPORT'");
        sql("delete from product_type where plu = 'ZZIMPORT'");
        sql("delete from product where cod = 'ZZIMPORT'");
    }

    @Test
    public void aNewRowBecomesAProductPricedExVat() throws Exception
    {
        ImportMap map = new ImportMap();
        map.setSupplier("ZZIMPS");
        map.setVatCode(1); // 23%
        map.setDescProd(2);
        productItem item = new productItem();
        item.setTheirCode("ZZ-SR-1");
        item.setDesc("ZZ imported hammer");
        item.setType(2);
        item.setCostPrice(new BigDecimal("3.50"));
        item.setSellPrice(new BigDecimal("12.30"));
        item.setInsert(true);
        item.setOurCode("ZZIMPORT");

        assertTrue(item.Save(map));

        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(
                "select p.description, t.curr_sell_price, s.unit_cost from product p join product_type t on (t.product = p.nsuk)"
                        + " join pt_supplier s on (s.product_type = t.nsuk) where p.cod = 'ZZIMPORT'");
        assertTrue(rs.next());
        assertEquals("ZZ imported hammer", rs.getString(1).trim());
        assertEquals(0, new BigDecimal("10.00").compareTo(rs.getBigDecimal(2).setScale(2, BigDecimal.ROUND_HALF_UP)));
        assertEquals(0, new BigDecimal("3.50").compareTo(rs.getBigDecimal(3)));
        rs.close();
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
