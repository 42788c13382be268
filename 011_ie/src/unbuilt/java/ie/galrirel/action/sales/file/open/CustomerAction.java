/*
 * Opens the customer view frame, created through newIFrame with false, and shows it with
 * showMe(false).
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		 ifrmCustomerView ifrm = ifrmCustomerView.newIFrame(false);
		 ifrm.showMe(false);
    }
}
