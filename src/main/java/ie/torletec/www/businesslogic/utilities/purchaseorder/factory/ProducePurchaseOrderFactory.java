/*
 * Static entry points that return a ProducePurchaseOrder. One builds a NewPurchaseOrder from
 * supplier, operator code and depot code; the other wraps an existing head.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.factory;

import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.Supplier;

public class ProducePurchaseOrderFactory {

    public static ProducePurchaseOrder constructNewPurchaseOrder(Supplier supplier, Integer operatorCode, Integer depotCod) {
        return new NewPurchaseOrder(supplier, operatorCode, depotCod);
    }

    public static ProducePurchaseOrder constructExistingPurchaseOrder(PoHead purchaseOrderHead) {
        return new ExistingPurchaseOrder(purchaseOrderHead);
    }

}
