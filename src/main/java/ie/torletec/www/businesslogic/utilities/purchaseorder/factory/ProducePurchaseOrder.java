/*
 * Contract for building purchase orders: create or adopt a head, add detail lines (optionally as a
 * dry run), then read back the head and the quantities per product.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.factory;

import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.ProductType;

import java.math.BigDecimal;
import java.util.HashMap;

public interface ProducePurchaseOrder {

    void createPurchaseOrder();

    void addPurchaseOrderDetail(ProductType productType, boolean dryRun, BigDecimal quantityOrdered);

    PoHead getPoHead();

    HashMap getReorderQtyMap();

}
