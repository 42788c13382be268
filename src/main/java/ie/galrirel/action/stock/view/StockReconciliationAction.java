/*
 * Opens the stock reconciliation enquiry: doAction gets a frame from
 * jifEnquiryStockReconciliation.newIFrame and calls showMe(false) on it.
 */
package ie.galrirel.action.stock.view;

import ie.galrirel.accounts.stock.jifEnquiryStockReconciliation;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockReconciliationAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		jifEnquiryStockReconciliation.newIFrame().showMe(false);
	}

}
