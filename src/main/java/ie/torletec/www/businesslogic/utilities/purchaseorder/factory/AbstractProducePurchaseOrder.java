/*
 * Adds detail lines to a purchase order head held in a protected field and, unless it is a dry
 * run, saves each line, raises the on-order quantity on the product's stock record and logs a
 * purchase-order stock movement. Subclasses set up the head in createPurchaseOrderHead, which
 * createPurchaseOrder calls. The head must be set before addPurchaseOrderDetail runs, because each
 * line links to it and the movement takes its supplier. Configuration properties read in the
 * constructor give the depot code under "location" and the VAT code under "vatCode". Every added
 * line, dry run or not, records its quantity in reorderQtyMap so callers can read back what was
 * ordered.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.factory;

import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.FirstOfMonth;
import ie.torletec.www.businesslogic.database.entities.PoDetail;
import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Stock;
import ie.torletec.www.businesslogic.database.entities.StockMovement;
import ie.torletec.www.businesslogic.database.entities.Vat;
import ie.torletec.www.businesslogic.database.facade.StockMovementFacade;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.purchaseorder.PeriodUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public abstract class AbstractProducePurchaseOrder implements ProducePurchaseOrder {

    protected PoHead poHead;
    protected FacadeManager facadeManager;

    protected Properties properties;

    protected PeriodUtils periodUtils = new PeriodUtils();
    /**
     * Maps a product type's nsuk to the quantity of its most recent line; a second line for the
     * same nsuk replaces the earlier entry.
     */
    private HashMap reorderQtyMap = new HashMap();

    public AbstractProducePurchaseOrder() {
        facadeManager = FacadeManagerFactory.getFacadeManager();
        properties = facadeManager.getConfiguration().getProperties();
        reorderQtyMap = new HashMap();
    }

    public void createPurchaseOrder() {
        createPurchaseOrderHead();
    }

    abstract void createPurchaseOrderHead();

    /**
     * The expected, actual and foreign-currency unit costs all start at the product type's unit
     * cost, and the received, invoiced and returned quantities start at zero. With dryRun the line
     * is built but never saved, and stock and movements are left unchanged.
     */
    public void addPurchaseOrderDetail(ProductType productType, boolean dryRun, BigDecimal quantityOrdered) {
        PoDetail poDetail = new PoDetail();
        poDetail.setPoHead(poHead);
        poDetail.setProductType(productType);

        poDetail.setQtyOrdered(quantityOrdered);
        poDetail.setQtyReceived(BigDecimal.ZERO);
        poDetail.setQtyInvoiced(BigDecimal.ZERO);

        poDetail.setUnitcostExp(productType.getUnitCost());
        poDetail.setUnitcostAct(productType.getUnitCost());

        poDetail.setNominal(productType.getProduct().getPurchaseNominal());
        poDetail.setQtyReturned(BigDecimal.ZERO);
        poDetail.setComplete((short) 0);
        poDetail.setLineType('S');
        poDetail.setLockCount(0);
        poDetail.setVat(getVat());
        poDetail.setVatRate(getVat().getRate());
        poDetail.setOrderType(1);
        poDetail.setUnitcostExpFor(productType.getUnitCost());
        poDetail.setUnitcostActFor(productType.getUnitCost());

        if (!dryRun) {
            facadeManager.getPoDetailFacade().create(poDetail);
            // Adds the line to the in-memory collection as well, so the head shows the new line
            // without being reloaded.
            poHead.getPoDetailCollection().add(poDetail);
            setStockDetails(productType, poDetail.getQtyOrdered());
            setStockMovementDetails(productType, poDetail.getQtyOrdered());

        }

        // Runs for dry runs too, so a dry run still reports the planned quantity for each product.
        getReorderQtyMap().put(productType.getNsuk(), poDetail.getQtyOrdered());
    }

    /**
     * Updates only the first stock row, so the product type's stock collection must not be empty.
     * For example, an on-order quantity of 5 with 10 ordered becomes 15.
     */
    private void setStockDetails(ProductType productType, BigDecimal qtyOrdered) {
        List<Stock> stocks = (List<Stock>) productType.getStockCollection();
        Stock stock = stocks.get(0);
        stock.setQtyOnorder(stock.getQtyOnorder().add(qtyOrdered));
        facadeManager.getStockFacade().edit(stock);
    }

    /**
     * Records only the on-order change: the physical, allocated and cost fields are zero. The
     * configured depot is both the before and after depot because no goods move yet.
     */
    private void setStockMovementDetails(ProductType productType, BigDecimal qtyOrdered) {
        StockMovement thisStockMovement = new StockMovement();
        thisStockMovement.setProductType(productType);
        thisStockMovement.setTyp(StockMovementFacade.PURCHASE_ORDER);
        thisStockMovement.setDateEntered(new Date());
        thisStockMovement.setTimestamp(new Date());
        thisStockMovement.setQtyPhysical(new BigDecimal(0));
        thisStockMovement.setQtyAllocated(new BigDecimal(0));
        thisStockMovement.setQtyOnorder(qtyOrdered);
        thisStockMovement.setQtyUninspected(BigDecimal.ZERO);
        thisStockMovement.setQtyOnhire(BigDecimal.ZERO);
        thisStockMovement.setQtyOncustorder(BigDecimal.ZERO);
        thisStockMovement.setDepotBefore(getDepotFromConfiguration());
        thisStockMovement.setDepotAfter(getDepotFromConfiguration());
        thisStockMovement.setSupplier(poHead.getSupplier());
        thisStockMovement.setMovementRef(0);
        thisStockMovement.setTransRef("");
        thisStockMovement.setUnitsell(BigDecimal.ZERO);
        thisStockMovement.setUnitcost(BigDecimal.ZERO);
        thisStockMovement.setUnitcostBefore(BigDecimal.ZERO);
        thisStockMovement.setUnitcostAfter(BigDecimal.ZERO);
        thisStockMovement.setPeriod(getFirstOfMonth());

        facadeManager.getStockMovementFacade().create(thisStockMovement);

    }

    /**
     * Builds a period that is not saved, dated by PeriodUtils to the sales period that contains
     * today.
     */
    private FirstOfMonth getFirstOfMonth() {
        FirstOfMonth firstOfMonth = new FirstOfMonth();
        firstOfMonth.setDate(periodUtils.getSalesPeriodForDate(new Date()));
        return firstOfMonth;

    }

    private Depot getDepotFromConfiguration() {
        // new Integer throws NumberFormatException if "location" is missing or not numeric.
        Integer depotCod = new Integer(properties.getProperty("location"));
        return facadeManager.getDepotFacade().find(depotCod);
    }

    /**
     * Works out the quantity through ProductTypeReorderLevel, which reads fresh supplier and stock
     * data each time.
     */
    private BigDecimal getReorderAmount(ProductType productType) {
        ProductTypeReorderLevel productTypeReorderLevel = new ProductTypeReorderLevel(productType);
        return productTypeReorderLevel.getReorderQty();
    }


    private Vat getVat() {
        // falls back to VAT code 1 when none is configured
        String vatCodeProperty = properties.getProperty("vatCode");
        // A "vatCode" value that is present but not numeric throws NumberFormatException.
        Integer vatCode = vatCodeProperty == null ? null : new Integer(vatCodeProperty);
        if (vatCode == null) {
            vatCode = 1;
        }
        return facadeManager.getVatFacade().find(vatCode);
    }

    public PoHead getPoHead() {
        return poHead;
    }

    public HashMap getReorderQtyMap() {
        return reorderQtyMap;
    }


}
