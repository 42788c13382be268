/*
 * Checks how freeing or crediting part of an on-hold sale line's allocation returns quantity to a
 * goods-in line. Setup clears old rows and inserts a product, a product type, and a goods-in line
 * with 10 received and passed and 5 absorbed. It also inserts an on-hold sale line of 5. It loads
 * that line and gives it, in memory, one allocation of 5 against the goods-in line. Each test
 * frees or credits 3 of the 5 and reads back `qty_absorbed`, expecting 5 - 3 = 2. The credit test
 * also reads the `iod_allocation` row. `clean` runs both first in setup and after each test.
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
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A sale line of an invoice on hold (IohSale) that holds 5 of a batch-tracked goods-in line: freeing
 * or crediting 3 of it gives 3 back to the goods-in line, and the credit row records -3.
 */
public class IohSaleAllocationTest
{
    /**
     * One number is used as the key of the product, product type, goods-in line and sale line, and
     * as `detail` in `iod_allocation`.
     */
    private static final int ID = 990211;

    /**
     * Set in setup; JUnit builds a new instance for each test.
     */
    private IohSale line;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clears rows left by an earlier run that failed before its cleanup.
        clean();
        sql("insert into product (nsuk) values (?)", ID);
        sql("insert into product_type (nsuk, product, descr, plu) values (?, ?, 'Allocation test', 'ZZALLOC1')", ID, ID);
        // Absorbed 5 matches the allocation of 5 held by the sale line. Lock count starts at 0.
        sql("insert into gi_detail (nsuk, product_type, qty_received, qty_passed, qty_absorbed, location, lock_count) values (?, ?, 10, 10, 5, 1, 0)", ID, ID);
        sql("insert into ioh_sale (nsuk, product_type, qty) values (?, ?, 5)", ID, ID);
        line = IohSale.findbyPK(new Integer(ID));
        // The allocation lives only in memory; setup writes no `iod_allocation` row. Any row found
        // later was therefore written by the call under test.
        InvoiceProductAllocation held = new InvoiceProductAllocation();
        held.setGidetail(ID);
        held.setQuantity(new BigDecimal(5));
        Vector allocations = new Vector();
        allocations.add(held);
        line.setMyAllocations(allocations);
    }

    @After
    public void clean() throws Exception
    {
        // Deletes allocation rows first and the product last.
        sql("delete from iod_allocation where detail = ?", ID);
        sql("delete from ioh_sale where nsuk = ?", ID);
        sql("delete from gi_detail where nsuk = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
    }

    @Test
    public void freeingPartOfAnAllocationGivesThatQuantityBack() throws Exception
    {
        // 5 absorbed minus 3 freed leaves 2 absorbed.
        line.freeMyAllocations(new BigDecimal(3));

        assertEquals(0, new BigDecimal(2).compareTo(absorbed()));
    }

    @Test
    public void creditingPartOfAnAllocationGivesThatQuantityBack() throws Exception
    {
        // Crediting 3 returns the same 3 as freeing does, and also writes a credit row.
        line.creditMyAllocations(new BigDecimal(3));

        assertEquals(0, new BigDecimal(2).compareTo(absorbed()));
        // Expects at least one `iod_allocation` row for the line, and checks that the first one
        // holds the negative of the credited 3.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select quantity from iod_allocation where detail = ?");
        ps.setInt(1, ID);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal(-3).compareTo(rs.getBigDecimal(1)));
        rs.close();
        ps.close();
    }

    /**
     * Reads the goods-in line's absorbed quantity straight from the database, after the change
     * made by the call under test.
     */
    private static BigDecimal absorbed() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select qty_absorbed from gi_detail where nsuk = ?");
        ps.setInt(1, ID);
        ResultSet rs = ps.executeQuery();
        rs.next();
        BigDecimal value = rs.getBigDecimal(1);
        rs.close();
        ps.close();
        return value;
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
