package ie.galrirel.PurchaseOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 3 Way Match > New > Order with a stock line, then Stock > New > Goods Inward against it
 * (PurchaseOrder, ProcessGoodsInward): the new line takes the cost centre of the order's depot, and
 * the goods received wait for inspection in the depot's stock.
 */
public class PurchaseOrderGoodsInwardTest
{
    private static final int ID = 990601;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        sql("insert into supplier (cod, nam, addr1, addr2, addr3, currency) values ('ZZPO', 'PO test', '', '', '', 'EUR')");
        sql("insert into product (nsuk, cod, description, vcode, dept_group, stock_unit, stock_type, purchase_nominal) values (?, 'ZZPO', 'PO test', 1, 1, 'EA', 'P', 'PUMISC')", ID);
        sql("insert into product_type (nsuk, product, descr, plu, curr_sell_price, curr_cost_price, unit_cost, redundant, stock_value, stock_level) values (?, ?, 'PO test', 'ZZPO1', 10, 4, 4, 'N', 0, 0)", ID, ID);
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from gi_detail where po_detail in (select nsuk from po_detail where product_type = ?)", ID);
        sql("delete from gi_head where supplier = 'ZZPO'");
        sql("delete from po_detail where product_type = ?", ID);
        sql("delete from po_head where supplier = 'ZZPO'");
        sql("delete from stk_header where nsuk in (select stk_header from stock_movement where product_type = ?)", ID);
        sql("delete from stock_movement where product_type = ?", ID);
        sql("delete from stock where product_type = ?", ID);
        sql("delete from pt_supplier where product_type = ?", ID);
        sql("delete from product_type where nsuk = ?", ID);
        sql("delete from product where nsuk = ?", ID);
        sql("delete from supplier where cod = 'ZZPO'");
    }

    @Test
    public void anOrdersLineIsReceivedIntoUninspectedStock() throws Exception
    {
        PurchaseOrder order = new PurchaseOrder();
        order.getHead().setSupplier("ZZPO");
        order.getHead().setOrderNo(ID);
        order.getHead().setLocation((short) 1);
        order.getHead().setOrderedBy((short) 1);
        order.getHead().setAuthorisedBy((short) 1);
        PoDetail line = order.getNewPoDetail();
        // the cost centre the line's editor shows first: the depot's (the editor's combo needs one)
        assertNotNull(line.getCC());
        assertEquals(Depot.findbyPK(Short.valueOf((short) 1)).getCostCentre(), line.getCC());
        line.setMyProductType(ProductType.findbyPK(ID));
        line.setProductType(ID);
        line.setQtyOrdered(new BigDecimal("40"));
        line.setNominal("PUMISC");
        order.addNewPoDetail(line);
        order.save();

        ProcessGoodsInward goodsInward = new ProcessGoodsInward(new GoodsInward());
        goodsInward.setDepot(Depot.findbyPK((short) 1));
        goodsInward.setSupplier(Supplier.findbyPK("ZZPO"));
        goodsInward.setDeliveryRef("ZZPO-DN");
        goodsInward.addOrder(order.getHead());
        goodsInward.getDetailTM().setValueAt(new BigDecimal("40"), 0, ProcessGoodsInward._QTYRECD);
        goodsInward.completeProcess();

        assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) value("select qty_received from po_detail where product_type = ?", ID)));
        assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) value("select qty_uninspected from stock where product_type = ? and location = 1", ID)));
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
