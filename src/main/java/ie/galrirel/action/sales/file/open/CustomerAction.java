/*
 * Creates the customer view with newIFrame(false) and shows it at once using the no-argument
 * showMe, with no background worker.
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 *
 * Action.
 * 
 *
 */
public class CustomerAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
		ifrmCustomerView ifrm = ifrmCustomerView.newIFrame(false);
		ifrm.showMe();
	}
	
}
