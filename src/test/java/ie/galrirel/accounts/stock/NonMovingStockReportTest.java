/*
 * Checks one row of the non-moving stock report. A type with 12 in stock whose only movement is on
 * 15 March 2001 must be listed for 2002, with its stock value and the date of that movement. login
 * clears leftovers before inserting, and clean deletes movements and stock before the type and the
 * product.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;

import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Reports > Non Moving Stock: stock that did not move in the dates, with its value and
 * the date of its last movement before them.
 */
public class NonMovingStockReportTest
{
    /**
     * Key shared by the product, the product type and their stock rows.
     */
    private static final int ID = 990571;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit) values (?, 'ZZNONMV', 'Non moving test', 1, 1, 'EA')", ID);
        // Cost price 2.5 a unit; with 12 in stock the report's value is 12 × 2.5 = 30.
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'Non moving test', 'ZZNONMV1', 10, 2.5, 'N')", ID, ID);
        sql("insert into stock (product_type, location, depot, qty_physical) values (?, 1, 1, 12)", ID);
        // The date is day/month/year and falls before the report's range, so the type has not
        // moved in 2002 and this is its last movement.
        sql("insert into stock_movement (product_type, typ, date_entered, qty_physical) values (?, 2, '15/03/2001', 12)", ID);
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from stock_movement where product_type = ?", ID);
        sql("delete from stock where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    @Test
    public void aLineKeepsItsValueBesideItsLastMovement() throws Exception
    {
        rptNonMovingStock report = new rptNonMovingStock(Helper.getDate(1, 1, 2002), Helper.getDate(31, 12, 2002));
        TableModel model = report.getTableModel();
        // Keeps the last row whose column 0, trimmed, is the test type's PLU.
        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
            if ("ZZNONMV1".equals(String.valueOf(model.getValueAt(i, 0)).trim()))
                row = i;

        // Column 4 is the value, compared with compareTo so that 30 and 30.00 count as equal.
        assertEquals(0, new BigDecimal("30").compareTo(new BigDecimal(String.valueOf(model.getValueAt(row, 4)))));
        // Column 5 holds the last movement date as year-month-day.
        assertEquals("2001-03-15", String.valueOf(model.getValueAt(row, 5)).trim());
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
