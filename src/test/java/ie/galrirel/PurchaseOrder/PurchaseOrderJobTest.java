/*
 * Runs purchase order flows end to end against the database, with no wrapping transaction. logIn
 * clears leftovers through clean, records the highest nominal transaction number and a copy of the
 * purchase VAT summary, then inserts a supplier, product and product type under fixed codes. Each
 * test builds an order from PurchaseOrder, PoHead and PoDetail. It then drives goods inward,
 * invoicing, credit notes, claims, transfer to fleet, GRNI accrual, file import or a report on
 * that order, and checks the resulting rows with SQL. clean runs after every test and deletes,
 * children before parents, everything keyed to those codes or posted after the recorded number,
 * then rewrites the VAT summary from the copy.
 */
package ie.galrirel.PurchaseOrder;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.PurchaseOrderUI.dlgPurchaseOrderItem_1;
import ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.goodsin.BuildGoodsInwardTableModel;
import ie.galrirel.accounts.goodsin.GoodsInwardBean;
import ie.galrirel.accounts.goodsin.GoodsInwardConvertor;
import ie.galrirel.accounts.goodsin.GoodsInwardImport;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.ProcessGRNIAccrual;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.PurchaseOrder.transfer.ProcessTransferToFleet;
import ie.torletec.hire.PlantDesc;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSDialog;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Purchase orders, as the order, goods inward and invoice screens join them: an order of 5 at
 * 6.50 is saved with a line from the order's own getNewPoDetail (its cost centre is the depot's),
 * received in full, then matched by a supplier invoice in a batch (3-way match).
 */
public class PurchaseOrderJobTest
{
    /**
     * These codes and the order number tag every row the tests create, so clean can find those
     * rows by value.
     */
    private static final String SUPP = "T9POSUPP";
    private static final String PLU = "T9POWIDGET";
    private static final int ORDER = 990301;
    /** the plant description stock is transferred to */
    private static final String FLEET = "T9POFLEET";
    /** a second product type of the widget's product, on no order */
    private static final String GADGET = "T9POGADGET";
    /**
     * Set only when the transfer test had to insert asset register H, so clean deletes that row
     * only if this test created it.
     */
    private boolean addedRegister;
    /**
     * Starts at Integer.MAX_VALUE because logIn calls clean before reading the real mark. With
     * trans_no > MAX_VALUE, that first clean deletes no nltrans rows by number.
     */
    private int mark = Integer.MAX_VALUE;
    /**
     * Read once in logIn. Its rows are copied into vatsumRows at once, for clean to write back.
     */
    private ResultSet vatsum;
    /** the purchase VAT summary as it was: the invoice adds to it */
    private java.util.List<Object[]> vatsumRows;

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // The base currency comes from the system configuration and is set before any Money is
        // built.
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Cleaning first means rows left by an earlier run that stopped before its own clean
        // cannot collide with the inserts below.
        clean();
        // coalesce gives 0 on an empty nltrans, so every posting made by the test counts as after
        // the mark.
        mark = ((Number) value("select coalesce(max(trans_no), 0) from nltrans", null)).intValue();
        vatsum = DBConnection.getConnection().createStatement()
                .executeQuery("select cod, period, goods, trans, vat from vatsum where ledger = 'P'");
        vatsumRows = new java.util.ArrayList<Object[]>();
        // Copies each purchase-ledger row (code, period, goods, trans, vat), so clean can rebuild
        // the table as it was before the test.
        while (vatsum.next())
            vatsumRows.add(new Object[] { vatsum.getObject(1), vatsum.getObject(2), vatsum.getObject(3), vatsum.getObject(4), vatsum.getObject(5) });
        // EUR here matches the currency the other tests set directly on their order heads.
        sql("insert into supplier (cod, nam, credit_control, currency, addr1, addr2, addr3, addr4) values (?, ?, ?, ?, ?, ?, ?, ?)",
                SUPP, "Order test supplier", "CREDIT", "EUR", "1 Main St", "Town", "", "");
        // The widget sells at 10 and costs 6. PUSPAR is the purchase nominal that the order lines
        // use and the accrual test sums.
        sql("insert into product (cod, description, sales_nominal, stock_nominal, purchase_nominal, vcode, dept_group, sell, cost)"
                + " values (?, ?, ?, ?, ?, 1, 1, 10, 6)", PLU, "Widget", "SACONS", "STOCK", "PUSPAR");
        // the values a new ProductType takes (ProductType.initialise)
        sql("insert into product_type (product, plu, descr, stock_level, stock_value, stock_unit, stock_lock, reorder_level, open_level,"
                + " open_contract, stock_contract, stock_batches, stock_freeze, unit_cost, last_cost, curr_cost_price, curr_sell_price,"
                + " curr_vat_price, redundant) select nsuk, ?, ?, 0, 0, 'Each', 'N', 0, 0, 0, 0, 0, 0, 6, 6, 6, 10, 0, 'N' from product where cod = ?",
                PLU, "Widget", PLU);
    }

    @After
    public void clean() throws Exception
    {
        // Selects every order line of the test supplier. Each delete that uses it must run while
        // po_detail still holds those lines.
        String pos = "(select d.nsuk from po_detail d join po_head h on h.nsuk = d.po_head where h.supplier = ?)";
        // the plant a transfer to fleet made, and its cross-references to the goods-in line
        sql("delete from fleet_gid_xref where gi_detail in (select nsuk from gi_detail where po_detail in " + pos + ")", SUPP);
        // its history rows (phistory) are asset ledger rows of the transaction table
        sql("delete from transaction where ledger_typ = 'A' and pcost_ser in (select ser from pcost where pdesc = ?)", FLEET);
        // Plant rows made by the transfer are deleted before the fleet description they point at.
        for (String plant : new String[] { "pavail", "pstock", "pmoves", "pcost" })
            sql("delete from " + plant + " where pdesc = ?", FLEET);
        sql("delete from pdesc where cod = ?", FLEET);
        // Stock movements are removed here by product type, and again further down by supplier, so
        // movements of either kind go.
        sql("delete from stock_movement where product_type in (select nsuk from product_type where plu = ?)", PLU);
        // Only a register that this test inserted is removed. An H row that already existed is
        // left in place.
        if (addedRegister)
            sql("delete from asset_reg where cod = ?", "H");
        // the invoice's nominal rows: its line and the batch totals posted after the mark
        sql("delete from nltrans where source = 'PI' and trans_no > ? and (description like ? or description = 'Batch Total')", mark, "Invoice " + SUPP + "/%");
        // Invoice batches are found through pledger's batch column, so this has to run before
        // pledger is emptied below.
        sql("delete from nlbatch where source = 'PI' and seq in (select batch from pledger where supplier = ?)", SUPP);
        // Credit note batches and their nominal rows are found through the supplier's PC ledger
        // entries, which still exist at this point.
        String notes = "(select batch from pledger where supplier = ? and source = 'PC')";
        sql("delete from nlbatch where source = 'PC' and seq in " + notes, SUPP);
        sql("delete from nltrans where source = 'PC' and batch in " + notes, SUPP);
        sql("delete from cn_detail where cn_head in (select nsuk from cn_head where supplier = ?)", SUPP);
        sql("delete from cn_head where supplier = ?", SUPP);
        // Invoice lines go before invoice heads, and both go while the order lines that pos
        // selects through are still present.
        sql("delete from pi_detail where po_detail in " + pos, SUPP);
        sql("delete from pi_head where supplier = ?", SUPP);
        // Claim lines are deleted through either their head's supplier or the widget product type.
        sql("delete from cc_detail where cc_head in (select nsuk from cc_head where supplier = ?)"
                + " or product_type in (select nsuk from product_type where plu = ?)", SUPP, PLU);
        sql("delete from cc_head where supplier = ?", SUPP);
        // Ledger detail is cleared innermost first: pccdetails through pdetails, then pdetails,
        // pledgerext and finally pledger.
        String ledger = "(select ser from pledger where supplier = ?)";
        sql("delete from pccdetails where details_ser in (select ser from pdetails where trans_ser in " + ledger + ")", SUPP);
        sql("delete from pdetails where trans_ser in " + ledger, SUPP);
        sql("delete from pledgerext where pledger_ser in " + ledger, SUPP);
        sql("delete from pledger where supplier = ?", SUPP);
        // the GRNI accrual of the received order and its reversal
        sql("delete from nlbatch where source = 'ST' and seq in (select batch from nltrans where source = 'ST' and trans_no > ?)", mark);
        sql("delete from nltrans where source = 'ST' and trans_no > ?", mark);
        // The frozen copies and goods-in lines go while po_detail still exists. The note is
        // deleted before gi_head, whose note column is how it is found.
        sql("delete from freeze_gid where gi_detail in (select nsuk from gi_detail where po_detail in " + pos + ")", SUPP);
        sql("delete from gi_detail where po_detail in " + pos, SUPP);
        sql("delete from note where seq in (select note from gi_head where supplier = ?)", SUPP);
        sql("delete from gi_head where supplier = ?", SUPP);
        // Order lines go before order heads, then stock, supplier links, both product types, the
        // product and the supplier, so parents are deleted after the rows that refer to them.
        sql("delete from po_detail where po_head in (select nsuk from po_head where supplier = ?)", SUPP);
        sql("delete from po_head where supplier = ?", SUPP);
        sql("delete from stock_movement where supplier = ?", SUPP);
        sql("delete from stock where product_type in (select nsuk from product_type where plu = ?)", PLU);
        sql("delete from pt_supplier where supplier = ?", SUPP);
        sql("delete from product_type where plu = ?", PLU);
        // The gadget product type belongs to the widget's product, so it must go before that
        // product is deleted.
        sql("delete from product_type where plu = ?", GADGET);
        sql("delete from product where cod = ?", PLU);
        sql("delete from supplier where cod = ?", SUPP);
        // vatsumRows is still null during the clean that logIn calls, so the VAT summary is only
        // rewritten after a test, replaced whole from the copy.
        if (vatsumRows != null)
        {
            sql("delete from vatsum where ledger = 'P'");
            for (Object[] r : vatsumRows)
                sql("insert into vatsum (cod, period, goods, trans, vat, ledger) values (?, ?, ?, ?, ?, 'P')", r);
        }
    }

    @Test
    public void anOrderIsReceivedAndMatchedByItsInvoice() throws Exception
    {
        Supplier supplier = Supplier.findbyPK(SUPP);
        ProductType widget = ProductType.findbyPlu(PLU);

        // ifrmOrder: supplier, location, order number; a line from dlgPurchaseOrderItem_1
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency(supplier.getCurrency());
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        // getNewPoDetail hands back a line set up for this order. Its cost centre is checked
        // against depot 1's.
        PoDetail line = po.getNewPoDetail();
        assertEquals(Depot.getDepotCostCentre((short) 1), line.getCC());
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        // 5 at 6.50 is the 32.50 goods value that the turnover check below expects.
        line.setQtyOrdered(new BigDecimal(5));
        Money cost = new Money(new BigDecimal("6.50"));
        line.setExpectedUnitCost(cost);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        // The line is added to the order before save, so save writes it together with the head.
        po.addNewPoDetail(line);
        po.save();

        // ifrmGoodsReceived: load the order, 5 received, save
        ProcessGoodsInward gi = new ProcessGoodsInward();
        gi.setGoodsInward(new GoodsInward());
        gi.setDepot(SystemInfo.getDepot());
        gi.setSupplierNoNullCheck(supplier);
        // findbyOrder reads the head back by order number, so the order must already be saved.
        gi.addOrder(PoHead.findbyOrder(ORDER));
        // Row 0 is the only order line. Column 5 takes the received quantity, here the full 5.
        gi.getDetailTM().setValueAt(new BigDecimal(5), 0, 5);
        gi.getGoodsInward().setDeliveryRef("DN-1");
        gi.completeProcess();
        // Stock was inserted at 0, so a full receipt of 5 leaves a stock level of 5.
        assertEquals(5, ProductType.findbyPlu(PLU).getStockLevel());

        // ifrmInvoice / PanelInvoice: the order double-clicked onto the invoice, amount, OK
        ProcessPIBatch batch = new ProcessPIBatch();
        // modelBatch starts the batch whose header number the last assertion compares with the
        // invoice's nominal lines.
        batch.modelBatch();
        ProcessPurchaseInvoice invoice = new ProcessPurchaseInvoice();
        invoice.setBatch(batch.getBatch());
        invoice.setSupplier(supplier);
        invoice.addPurchaseOrder(new PurchaseOrder(PoHead.findbyOrder(ORDER)));
        // 39.98 is 7.48 above the 32.50 goods value. Only the goods value is expected in the
        // supplier's turnover.
        invoice.setCurrencyAmount(new BigDecimal("39.98"));
        invoice.setAmount(new BigDecimal("39.98"));
        invoice.setCurrencyRate(new BigDecimal(1));
        invoice.getPiHead().setSupplier(SUPP);
        invoice.getPiHead().setSupplierRef("SINV-1");
        invoice.getPiHead().setDateEntered(new Date());
        // Nothing is saved after addInvoice, so the checks that follow read its effects directly
        // from the database.
        batch.addInvoice(invoice);

        // compareTo is used rather than equals, so a scale difference such as 5 against 5.00 does
        // not fail the check.
        assertEquals(0, new BigDecimal(5).compareTo((BigDecimal) value("select d.qty_invoiced from po_detail d join po_head h on h.nsuk = d.po_head where h.order_no = ?", ORDER)));
        assertEquals(0, new BigDecimal("39.98").compareTo((BigDecimal) value("select amount from pledger where supplier = ?", SUPP)));
        assertEquals(0, new BigDecimal("32.50").compareTo(Supplier.findbyPK(SUPP).getTurnoverYtd()));
        // the batch header saved when the batch started carries the ledger entry's number, and so
        // do the invoice's nominal lines
        int seq = ((Number) value("select n.seq from nlbatch n join pledger p on p.source = n.source and p.batch = n.seq where p.supplier = ?", SUPP)).intValue();
        // The lowest batch number over the invoice's nominal lines must equal the header's seq,
        // which is found through the ledger entry's source and batch.
        assertEquals(seq, ((Number) value("select min(batch) from nltrans where source = 'PI' and description like ?", "Invoice " + SUPP + "/%")).intValue());
    }

    @Test
    public void aTransferToFleetOfPartOfAGoodsInLineRecordsItsCrossReference() throws Exception
    {
        // an order of 5, received and passed in full
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        po.save();
        ProcessGoodsInward gi = new ProcessGoodsInward();
        gi.setGoodsInward(new GoodsInward());
        gi.setDepot(SystemInfo.getDepot());
        gi.setSupplierNoNullCheck(Supplier.findbyPK(SUPP));
        gi.addOrder(PoHead.findbyOrder(ORDER));
        gi.getDetailTM().setValueAt(new BigDecimal(5), 0, 5);
        gi.getGoodsInward().setDeliveryRef("DN-3");
        gi.completeProcess();
        // Sets qty_passed to qty_received on the supplier's goods-in lines, so the whole receipt
        // of 5 counts as passed.
        sql("update gi_detail set qty_passed = qty_received where po_detail in (select d.nsuk from po_detail d join po_head h on h.nsuk = d.po_head where h.supplier = ?)", SUPP);
        // Records whether register H was missing, so clean removes it only in that case.
        addedRegister = ((Number) value("select count(*) from asset_reg where cod = 'H'", null)).intValue() == 0;
        if (addedRegister)
            sql("insert into asset_reg (cod, description) values (?, ?)", "H", "Hire");
        // The fleet description refers to register H, which is why the register has to exist
        // first.
        sql("insert into pdesc (cod, desc1, typ, hireperiod, vcode, asset_reg) values (?, ?, ?, ?, ?, ?)", FLEET, "Fleet widget", "M", "W", 1, "H");

        // Purchase Orders › Transfer to Fleet: 2 of the widgets become hire plant
        ProcessTransferToFleet transfer = new ProcessTransferToFleet();
        transfer.setFrom(ProductType.findbyPlu(PLU));
        transfer.setTo(PlantDesc.findbyPK(FLEET));
        transfer.setQty(2);
        // Moves 2 of the 5 received widgets, so the checks below expect 2 absorbed on the goods-in
        // line and 2 in its cross-references.
        transfer.process();

        // the goods-in line gives up 2 and the plant is linked to it for those 2
        String received = "(select nsuk from gi_detail where po_detail in (select d.nsuk from po_detail d join po_head h on h.nsuk = d.po_head where h.supplier = '" + SUPP + "'))";
        // received has SUPP concatenated in, because value binds only one parameter and these
        // queries pass none.
        assertEquals(0, new BigDecimal(2).compareTo((BigDecimal) value("select qty_absorbed from gi_detail where nsuk in " + received, null)));
        assertEquals(0, new BigDecimal(2).compareTo((BigDecimal) value("select sum(quantity) from fleet_gid_xref where gi_detail in " + received, null)));
    }

    @Test
    public void goodsReceivedAndNotInvoicedAreAccruedAndReversed() throws Exception
    {
        // an order of 5 at 6.50, received in full and not invoiced
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        po.save();
        ProcessGoodsInward gi = new ProcessGoodsInward();
        gi.setGoodsInward(new GoodsInward());
        gi.setDepot(SystemInfo.getDepot());
        gi.setSupplierNoNullCheck(Supplier.findbyPK(SUPP));
        gi.addOrder(PoHead.findbyOrder(ORDER));
        gi.getDetailTM().setValueAt(new BigDecimal(5), 0, 5);
        gi.getGoodsInward().setDeliveryRef("DN-2");
        gi.completeProcess();
        // the month end froze the goods-in line as gen_freeze_gid does
        sql("insert into freeze_gid (period, nsuk, gi_detail, qty_received, qty_invoiced, qty_absorbed, lock_count)"
                + " select p.period, g.nsuk, g.nsuk, g.qty_received, 0, 0, 0 from gi_detail g, pparams p"
                + " where g.po_detail in (select d.nsuk from po_detail d join po_head h on h.nsuk = d.po_head where h.supplier = ?)", SUPP);

        // Nominal > Procedures > GRNI > Generate GRNI Accrual: 32.50 accrued, then reversed in full
        new ProcessGRNIAccrual(Pparams.getCurrentPeriod()).nonGui();
        // Sums the ST postings to PUSPAR made after the mark. The description prefix then tells
        // the accrual from its reversal.
        String purchases = "select sum(amount) from nltrans where source = 'ST' and cod = 'PUSPAR' and trans_no > " + mark;
        // The frozen row shows 5 received and none invoiced, so the accrual is 5 x 6.50 = 32.50.
        assertEquals(0, new BigDecimal("32.50").compareTo((BigDecimal) value(purchases + " and description like 'GRNI%'", null)));
        assertEquals(0, new BigDecimal("-32.50").compareTo((BigDecimal) value(purchases + " and description like 'Reverse%'", null)));
        // The reversal is checked in currency_amount as well. At rate 1 it equals amount, -32.50.
        assertEquals(0, new BigDecimal("-32.50").compareTo((BigDecimal) value(purchases.replace("sum(amount)", "sum(currency_amount)") + " and description like 'Reverse%'", null)));
    }

    @Test
    public void anEditedInvoiceLineKeepsTheQuantityStillToInvoice() throws Exception
    {
        // an order of 5, 2 of them invoiced already
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        // 2 already invoiced leaves 3 of the 5 still to invoice.
        line.setQtyInvoiced(new BigDecimal(2));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        po.save();

        // PanelInvoice: the order onto the invoice gives a line of the 3 left; Edit, OK resyncs it
        ProcessPurchaseInvoice invoice = new ProcessPurchaseInvoice();
        invoice.setSupplier(Supplier.findbyPK(SUPP));
        invoice.addPurchaseOrder(new PurchaseOrder(PoHead.findbyOrder(ORDER)));
        // The invoice holds the single line made from the order.
        PiDetail pid = (PiDetail) invoice.getPiHead().listDetails().get(0);
        assertEquals(0, new BigDecimal(3).compareTo(pid.getQtyInvoiced()));
        // Resyncing must keep the 3 remaining, and not fall back to the ordered 5.
        invoice.resyncPIDetail(pid);
        assertEquals(0, new BigDecimal(3).compareTo(pid.getQtyInvoiced()));
    }

    @Test
    public void aSavedOrderPrintsItsLineCost() throws Exception
    {
        // ifrmOrder: an order of 5 at 6.50 from dlgPurchaseOrderItem_1, saved, then Print Preview
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        // The head's nsuk, which the report is run for, is read after save has stored the head.
        po.save();

        // rptPurchaseOrder.generateReport builds its lines from here: 5 x 6.50
        assertEquals(0, new BigDecimal("32.50").compareTo((BigDecimal) rptReports.reportPurchaseOrder(head.getNsuk(), false).getValueAt(0, 15)));
    }

    @Test
    public void aLineWithoutAnOrderIsAddedToTheGoodsInward() throws Exception
    {
        // Purchase Orders › File › New › Goods Inward, as GoodsInwardAction opens it; the supplier
        ProcessGoodsInward session = new ProcessGoodsInward();
        session.setGoodsInward(new GoodsInward());
        session.setDepot(SystemInfo.getDepot());
        // Builds the goods received screen around the session. The supplier is set through its
        // search bean, as picking it on screen would.
        ifrmGoodsReceived screen = ifrmGoodsReceived.newIFrame(session);
        ((beanSupplierSearch) field(screen, "beanSupplierCode")).setSupplier(Supplier.findbyPK(SUPP));

        // New: the item dialog gets the widget, 4 at 7.25, and OK
        Thread user = new Thread(() -> {
            try
            {
                // Polls every 100 ms for a showing item dialog. handleNewDetail, invoked on the
                // test thread below, is what opens it.
                Window dlg = null;
                while (dlg == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof dlgPurchaseOrderItem_1 && w.isShowing())
                            dlg = w;
                    Thread.sleep(100);
                }
                final Window item = dlg;
                // The fields are filled and OK is clicked on the event dispatch thread, which
                // Swing components need.
                SwingUtilities.invokeAndWait(() -> {
                    try
                    {
                        ((beanProductTypeSearch) field(item, "beanProductType")).setProductType(ProductType.findbyPlu(PLU));
                        ((JFormattedTextField) field(item, "ftxtQtyOrder")).setValue(new BigDecimal(4));
                        ((JFormattedTextField) field(item, "ftxExpCost")).setValue(new BigDecimal("7.25"));
                        // OK_ACTION is declared on DCSDialog, so it is looked up on that class.
                        // getDeclaredField on the dialog's own class would not find it.
                        Field ok = DCSDialog.class.getDeclaredField("OK_ACTION");
                        ok.setAccessible(true);
                        ((DCSDialog) item).getButtonForAction((javax.swing.Action) ok.get(item)).doClick();
                    }
                    catch (Exception e) { throw new RuntimeException(e); }
                });
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // Daemon, so a thread still polling cannot keep the JVM alive after the test.
        user.setDaemon(true);
        user.start();
        Method newLine = ifrmGoodsReceived.class.getDeclaredMethod("handleNewDetail");
        newLine.setAccessible(true);
        // Blocks until the dialog is closed. Its line then goes into the session's detail model.
        newLine.invoke(screen);

        // the line shows in the details, 4 received
        assertEquals(1, session.getDetailTM().getRowCount());
        assertEquals(PLU, session.getDetailTM().getValueAt(0, 1));
        // _QTYRECD is the received-quantity column. 4 is the quantity entered in the dialog.
        assertEquals(0, new BigDecimal(4).compareTo((BigDecimal) session.getDetailTM().getValueAt(0, ProcessGoodsInward._QTYRECD)));
    }

    @Test
    public void aSavedCreditClaimKeepsItsLine() throws Exception
    {
        // 3 Way Match › File › New › Claim: the supplier, Add Line (2 widgets, 13.00), Save
        ProcessCreditClaim claim = new ProcessCreditClaim();
        claim.setSupplier(Supplier.findbyPK(SUPP));
        // addNewDetail returns a line already attached to the claim, which is then filled in.
        CcDetail line = claim.addNewDetail();
        line.setProductType(ProductType.findbyPlu(PLU).getNsuk());
        line.setQty(new BigDecimal(2));
        line.setClaimValue(new BigDecimal("13.00"));
        claim.getCreditClaim().setGoods(new BigDecimal("13.00"));
        claim.completeProcess();

        // the line is saved under its claim's key, which the database gives the claim
        int head = ((Number) value("select nsuk from cc_head where supplier = ?", SUPP)).intValue();
        // The line's cc_head must equal the key the database gave the claim head when
        // completeProcess saved it.
        assertEquals(head, ((Number) value("select d.cc_head from cc_detail d join product_type t on t.nsuk = d.product_type where t.plu = ?", PLU)).intValue());
    }

    @Test
    public void anOrderOfAProductLinkedToItsSupplierWithoutAPartNumberIsReceived() throws Exception
    {
        // the widget is linked to the supplier with no supplier ref; an order of 5 is saved
        sql("insert into pt_supplier (product_type, supplier, supplier_ref) select nsuk, ?, null from product_type where plu = ?", SUPP, PLU);
        // The pt_supplier link inserted above has a null supplier_ref, which is the case under
        // test when the order line is listed.
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        po.save();

        // ifrmGoodsReceived: the order loaded onto a goods inward lists its line
        ProcessGoodsInward gi = new ProcessGoodsInward();
        gi.setGoodsInward(new GoodsInward());
        gi.setDepot(SystemInfo.getDepot());
        gi.setSupplierNoNullCheck(Supplier.findbyPK(SUPP));
        gi.addOrder(PoHead.findbyOrder(ORDER));
        // Column 2 shows the PLU and description joined by ": ".
        assertEquals(PLU + ": Widget", gi.getDetailTM().getValueAt(0, 2));
    }

    @Test
    public void theOrdersReportShowsTheInvoicedAmount() throws Exception
    {
        // an order of 5 at 6.50, all 5 invoiced at 6.00
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        ProductType widget = ProductType.findbyPlu(PLU);
        line.setProductType(widget.getNsuk());
        line.setMyProductType(widget);
        po.addNewPoDetail(line);
        po.save();
        // The SQL sets the invoiced quantity and actual unit cost directly, so Amount should be 5
        // x 6.00 = 30.00, not the 32.50 expected at order.
        sql("update po_detail set qty_invoiced = 5, unitcost_act = 6.00 where po_head = ?", head.getNsuk());

        // Purchase Orders Report for the supplier: the Amount column is 5 x 6.00
        rptPurchaseOrderReport rpt = new rptPurchaseOrderReport();
        // Only the supplier is given. Every other filter is null or false.
        rpt.generateReport(Supplier.findbyPK(SUPP), null, null, null, false, false, null, null);
        // Row 0 is the only order line, and column 11 is the Amount column.
        assertEquals(0, new BigDecimal("30.00").compareTo((BigDecimal) rpt.getTableModel().getValueAt(0, 11)));
    }

    @Test
    public void creditNotesAddedToABatchArePostedInClosedBatches() throws Exception
    {
        // ifrmCreditNote: two notes of 12.30, each with a line of 10.00 at 23% VAT, Add, Finish
        Supplier supplier = Supplier.findbyPK(SUPP);
        ProcessCNBatch batch = new ProcessCNBatch();
        // Both notes go into one batch before it is processed.
        for (int i = 1; i <= 2; i++)
        {
            ProcessCreditNote note = new ProcessCreditNote();
            note.setBatch(batch.getBatch());
            note.setSupplier(supplier);
            // Each line hangs off a new head that this test never saves. It only carries the
            // supplier and currency.
            PoHead dummy = new PoHead();
            dummy.setSupplier(SUPP);
            dummy.setCurrency("EUR");
            PoDetail line = new PoDetail();
            line.setPoHead(dummy);
            line.setNominal("PUSPAR");
            line.setCC(Depot.getDepotCostCentre((short) 1));
            line.setVat(Vat.findbyPK((short) 1));
            line.setQtyOrdered(new BigDecimal(1));
            // 10.00 at the 23% rate gives 2.30 VAT, so 12.30 gross, the amount entered below.
            line.setExpectedUnitCost(new Money(new BigDecimal("10.00")));
            line.setProductType(ProductType.findbyPlu(PLU).getNsuk());
            note.addPoDetail(line);
            note.setAmount(new BigDecimal("12.30"));
            note.setCurrencyAmount(new BigDecimal("12.30"));
            note.setCurrencyRate(new BigDecimal(1));
            note.getCnHead().setSupplierRef("SCN-" + i);
            note.getCnHead().setOurRef("CN-" + i);
            note.getCnHead().setDateEntered(new Date());
            note.getCnHead().setGoods(new BigDecimal("10.00"));
            batch.addInvoice(note);
        }
        // Processing the batch should leave two completed PC batches, one per note, whose postings
        // net to zero.
        batch.process();

        // each note's ledger entry is on a completed batch, and the batches balance
        String batches = "(select batch from pledger where supplier = ? and source = 'PC')";
        // stat C marks a completed batch. The count is compared as a Long, the type the assertion
        // expects back from count(*).
        assertEquals(2L, value("select count(*) from nlbatch where source = 'PC' and stat = 'C' and seq in " + batches, SUPP));
        // The debits and credits of the note postings must sum to zero.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) value("select sum(amount) from nltrans where source = 'PC' and batch in " + batches, SUPP)));
    }

    @Test
    public void aGoodsInwardSavedAgainKeepsItsNote() throws Exception
    {
        // an order of 5, received in full with a note on the goods inward
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        line.setProductType(ProductType.findbyPlu(PLU).getNsuk());
        line.setMyProductType(ProductType.findbyPlu(PLU));
        po.addNewPoDetail(line);
        po.save();
        ProcessGoodsInward gi = new ProcessGoodsInward();
        gi.setGoodsInward(new GoodsInward());
        gi.setDepot(SystemInfo.getDepot());
        gi.setSupplierNoNullCheck(Supplier.findbyPK(SUPP));
        gi.addOrder(PoHead.findbyOrder(ORDER));
        gi.getDetailTM().setValueAt(new BigDecimal(5), 0, 5);
        gi.getGoodsInward().setDeliveryRef("DN-5");
        // The note text is set before completeProcess, so it is stored with the first save.
        gi.getGoodsInward().setNoteText("Left at the side door");
        gi.completeProcess();

        // read back, marked inspected and saved, as the invoice of a direct-ship order does
        Integer nsuk = new Integer(gi.getGoodsInward().getNsuk());
        // A fresh read of the stored goods inward. Saving it again after marking it inspected must
        // not lose the note.
        GoodsInward stored = GoodsInward.findbyPK(nsuk);
        stored.setInspected(true);
        stored.save();
        assertEquals("Left at the side door", GoodsInward.findbyPK(nsuk).getNoteText());
    }

    @Test
    public void anImportedFileWithASpacePaddedQuantityAndALineNotOnItsOrderReceivesTheOrderedLine() throws Exception
    {
        // an order of 5 widgets; the gadget is a product type the order does not hold
        PurchaseOrder po = new PurchaseOrder();
        PoHead head = po.getHead();
        head.setSupplier(SUPP);
        head.setCurrency("EUR");
        head.setCurrencyRate(new BigDecimal(1));
        head.setLocation((short) 1);
        head.setOrderedBy((short) 1);
        head.setOrderNo(ORDER);
        PoDetail line = po.getNewPoDetail();
        line.setNominal("PUSPAR");
        line.setOrderType(PoDetail.STOCK_ORDER);
        line.setQtyOrdered(new BigDecimal(5));
        line.setExpectedUnitCost(new Money(new BigDecimal("6.50")));
        line.setProductType(ProductType.findbyPlu(PLU).getNsuk());
        line.setMyProductType(ProductType.findbyPlu(PLU));
        po.addNewPoDetail(line);
        po.save();
        // The gadget copies the widget product type's values under its own PLU, on the same
        // product, and is not on the order.
        sql("insert into product_type (product, plu, descr, stock_level, stock_value, stock_unit, stock_lock, reorder_level, open_level,"
                + " open_contract, stock_contract, stock_batches, stock_freeze, unit_cost, last_cost, curr_cost_price, curr_sell_price,"
                + " curr_vat_price, redundant) select nsuk, ?, ?, 0, 0, 'Each', 'N', 0, 0, 0, 0, 0, 0, 6, 6, 6, 10, 0, 'N' from product where cod = ?",
                GADGET, "Gadget", PLU);

        // Goods Inward Import: the .dat file's fixed-width lines (order, PLU, quantity, date), shown, then Import
        java.util.List<String> file = new java.util.ArrayList<String>();
        // Fixed width: order number left-aligned in 8, PLU left-aligned in 19, a space, the
        // quantity right-aligned in 8 (so "5" has seven leading spaces), a space, then the date.
        file.add(String.format("%-8d%-19s %8s %s", ORDER, PLU, "5", "16/12/2026"));
        file.add(String.format("%-8d%-19s %8s %s", ORDER, GADGET, "2", "16/12/2026"));
        // convert parses the lines into beans. The table model is built from them as the import
        // screen shows them, and GoodsInwardImport receives them.
        java.util.Collection<GoodsInwardBean> beans = new GoodsInwardConvertor(file).convert();
        new BuildGoodsInwardTableModel(beans).nonGui();
        new GoodsInwardImport(beans).nonGui();

        // Only the ordered widget line is checked: all 5 received, despite the padded quantity and
        // the extra gadget line.
        assertEquals(0, new BigDecimal(5).compareTo((BigDecimal) value("select d.qty_received from po_detail d join po_head h on h.nsuk = d.po_head where h.order_no = ?", ORDER)));
    }

    /**
     * Reads a private field declared on the object's own class.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binds at most one parameter, skipped when key is null. Returns the first column of the first
     * row, or null when there is no row.
     */
    private static Object value(String sql, Object key) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        if (key != null)
            ps.setObject(1, key);
        ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    /**
     * Binds values by position from 1 and discards the update count.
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
