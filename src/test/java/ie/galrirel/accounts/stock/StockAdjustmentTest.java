/*
 * Tests stock changes against the LOCAL database with operator 1: adjustments made in code and on
 * the adjustment screen, stock count imports, the movements report, end of period, closing stock
 * posting, return to supplier, and saves from several table editors. login inserts one product and
 * one product type under ID with no stock row, so quantities start from nothing unless a test
 * inserts stock itself. Headers, freeze rows and nominal batches that cannot be found through ID
 * are removed by the test that made them, in its finally block. clean removes everything else.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.dlgVat;
import ie.galrirel.accounts.stocktake.StockFreezeDetail;
import ie.galrirel.accounts.stocktake.StockImportBean;
import ie.galrirel.accounts.stocktake.StockTake;
import ie.galrirel.accounts.stocktake.StockTakeImport;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.Period;
import ie.torletec.dao.BrandDAO;
import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.StolenPropertyDetailsDAO;
import ie.torletec.hire.stolenproperty.StolenPropertyDetailsDialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > New > Stock Adjustment, processed as the screen does (StockAdjustment.UpdateComplete):
 * the depot's stock of the product type goes up by the change, and the stock header and movement
 * are written in the current period.
 */
public class StockAdjustmentTest
{
    /**
     * Key shared by the test product, its product type and their stock rows.
     */
    private static final int ID = 990401;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clearing first keeps rows left by an interrupted run from clashing with the inserts
        // below.
        clean();
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type) values (?, 'ZZADJ', 'Adjust test', 1, 1, 'EA', 'P')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, unit_cost, redundant) values (?, ?, 'Adjust test', 'ZZADJ1', 10, 4, 4, 'N')", ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        // Headers are found through this type's movements, so they must go before the movements
        // are deleted.
        sql("delete from stk_header where nsuk in (select stk_header from stock_movement where product_type = ?)", ID);
        sql("delete from stock_movement where product_type = ?", ID);
        sql("delete from stock where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
        // Rows from the editor test, found by name, description or rate since they have no ID.
        sql("delete from brand where name = 'ZZBRAND'");
        sql("delete from feature where feature_name = 'ZZFEATURE'");
        sql("delete from stolen_property_details where description = 'ZZSTOLEN'");
        sql("delete from vat where rate = 99");
    }

    @Test
    public void anAdjustmentRaisesTheDepotsStockInTheCurrentPeriod() throws Exception
    {
        StockAdjustment adjustment = new StockAdjustment();
        adjustment.setDepot(1);
        adjustment.setOperator(1);
        adjustment.setDateReceived(ie.galrirel.common.DCSUtils.getDate());
        StkAdjWebDetail line = new StkAdjWebDetail();
        line.setProductTypePLU("ZZADJ1");
        line.setChangeByQty(true);
        line.setQtyChange(Double.valueOf(25));
        line.setQtyBefore(Double.valueOf(0));
        adjustment.StockAdjWebDetailList().add(line);

        // UpdateComplete reports success as true; the checks below read what it wrote.
        assertTrue(adjustment.UpdateComplete());

        // No stock row existed before, so 25 is the whole quantity: 0 plus the change of 25.
        assertEquals(0, new BigDecimal("25").compareTo((BigDecimal) value("select qty_physical from stock where product_type = ? and location = 1", ID)));
        // the header's period (a yyyy-MM period) is stored as the first day of that month
        Period current = ie.galrirel.accounts.sales.DparamsDB.getCurrentPeriod();
        // Both sides are compared as strings, so the check does not depend on which Java date type
        // the driver returns for the period column.
        assertEquals(current.getSQLDate().toString(),
                String.valueOf(value("select h.period from stk_header h join stock_movement m on (m.stk_header = h.nsuk) where m.product_type = ?", ID)));
    }

    @Test
    public void aTabOnProcessWritesNoStock() throws Exception
    {
        // Stock > File > New > Stock Adjustment: a line of 5 added, then Tab while Process has focus
        SystemInfo.setDepot(ie.galrirel.accounts.common.Depot.findbyPK((short) 1));
        // Opened after setting depot 1, the depot this screen works in.
        jifStockAdjust screen = jifStockAdjust.newIFrame();
        ((beanProductTypeSearch) field(screen, "beanProductType")).setProductType(ProductType.findbyPK(ID));
        ((JTextField) field(screen, "txt_SAQtyChange")).setText("5");
        ((JButton) field(screen, "but_SAAddToList")).doClick();
        JButton process = (JButton) field(screen, "but_SAProcessAll");
        KeyEvent tab = new KeyEvent(process, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t');
        // The Tab is delivered straight to Process's key listeners on the event thread, as a real
        // key press would be.
        SwingUtilities.invokeLater(() -> { for (KeyListener l : process.getKeyListeners()) l.keyPressed(tab); });
        // An empty task queued behind the Tab. invokeAndWait returns only once the event thread
        // has run both, so the check below sees the handler's effect.
        SwingUtilities.invokeAndWait(() -> { });

        // value returns null because no stock row exists at all: the Tab wrote nothing for the
        // line added.
        assertEquals(null, value("select qty_physical from stock where product_type = ?", ID));
        screen.dispose();
    }

    @Test
    public void aStockTakeImportWithNoLinesFinishes() throws Exception
    {
        // Stock > Procedures > Import Stock Count, Import of a count that holds no lines
        SystemInfo.setDepot(ie.galrirel.accounts.common.Depot.findbyPK((short) 1));
        // Highest header key before the import. coalesce turns an empty table into 0, so the
        // cleanup comparison still works.
        Object last = value("select coalesce(max(nsuk), 0) from stk_header");
        StockTakeImport stockTake = new StockTakeImport(new ArrayList<StockTake>(), new ArrayList<StockImportBean>(), false, "ZZEMPTY");
        try
        {
            stockTake.nonGui();
            // The success flag is private, so it is read by reflection.
            assertTrue((Boolean) field(stockTake, "success"));
        }
        finally
        {
            // Deletes only headers created after the test began that no movement points to.
            sql("delete from stk_header where nsuk > ? and nsuk not in (select stk_header from stock_movement)", last);
        }
    }

    @Test
    public void aStockCountKeepsTheStockOnHire() throws Exception
    {
        // Stock > Procedures > Import Stock Count, a counted line paired with its snapshot line:
        // 6 in stock of which 2 are on hire, 10 counted in the yard, so 12 in stock afterwards
        SystemInfo.setDepot(ie.galrirel.accounts.common.Depot.findbyPK((short) 1));
        // 6 in stock, of which 2 are on hire.
        sql("insert into stock (product_type, location, qty_physical, qty_onhire) values (?, 1, 6, 2)", ID);
        Object last = value("select coalesce(max(nsuk), 0) from stk_header");
        StockTake count = new StockTake();
        count.setPlu("ZZADJ1");
        count.setCount(new BigDecimal("10"));
        count.setTimestamp(new Date());
        StockFreezeDetail frozen = new StockFreezeDetail();
        frozen.setPlu("ZZADJ1");
        frozen.setProductTypeId(ID);
        frozen.setQty(new BigDecimal("6"));
        frozen.setQtyOnhire(new BigDecimal("2"));
        ArrayList<StockImportBean> beans = new ArrayList<StockImportBean>();
        // Each bean pairs a counted line with its snapshot line for the same PLU.
        beans.add(new StockImportBean(count, frozen));
        ArrayList<StockTake> counts = new ArrayList<StockTake>();
        counts.add(count);
        try
        {
            new StockTakeImport(counts, beans, false, "ZZCOUNT").nonGui();

            // 10 counted in the yard plus 2 still on hire gives 12.
            assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) value("select qty_physical from stock where product_type = ? and location = 1", ID)));
        }
        finally
        {
            sql("delete from stk_header where nsuk > ? and nsuk not in (select stk_header from stock_movement)", last);
        }
    }

    @Test
    public void theAdjustmentIsListedOnTheStockMovementsReport() throws Exception
    {
        StockAdjustment adjustment = new StockAdjustment();
        adjustment.setDepot(1);
        adjustment.setOperator(1);
        adjustment.setDateReceived(ie.galrirel.common.DCSUtils.getDate());
        StkAdjWebDetail line = new StkAdjWebDetail();
        line.setProductTypePLU("ZZADJ1");
        line.setChangeByQty(true);
        // A change of -3, so the movement is a reduction.
        line.setQtyChange(Double.valueOf(-3));
        line.setQtyBefore(Double.valueOf(0));
        adjustment.StockAdjWebDetailList().add(line);
        assertTrue(adjustment.UpdateComplete());

        // Stock > Reports > Stock Movements for the product, this period: its movements by their key
        Period current = ie.galrirel.accounts.sales.DparamsDB.getCurrentPeriod();
        rptStockMovement report = new rptStockMovement();
        // Current period as both bounds, filtered to the test type's PLU.
        report.report(current, current, "ZZADJ1");
        // Exactly one row, the adjustment's movement, with the PLU in column 0.
        assertEquals(1, report.getTableModel().getRowCount());
        assertEquals("ZZADJ1", report.getTableModel().getValueAt(0, 0));
    }

    @Test
    public void theEndOfStockPeriodFreezesTheDepotsStockAndMovesToTheNextPeriod() throws Exception
    {
        SystemInfo.setDepot(ie.galrirel.accounts.common.Depot.findbyPK((short) 1));
        StockAdjustment adjustment = new StockAdjustment();
        adjustment.setDepot(1);
        adjustment.setOperator(1);
        adjustment.setDateReceived(ie.galrirel.common.DCSUtils.getDate());
        StkAdjWebDetail line = new StkAdjWebDetail();
        line.setProductTypePLU("ZZADJ1");
        line.setChangeByQty(true);
        line.setQtyChange(Double.valueOf(25));
        line.setQtyBefore(Double.valueOf(0));
        adjustment.StockAdjWebDetailList().add(line);
        assertTrue(adjustment.UpdateComplete());

        // Stock > Procedures > End Of Period, Run (dlgEndOfStockPeriod.handleEndOfPeriod)
        String period = StockControlDB.getCurrentPeriod().toString();
        // The period after the current one, which end of period must move to.
        String next = StockControlDB.NextPeriod(period);
        try
        {
            assertTrue(StockControlDB.endOfStockPeriod());
            assertEquals(next, StockControlDB.getCurrentPeriod().toString());
            // The freeze row written for the next period holds the 25 that the adjustment added.
            assertEquals(0, new BigDecimal("25").compareTo((BigDecimal) value(
                    "select qty_instock from stock_freeze where product_type = ? and depot = 1 and period = ?", ID, next)));
        }
        finally
        {
            // Puts the period back and removes the freeze rows and the ST batch with the highest
            // seq, with its lines, so later runs start from the same period.
            sql("update stock_control set current_period = ?", period);
            sql("delete from stock_freeze where period = ?", next);
            Object batch = value("select max(seq) from nlbatch where source = 'ST'");
            sql("delete from nltrans where source = 'ST' and batch = ?", batch);
            sql("delete from nlbatch where source = 'ST' and seq = ?", batch);
        }
    }

    @Test
    public void theClosingStockPostsToTheBalanceSheetStockAccount() throws Exception
    {
        // End Of Period's ST batch: the freeze row's value goes to stock_control.balance_sheet_stk
        String period = StockControlDB.getCurrentPeriod().toString();
        // A freeze row of 4 units valued 16 on nominal STOCK for the current period.
        sql("insert into stock_freeze (depot, period, product_type, qty_instock, value, nominal) values (1, ?, ?, 4, 16, 'STOCK')", period, ID);
        try
        {
            assertTrue(StockControlDB.postNominalClosingStock());
            // The positive line in the highest ST batch must carry the code STOCK.
            assertEquals("STOCK", value("select cod from nltrans where source = 'ST' and amount > 0 and batch = (select max(seq) from nlbatch where source = 'ST')"));
        }
        finally
        {
            sql("delete from stock_freeze where period = ? and product_type = ?", period, ID);
            Object batch = value("select max(seq) from nlbatch where source = 'ST'");
            sql("delete from nltrans where source = 'ST' and batch = ?", batch);
            sql("delete from nlbatch where source = 'ST' and seq = ?", batch);
        }
    }

    @Test
    public void aReturnToSupplierTakesTheStockOutOfTheDepotChosen() throws Exception
    {
        // 5 in stock at location 1 before the return.
        sql("insert into stock (product_type, location, depot, qty_physical) values (?, 1, 1, 5)", ID);
        // Stock > File > New > Return To Supplier: Location Main Depot, a line of 2, OK
        ProcessReturnToSupplier process = new ProcessReturnToSupplier();
        ProcessReturnToSupplier.Return line = new ProcessReturnToSupplier.Return();
        line.setProductType(ProductType.findbyPK(ID));
        line.setQuantity(new BigDecimal("2"));
        process.addReturn(line);
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ie.galrirel.accounts.purchases.Supplier supplier = new ie.galrirel.accounts.purchases.Supplier();
        supplier.setCod("ZZRTS");
        process.setSupplier(supplier);
        process.setOperator(Operator.findbyPK((short) 1));
        process.setDate(new Date());
        process.setDepot(ie.galrirel.accounts.common.Depot.findbyPK((short) 1));
        // The supplier is built in memory with code ZZRTS only; the return is completed without
        // saving it.
        process.completeProcess();

        // 5 in stock less the 2 returned leaves 3.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) value("select qty_physical from stock where product_type = ? and location = 1", ID)));
    }

    @Test
    public void aNewBrandFeatureVatRateAndStolenPropertyAreSaved() throws Exception
    {
        // Stock › Tables › Brand Editor and Feature Editor, New: the name, Save (their models' save)
        BrandDAO brand = new BrandDAO();
        brand.setName("ZZBRAND");
        brand.save();
        FeatureDAO feature = new FeatureDAO();
        feature.setFeatureName("ZZFEATURE");
        feature.save();
        // Purchases › Tables › Vat, New: the rate, Save; the list's Update saves it
        Vat vat = new Vat();
        dlgVat vatEditor = new dlgVat(vat);
        ((JFormattedTextField) field(vatEditor, "ftxtRate")).setValue(new BigDecimal("99"));
        ((JButton) field(vatEditor, "btnSave")).doClick();
        // The editor's Save fills the rate in; this call stores the row, which clean later finds
        // by rate 99.
        vat.save();
        // Point of Hire › Tables › Stolen Property Details, New: the description, OK
        StolenPropertyDetailsDialog stolen = new StolenPropertyDetailsDialog(new StolenPropertyDetailsDAO());
        ((JTextField) field(field(stolen, "panel"), "txtDescription")).setText("ZZSTOLEN");
        // Ok is an inner class, so it is built on the dialog instance; a null event is passed
        // because none is needed to run it.
        stolen.new Ok().actionPerformed(null);

        // The VAT row saved without a resale choice must be stored with resale 'N'.
        assertEquals("N", value("select resale from vat where rate = 99"));
        // The cross join counts 1 only when each table holds exactly one match: 0 if any row is
        // missing, 2 or more if any is duplicated.
        assertEquals(1L, value("select count(*) from brand b, feature f, stolen_property_details s"
                + " where b.name = 'ZZBRAND' and f.feature_name = 'ZZFEATURE' and s.description = 'ZZSTOLEN'"));
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses;
     * setAccessible allows reading private fields.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binds the values to the ? marks in order and returns the first column of the first row, or
     * null when no row matches.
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
