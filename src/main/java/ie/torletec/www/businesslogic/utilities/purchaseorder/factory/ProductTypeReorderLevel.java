/*
 * Works out how much of a product type to reorder. The constructor refreshes the product type's
 * supplier links and stock rows through the facades. It then picks the link for the product's own
 * supplier and the first stock row, so getReorderQty works from current data.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.factory;

import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.PtSupplier;
import ie.torletec.www.businesslogic.database.entities.Stock;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.math.BigDecimal;
import java.util.List;

public class ProductTypeReorderLevel {

    private ProductType productType;
    private PtSupplier ptSupplier;
    private Stock stock;
    private FacadeManager facadeManager;

    public ProductTypeReorderLevel(ProductType productType) {
        this.productType = productType;
        this.facadeManager = FacadeManagerFactory.getFacadeManager();
        getDefaultPtSupplier();
        getStock();
    }

    /**
     * Matches on the supplier code. If several links match, the last one wins; if none match,
     * ptSupplier stays null.
     */
    private void getDefaultPtSupplier() {
        List<PtSupplier> ptSuppliers = getRefreshedPtSuppliers();
        for (PtSupplier each : ptSuppliers) {
            if (each.getSupplier().getCod().equals(productType.getProduct().getSupplier().getCod())) {
                ptSupplier = each;
            }
        }
    }

    private void getStock() {
        List<Stock> stocks = getRefreshedStock();
        // With no stock rows, a new unsaved Stock is used instead.
        if (stocks.isEmpty()) {
            stock = new Stock();
        } else {
            stock = stocks.get(0);
        }
    }

    /**
     * Returns the larger of the supplier purchase quantity and the shortfall of reorder level
     * below physical, uninspected and on-order stock. For example, a purchase quantity of 12 and a
     * reorder level of 20 against stock of 3+0+2 gives a shortfall of 15, so the result is 15.00.
     * A negative shortfall keeps the purchase quantity.
     */
    public BigDecimal getReorderQty() {
        BigDecimal reorderAmount = getPtSupplierPurchaseQty();
        BigDecimal reorderLevel = new BigDecimal(productType.getReorderLevel().intValue());
        BigDecimal stockLevel = stock.getQtyPhysical().add(stock.getQtyUninspected()).add(stock.getQtyOnorder());
        BigDecimal stockShortFall = reorderLevel.subtract(stockLevel);
        if (stockShortFall.compareTo(reorderAmount) > 0) {
            reorderAmount = stockShortFall;
        }
        return reorderAmount.setScale(2);
    }

    private BigDecimal getPtSupplierPurchaseQty() {
        // Gives zero when the product's supplier has no link or the link has no purchase quantity,
        // so the reorder quantity then comes from the shortfall alone.
        if (ptSupplier == null || ptSupplier.getPurchaseQty() == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(ptSupplier.getPurchaseQty().intValue());
    }

    private List<PtSupplier> getRefreshedPtSuppliers() {
        List<PtSupplier> ptSuppliers = (List<PtSupplier>) productType.getPtSupplierCollection();
        facadeManager.getPtSupplierFacade().refreshCollection(ptSuppliers);
        return ptSuppliers;
    }

    private List<Stock> getRefreshedStock() {
        List<Stock> stock = (List<Stock>) productType.getStockCollection();
        facadeManager.getStockFacade().refreshCollection(stock);
        return stock;
    }

}
