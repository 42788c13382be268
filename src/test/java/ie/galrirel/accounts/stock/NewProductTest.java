package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > New > Product as the product editor saves it (Product with its defaults, save), then
 * its first product type's session (ProductTypeSession, the Product Type Editor's tables) for the
 * operator, whose authority hides the expected cost: the Active column is still the one edited.
 */
public class NewProductTest
{
    /** whether the default supplier a new product takes was there before the test */
    private boolean hadDefaultSupplier;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        hadDefaultSupplier = value("select cod from supplier where cod = 'DEFAUL'") != null;
        clean();
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from serial_products where product in (select nsuk from product where description = 'ZZ new product test')");
        sql("delete from product where description = 'ZZ new product test'");
        if (!hadDefaultSupplier)
            sql("delete from supplier where cod = 'DEFAUL'");
    }

    @Test
    public void aNewProductIsSavedWithItsDefaultsAndItsTypeEditorOpens() throws Exception
    {
        Product product = new Product();
        product.setCod("ZZNEWPRD");
        product.setDescription("ZZ new product test");
        product.save();

        assertEquals(ReservedAccount.findByKeyName("default_sales").getAccountCode(),
                value("select sales_nominal from product where description = 'ZZ new product test'"));

        ProductType type = new ProductType();
        type.setProduct(product.getNsuk());
        ProductTypeSession session = new ProductTypeSession(type);
        DCSTableModel suppliers = session.getSupplierTM();
        int active = suppliers.getColumnCount() - 1;
        assertEquals("Active", suppliers.getColumnName(active));
        assertTrue(suppliers.isCellEditable(0, active));
    }

    @Test
    public void aNewSerialTrackedProductIsMarkedByItsOwnNumberOnItsFirstSave() throws Exception
    {
        Product product = new Product();
        product.setCod("ZZNEWSER");
        product.setDescription("ZZ new product test");
        product.setSerialTracked(true);
        product.save();

        assertEquals(1L, value("select count(*) from serial_products where product = ?", product.getNsuk()));
    }

    @Test
    public void theSupplierDialogOpensOnANewSupplierLine()
    {
        SystemInfo.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Product Type Editor > Suppliers > New hands the dialog a new line, whose supplier is still blank
        new dlgPTSupplierCost(new ProductTypeSupplier()).dispose();
    }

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

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
