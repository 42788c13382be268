/*
 * Marks a purchase order as sent. completeProcess records every order line as ordered stock
 * through StockDB inside a database transaction, sets the head status to sent, saves the order and
 * commits. The order must be set before setSupplier or completeProcess is called.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.StockDB;

import java.util.Iterator;

public class ProcessOrderSent {

	private Supplier thisSupplier = null;

	private PurchaseOrder thisPurchaseOrder = null;

	private Depot thisDepot = null;

	private PurchaseOrder currentOrder = null;

	public ProcessOrderSent() {

	}

	public ProcessOrderSent(PurchaseOrder thePurchaseOrder) {
		setPurchaseOrder(thePurchaseOrder);
	}

	public final void setDepot(Depot D) {
		this.thisDepot = D;
	}

	/**
	 * Only the first supplier is taken, and it is written onto the order head.
	 */
	public void setSupplier(Supplier theSupplier) {
		if (thisSupplier == null) {
			thisSupplier = theSupplier;
			thisPurchaseOrder.getHead().setSupplier(thisSupplier.getCod());
		}
	}

	public void setPurchaseOrder(PurchaseOrder thePurchaseOrder) {
		// Only the first order is kept, and later calls are ignored.
		if (thisPurchaseOrder == null) {
			thisPurchaseOrder = thePurchaseOrder;
		}
	}

	public PurchaseOrder getPurchaseOrder() {
		return thisPurchaseOrder;
	}

	public void completeProcess() {

		DBConnection.startTransaction();

		// With null or empty details the status stays unchanged, but the order is still saved and
		// committed.
		if (thisPurchaseOrder.getPoDetails() != null) {
			PoHead thisPoHead = thisPurchaseOrder.getHead();

			Iterator i = thisPurchaseOrder.getPoDetails().iterator();

			while (i.hasNext()) { // move into purchase Orders
				final PoDetail pod = (PoDetail) i.next();
				// Each line records its ordered quantity at the expected unit cost's base value,
				// with the order number as the text reference.
				StockDB.orderStock(pod.getProductType(), thisPoHead.getSupplier(), thisPoHead.getLocation(), pod.getQtyOrdered(), pod.getExpectedUnitCost().getBaseValue(), thisPoHead.getDateOrdered(), new Integer(thisPoHead.getOrderNo()).toString());

				thisPurchaseOrder.getHead().setStatus(PoStatus.SENT_STATUS);

			}
		}

		thisPurchaseOrder.save();

		DBConnection.commit();
	}
}
