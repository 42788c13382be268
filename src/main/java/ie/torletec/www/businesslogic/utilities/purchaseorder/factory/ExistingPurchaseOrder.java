/*
 * Wraps a purchase order head that already exists, so new detail lines are added to it and no head
 * is created.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.factory;

import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.facade.PoHeadFacade;

public class ExistingPurchaseOrder extends AbstractProducePurchaseOrder {

    private int purchaseOrderId;
    private PoHeadFacade poHeadFacade;

    public ExistingPurchaseOrder(PoHead purchaseOrderHead) {
        poHead = purchaseOrderHead;
    }

    @Override
    public void createPurchaseOrderHead() {

    }
}
