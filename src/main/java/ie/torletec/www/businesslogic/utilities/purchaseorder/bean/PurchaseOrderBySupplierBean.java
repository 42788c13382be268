/*
 * Carries one supplier's reorder result between the purchase order steps: the supplier, the
 * product types to order, their quantities and the purchase order head they went onto.
 * GenerateEmailBody reads every property here to build that supplier's table and heading in the
 * notification e-mail.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.bean;

import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Supplier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PurchaseOrderBySupplierBean {

    /**
     * Chooses the wording of the supplier heading: "added to purchase order" when true, "new
     * purchase order" when false. It is read only when a PoHead is set.
     */
    private boolean existingPurchaseOrder;
    private PoHead poHead;
    /**
     * Starts as an empty list, so a bean with no product types gives no e-mail rows rather than
     * failing.
     */
    private List<ProductType> productTypes = new ArrayList<ProductType>();
    /**
     * Raw map, null until set. GenerateEmailBody looks up each quantity by the product type's
     * getNsuk() and prints zero when the map or the entry is missing.
     */
    private HashMap reorderQuantityMap;
    private Supplier supplier;

    public PurchaseOrderBySupplierBean() {
    }

    public boolean getExistingPurchaseOrder() {
        return existingPurchaseOrder;
    }

    public void setExistingPurchaseOrder(boolean existingPurchaseOrder) {
        this.existingPurchaseOrder = existingPurchaseOrder;
    }

    public PoHead getPoHead() {
        return poHead;
    }

    public void setPoHead(PoHead poHead) {
        this.poHead = poHead;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public HashMap getReorderQuantityMap() {
        return reorderQuantityMap;
    }

    public void setReorderQuantityMap(HashMap reorderQuantityMap) {
        this.reorderQuantityMap = reorderQuantityMap;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }
}
