/*
 * Exercises the stock freeze run. The setup removes leftovers, then records the highest existing
 * freeze header key in `lastHeader`. It then inserts a product type, its stock at location 1, and
 * a goods-in line of which 4 of 10 received are invoiced. The test runs `generateStockFreeze`
 * once. It then reads back the `freeze_gid` row for the period stored in `dparams`, and the freeze
 * detail under any header above `lastHeader`. `clean` serves both as the `@After` step and as the
 * first step of setup, so a run that was cut short does not break the next one.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales > Procedures > Generate Stock Freeze (ProcessSalesEOM.generateStockFreeze, the
 * gen_freeze_gid and freeze_stock functions): the goods-in line not yet invoiced is kept for the
 * period, and the book stock is frozen with its unit cost.
 */
public class GenerateStockFreezeTest
{
    /**
     * Key of the product type; the stock row and the goods-in line both refer to it.
     */
    private static final int PT = 990201;
    /**
     * Key of the goods-in line, looked up again in `freeze_gid.gi_detail`.
     */
    private static final int GID = 990201;
    /**
     * JUnit builds a new instance for each test, so this value is still -1 when setup first calls
     * `clean`. The header deletes are then skipped, which prevents wiping every header.
     */
    private int lastHeader = -1;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        clean();
        // `coalesce` turns the `max` of an empty table into 0, so `lastHeader` is at least 0 from
        // here on. Only headers created after this point are later deleted.
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select coalesce(max(nsuk), 0) from stk_freeze_hdr");
        rs.next();
        lastHeader = rs.getInt(1);
        rs.close();
        // A unit cost of 4.25 and the PLU `ZZFREEZE1` are the values the test expects the frozen
        // detail to carry.
        sql("insert into product_type (nsuk, descr, plu, unit_cost, curr_cost_price) values (?, 'Freeze test', 'ZZFREEZE1', 4.25, 4.25)", PT);
        // 7 physical and 2 on hire at location 1 are the book figures expected in the freeze
        // detail.
        sql("insert into stock (product_type, location, qty_physical, qty_onhire) values (?, 1, 7, 2)", PT);
        // 10 received against 4 invoiced leaves 6 not yet invoiced, which makes this the open
        // goods-in line the freeze must keep.
        sql("insert into gi_detail (nsuk, product_type, qty_received, qty_invoiced, qty_absorbed, unit_net_cost, location) values (?, ?, 10, 4, 10, 4.25, 1)", GID, PT);
    }

    @After
    public void clean() throws Exception
    {
        // Rows that name the test's goods-in line or product type are deleted before the
        // `gi_detail`, `stock` and `product_type` rows themselves.
        sql("delete from freeze_gid where gi_detail = ?", GID);
        if (lastHeader >= 0)
        {
            // Details go first, selected by header id above the recorded maximum, and then the
            // headers they belong to.
            sql("delete from stk_freeze_dtl where stk_freeze_hdr_id > ?", lastHeader);
            sql("delete from stk_freeze_hdr where nsuk > ?", lastHeader);
        }
        sql("delete from gi_detail where nsuk = ?", GID);
        sql("delete from stock where product_type = ?", PT);
        sql("delete from product_type where nsuk = ?", PT);
    }

    @Test
    public void theFreezeKeepsTheOpenGoodsInAndTheBookStock() throws Exception
    {
        ProcessSalesEOM.generateStockFreeze();

        // Joining on `dparams` limits the match to the row written for the current period.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select f.qty_received, f.qty_invoiced from freeze_gid f, dparams d where f.gi_detail = ? and f.period = d.period");
        ps.setInt(1, GID);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // `compareTo` ignores scale, so 10 and 10.00 both pass here, where `BigDecimal.equals`
        // would fail.
        assertEquals(0, new BigDecimal("10").compareTo(rs.getBigDecimal(1)));
        assertEquals(0, new BigDecimal("4").compareTo(rs.getBigDecimal(2)));
        rs.close();
        ps.close();

        // `h.nsuk > lastHeader` keeps only the header written by this run, not any earlier freeze
        // of the same product type.
        ps = DBConnection.getConnection().prepareStatement(
                "select d.qty, d.qty_onhire, d.unit_cost, d.plu, h.eom, h.operator_id from stk_freeze_dtl d join stk_freeze_hdr h on h.nsuk = d.stk_freeze_hdr_id"
                + " where d.product_type_id = ? and h.nsuk > ?");
        ps.setInt(1, PT);
        ps.setInt(2, lastHeader);
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal("7").compareTo(rs.getBigDecimal("qty")));
        assertEquals(0, new BigDecimal("2").compareTo(rs.getBigDecimal("qty_onhire")));
        assertEquals(0, new BigDecimal("4.25").compareTo(rs.getBigDecimal("unit_cost")));
        assertEquals("ZZFREEZE1", rs.getString("plu"));
        assertEquals(1, rs.getInt("eom"));
        // Operator 1 is the operator set at login.
        assertEquals(1, rs.getInt("operator_id"));
        rs.close();
        ps.close();
    }

    /**
     * Binds each value to its `?` in order; JDBC parameter indexes start at 1.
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
