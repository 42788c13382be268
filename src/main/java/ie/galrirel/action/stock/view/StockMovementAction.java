/*
 * Opens the stock movement enquiry: doAction gets a frame from jifEnquiryStockMovement.newIFrame
 * and calls showMe(false).
 */
package ie.galrirel.action.stock.view;

import ie.galrirel.accounts.stock.jifEnquiryStockMovement;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockMovementAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		jifEnquiryStockMovement.newIFrame().showMe(false);
	}

}
