/*
 * Opens stock status by department: doAction gets a frame from jifEnquiryStockStatusDept.newIFrame
 * and calls showMe(false) on it.
 */
package ie.galrirel.action.stock.view;

import ie.galrirel.accounts.stock.jifEnquiryStockStatusDept;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockStatusByDeptAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		jifEnquiryStockStatusDept.newIFrame().showMe(false);
	}

}
