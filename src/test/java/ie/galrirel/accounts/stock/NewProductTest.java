/*
 * Tests creating a stock product and the records of its product types against the LOCAL database,
 * with operator 1 logged in. Each test builds rows through Product, ProductSession,
 * ProductTypeSession, a dialog or plain SQL, then checks what was stored through value. login
 * records whether the DEFAUL supplier existed and then calls clean, and clean runs again after
 * every test, so rows keyed by TYPE or described as 'ZZ new product test' never carry from one
 * test into the next. answerSearch clicks through search dialogs from a Swing timer, so the
 * transfer manager's calls finish with nobody at the screen.
 */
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
import ie.galrirel.accounts.stock.producttypetransfer.ProductTypeTransferManager;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.Action;
import javax.swing.Timer;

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
    /**
     * Key shared by the product type, its option, the feature and the product_feature link. The
     * delete, option and transfer tests also give this key to the product, and the transfer test's
     * second product takes TYPE + 1.
     */
    private static final int TYPE = 990561;

    /** whether the default supplier a new product takes was there before the test */
    private boolean hadDefaultSupplier;

    /**
     * Connects with the config.ini settings and fixes operator 1, today's operating date and the
     * home currency as base currency before any test code runs.
     */
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Read before clean runs, so the flag reflects the database as this test found it; clean
        // then removes DEFAUL only when it was absent at that point.
        hadDefaultSupplier = value("select cod from supplier where cod = 'DEFAUL'") != null;
        clean();
    }

    /**
     * login also calls this, so a test starts clear even when an earlier run stopped before
     * reaching this step.
     */
    @After
    public void clean() throws Exception
    {
        // Rows keyed to the type are deleted before the product_type row itself.
        sql("delete from pt_option where product_type = ?", TYPE);
        sql("delete from pt_bin_loc where product_type = ?", TYPE);
        sql("delete from pt_supplier where product_type = ?", TYPE);
        sql("delete from product_type where nsuk = ?", TYPE);
        sql("delete from product_feature where id = ?", TYPE);
        sql("delete from feature where id = ?", TYPE);
        sql("delete from prod_search where product = 'ZZNEWFEA'");
        // serial_products rows are found through the product's description, so this must run
        // before the product rows go; run later, the subquery would match nothing and the rows
        // would stay.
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

        // A new product saved with no sales nominal set must carry the account code reserved as
        // default_sales.
        assertEquals(ReservedAccount.findByKeyName("default_sales").getAccountCode(),
                value("select sales_nominal from product where description = 'ZZ new product test'"));

        ProductType type = new ProductType();
        type.setProduct(product.getNsuk());
        ProductTypeSession session = new ProductTypeSession(type);
        DCSTableModel suppliers = session.getSupplierTM();
        // Index of the last column: with n columns it is n - 1. That column must be named Active
        // and be editable in row 0.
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

        // Exactly one serial_products row for the new nsuk: 0 means the first save did not mark
        // it, 2 would mean it was marked twice.
        assertEquals(1L, value("select count(*) from serial_products where product = ?", product.getNsuk()));
    }

    @Test
    public void aStoredSerialTrackedProductStaysSoWhenSavedAgain() throws Exception
    {
        Product product = new Product();
        product.setCod("ZZNEWSER");
        product.setDescription("ZZ new product test");
        product.setSerialTracked(true);
        product.save();

        // the stored product loaded again and saved, its serial flag never set on that instance
        Product.findbyPK(product.getNsuk()).save();

        // Still one row: the second save neither removed the mark (count 0) nor added another
        // (count 2).
        assertEquals(1L, value("select count(*) from serial_products where product = ?", product.getNsuk()));
    }

    @Test
    public void aFeatureTakenOffAStoredProductLeavesTheFeatureItself() throws Exception
    {
        Product product = new Product();
        product.setCod("ZZNEWFEA");
        product.setDescription("ZZ new product test");
        product.save();
        // The feature and its link are written by SQL after the save, so they exist only in the
        // database and not on the saved instance.
        sql("insert into feature (id, feature_name, name) values (?, 'ZZ feature test', 'ZZ feature test')", TYPE);
        sql("insert into product_feature (id, product_id, feature_id) values (?, ?, ?)", TYPE, product.getNsuk(), TYPE);

        // the product's one feature taken off its session, then the session saved
        ProductSession session = new ProductSession(Product.findbyPK(product.getNsuk()), false);
        // An empty Vector replaces the session's feature list, so the save below has to turn the
        // missing feature into a deleted link.
        session.setFeatureList(new java.util.Vector());
        session.save();

        // The feature row itself must stay (count 1) while its link to the product goes (count 0).
        assertEquals(1L, value("select count(*) from feature where id = ?", TYPE));
        assertEquals(0L, value("select count(*) from product_feature where id = ?", TYPE));
    }

    @Test
    public void aDeletedProductTypeGoesWithItsStoredSupplierAndBinLocation() throws Exception
    {
        // The product, type, supplier line and bin location are written directly, so the session
        // loads them as stored rows rather than as new ones.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZDELPT', 'ZZ new product test', 1, 1, 'EA')", TYPE);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'ZZ delete test', 'ZZDELPT1', 10, 4, 'N')", TYPE, TYPE);
        sql("insert into pt_supplier (product_type, supplier, supplier_ref, unit_cost, active, currency) values (?, 'ZZDEL', 'ZZ-DEL-1', 4, 'Y', ?)", TYPE, SystemConfiguration.getHomeCurrency());
        sql("insert into pt_bin_loc (bin_location, product_type) values (1, ?)", TYPE);

        // the product's deletion deletes each stored type through its session (ProductSession.save)
        ProductTypeSession session = new ProductTypeSession(ProductType.findbyPK(TYPE));
        // The loaded type is marked deleted before the save, and the save must then remove the
        // type along with its pt_supplier and pt_bin_loc rows.
        session.getProductType().setDeleted();
        session.save();

        assertEquals(0L, value("select count(*) from product_type where nsuk = ?", TYPE));
        assertEquals(0L, value("select count(*) from pt_supplier where product_type = ?", TYPE));
        assertEquals(0L, value("select count(*) from pt_bin_loc where product_type = ?", TYPE));
    }

    @Test
    public void aMandatoryOptionStaysMandatoryWhenEditedAndConfirmed() throws Exception
    {
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZOPTPT', 'ZZ new product test', 1, 1, 'EA')", TYPE);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'ZZ option test', 'ZZOPTPT1', 10, 4, 'N')", TYPE, TYPE);
        sql("insert into pt_option (product_type, option, mandatory) values (?, ?, true)", TYPE, TYPE);
        // The option's nsuk is not set by the insert, so it is read back to load the option
        // through findbyPK.
        Object nsuk = value("select nsuk from pt_option where product_type = ?", TYPE);

        // Product Type Editor > Options > Edit, then OK with nothing changed
        PtOption option = PtOption.findbyPK((Integer) nsuk);
        DlgPtOption dialog = new DlgPtOption(option);
        // Looked up on DCSDialog because getDeclaredField searches only the class named, not its
        // subclasses; the field's value is the Action whose button is clicked below.
        Field ok = ie.galrirel.common.DCSDialog.class.getDeclaredField("OK_ACTION");
        ok.setAccessible(true);
        dialog.getButtonForAction((javax.swing.Action) ok.get(dialog)).doClick();

        // With nothing changed, OK must close with RET_OK and leave the option mandatory.
        assertEquals(DlgPtOption.RET_OK, dialog.getReturnStatus());
        assertTrue(option.isMandatory());
    }

    @Test
    public void aTransferCancelledAfterAConfirmedOneLeavesItReversible() throws Exception
    {
        // TYPE owns the product type; TYPE + 1 is the product the manager works on.
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZTRFA', 'ZZ new product test', 1, 1, 'EA'), (?, 'ZZTRFB', 'ZZ new product test', 1, 1, 'EA')", TYPE, TYPE + 1);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'ZZ transfer test', 'ZZTRFPT1', 10, 4, 'N')", TYPE, TYPE);
        ProductTypeTransferManager manager = new ProductTypeTransferManager();
        manager.setProduct(Product.findbyPK(TYPE + 1));
        // the transfer search: the type's PLU searched, OK; then the search again, Cancel; then the reversal
        answerSearch("OK_ACTION");
        manager.showTransferSearch();
        answerSearch("CANCEL_ACTION");
        manager.showTransferSearch();
        manager.reverseTransferChanges();

        // After an OK, a Cancel and the reversal, the type must still belong to product TYPE.
        assertEquals(TYPE, value("select product from product_type where nsuk = ?", TYPE));
    }

    /** answers the next search dialog shown: the transfer test's type searched, then OK or Cancel */
    private static void answerSearch(String action) throws Exception
    {
        // Name of an action field on DCSDialog; its value is read from the dialog that is found,
        // to pick the button to click.
        Field button = DCSDialog.class.getDeclaredField(action);
        button.setAccessible(true);
        // Fires every 100 ms on the event thread until a showing DialogSearch turns up.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows())
                if (w instanceof DialogSearch && w.isShowing())
                    try
                    {
                        // Stopped first, so no later tick answers this dialog again or answers the
                        // dialog of the next call.
                        timer.stop();
                        ((DialogSearch) w).search("ZZTRFPT1");
                        ((DialogSearch) w).getButtonForAction((Action) button.get(w)).doClick();
                    }
                    catch (IllegalAccessException ex)
                    {
                        // Wrapped unchecked, since an ActionListener cannot throw a checked
                        // exception.
                        throw new IllegalStateException(ex);
                    }
        });
        timer.start();
    }

    @Test
    public void theSupplierDialogOpensOnANewSupplierLine()
    {
        // The test passes only if the dialog can be built on a line whose supplier is blank
        // without throwing; dispose then releases it.
        SystemInfo.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Product Type Editor > Suppliers > New hands the dialog a new line, whose supplier is still blank
        new dlgPTSupplierCost(new ProductTypeSupplier()).dispose();
    }

    /**
     * Binds the values to the ? marks in order (JDBC counts from 1) and returns the first column
     * of the first row, or null when no row matches. Closing the statement also closes its
     * ResultSet.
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
     * Same binding as value, for statements that change rows; the count of changed rows is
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
