/*
 * Checks the stock reconciliation between two stock snapshots on the local database. login()
 * clears and seeds a product, an active product type and two freeze headers an hour apart. It also
 * seeds a single freeze detail with quantity 3, present only under the second header. The test
 * hands both headers to ProcessStockAsatDate, runs the enquiry and finds the type's row by its PLU
 * in column 0. clean() then removes details before headers and product types before products.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stocktake.StockFreeze;

import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Reports > Stock Reconciliation As At: opening, movements and closing of each product
 * type between two stock snapshots.
 */
public class ProcessStockAsatDateTest
{
    /**
     * Used as the product, product type and start header key; ID + 1 is the end header.
     */
    private static final int ID = 990811;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Clears first so rows left by an aborted run do not break the inserts that follow.
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type) values (?, 'ZZASAT', 'As at test', 1, 1, 'EA', 'P')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, redundant) values (?, ?, 'As at test', 'ZZASAT1', 10, 4, 'N')", ID, ID);
        // Two snapshots an hour apart with no stock movement between them; the type is only in
        // the second.
        sql("insert into stk_freeze_hdr (nsuk, timestamp, sales_period, operator_id, description) values (?, '2001-03-15 10:00', '2001-03-01', 1, 'ZZ start')", ID);
        sql("insert into stk_freeze_hdr (nsuk, timestamp, sales_period, operator_id, description) values (?, '2001-03-15 11:00', '2001-03-01', 1, 'ZZ end')", ID + 1);
        // The only detail row, under the end header: quantity 3, none on hire, unit cost 4.
        sql("insert into stk_freeze_dtl (stk_freeze_hdr_id, product_type_id, plu, location, qty, qty_onhire, unit_cost) values (?, ?, 'ZZASAT1', 1, 3, 0, 4)", ID + 1, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Details refer to headers by stk_freeze_hdr_id, so they are removed first.
        sql("delete from stk_freeze_dtl where stk_freeze_hdr_id in (?, ?)", ID, ID + 1);
        sql("delete from stk_freeze_hdr where nsuk in (?, ?)", ID, ID + 1);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    @Test
    public void aTypeOnlyInTheClosingSnapshotShowsItsLocationAndDifference() throws Exception
    {
        ProcessStockAsatDate process = new ProcessStockAsatDate();
        // findbyPK loads the headers inserted in login() and passes them in under the class's
        // property constants.
        process.setObject(ProcessStockAsatDate.PROPERTY_START_SNAPSHOT, StockFreeze.findbyPK(ID));
        process.setObject(ProcessStockAsatDate.PROPERTY_END_SNAPSHOT, StockFreeze.findbyPK(ID + 1));
        process.runEnquiry(false);

        TableModel model = process.getTM();
        // Stays -1 if no row carries the PLU, and getValueAt(-1, ...) then fails; if several rows
        // match, the last one is used.
        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
            if ("ZZASAT1".equals(String.valueOf(model.getValueAt(i, 0)).trim()))
                row = i;

        // No opening row and no movements: 0 - 3 closing gives a difference of -3 at depot 1.
        assertEquals("1", String.valueOf(model.getValueAt(row, 2)));
        // compareTo ignores scale, so -3.00 passes where equals would not; column 2 should hold
        // depot 1 and column 20 the difference.
        assertEquals(0, new BigDecimal("-3").compareTo((BigDecimal) model.getValueAt(row, 20)));
    }

    /**
     * Binds each value in order to the 1-based parameters, then runs the statement as an update.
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
