/*
 * Each time the action fires, it creates a new customer view frame, sets its view type to 2 and
 * shows it.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerAction extends BaseAction
{
	public CustomerAction()
	{
		super();
	}

	public void doAction(ActionEvent e)
	{
		ifrmCustomerView ifrm = ifrmCustomerView.newIFrame(false);
		ifrm.setViewType(2);
		ifrm.showMe();
	}
}
