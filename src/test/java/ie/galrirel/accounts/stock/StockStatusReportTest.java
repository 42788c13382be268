/*
 * Checks the stock status report layout and views against the local database opened from
 * config.ini. The first test collects the column names of the model that getDeptTableModel
 * returns, then checks every fieldname attribute inside the items block of the StockStatus.xml
 * resource against them. The other two tests seed one product, one product type with redundant 'N'
 * and one stock row under a fixed key. They then look for that type's PLU in the department list
 * and in the PLU enquiry screen. Those tests call clean() before inserting so leftovers from an
 * interrupted run cannot collide, and JUnit calls it again after every test.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSTableModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Stock > Reports > Stock Status: each line of the report prints a column of the model the report
 * is given (rptStockStatus.getDeptTableModel), so no column of the preview stays empty.
 */
public class StockStatusReportTest
{
    /**
     * Key shared by the product, its product type and the stock row, so clean() deletes exactly
     * the rows these tests insert.
     */
    private static final int ID = 990581;

    @Test
    public void everyFieldOfTheReportLineIsAColumnOfItsModel() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Only the column names of this model are read, never its rows, so the arguments only have
        // to yield a model.
        DCSTableModel model = rptStockStatus.getDeptTableModel(-1, -1, null, null, true, false, false, null, false, null, null, null, null);
        // A set makes each fieldname check a lookup and collapses duplicate column names.
        Set<String> columns = new HashSet<String>();
        for (int i = 0; i < model.getColumnCount(); i++)
            columns.add(model.getColumnName(i));

        String layout;
        // The resource is resolved relative to rptStockStatus's package; if it is absent
        // getResourceAsStream returns null and readAllBytes throws NullPointerException, failing
        // the test.
        try (InputStream in = rptStockStatus.class.getResourceAsStream("StockStatus.xml"))
        {
            layout = new String(in.readAllBytes(), "UTF-8");
        }
        // Only the items block is searched, so fieldnames in other parts of the layout are not
        // checked; if either tag is missing, indexOf gives -1 and substring throws.
        String items = layout.substring(layout.indexOf("<items"), layout.indexOf("</items>"));
        // Captures the attribute value up to the next quote, so fieldname="descr" yields descr.
        Matcher field = Pattern.compile("fieldname=\"([^\"]+)\"").matcher(items);
        // The assertion message is the field name that has no matching column.
        while (field.find())
            assertTrue(field.group(1), columns.contains(field.group(1)));
    }

    /** Stock > View > Stock Status By Dept, "** All Dept Groups": an active product type is listed. */
    @Test
    public void theDepartmentListShowsAnActiveProductType() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type) values (?, 'ZZSTSTAT', 'Stock status test', 1, 1, 'EA', 'P')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'Stock status test', 'ZZSTSTAT1', 10, 2.5, 'N')", ID, ID);
        sql("insert into stock (product_type, location, depot, qty_physical) values (?, 1, 1, 5)", ID);

        // The three-argument overload, which the method's doc comment ties to "** All Dept
        // Groups"; the seeded PLU may be on any row.
        DCSTableModel model = rptStockStatus.getDeptTableModel(1, false, null);
        boolean listed = false;
        // Column 4 is where the test expects the PLU; values are trimmed in case they are padded,
        // a null cell becomes "null" and never matches, and |= keeps the flag true once a match is
        // found.
        for (int i = 0; i < model.getRowCount(); i++)
            listed |= "ZZSTSTAT1".equals(String.valueOf(model.getValueAt(i, 4)).trim());
        assertTrue(listed);
    }

    /** Stock > View > Stock Status by PLU: an active product type's PLU typed, Enter, lists its stock. */
    @Test
    public void thePLUEnquiryShowsAnActiveProductTypesStock() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type) values (?, 'ZZSTSTAT', 'Stock status test', 1, 1, 'EA', 'P')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'Stock status test', 'ZZSTSTAT1', 10, 2.5, 'N')", ID, ID);
        sql("insert into stock (product_type, location, depot, qty_physical) values (?, 1, 1, 5)", ID);

        jifEnquiryStockStatusPLU screen = jifEnquiryStockStatusPLU.newIFrame();
        ((JTextField) field(screen, "txt_PLU")).setText("ZZSTSTAT1");
        ((JTextField) field(screen, "txt_PLU")).postActionEvent();
        // postActionEvent fires the field's action listeners directly on this thread, as Enter
        // would; one row is expected because one stock row was seeded for this PLU.
        assertEquals(1, ((JTable) field(screen, "tbl_Display")).getRowCount());
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so the named
     * field must be declared on the screen's own class.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Deletes stock rows first, then product types, then products, so rows that refer to others go
     * before the rows they point to.
     */
    @After
    public void clean() throws Exception
    {
        sql("delete from stock where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    /**
     * Binds each value in order to the 1-based parameters with setObject, then runs the statement
     * as an update.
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
