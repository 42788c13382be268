/*
 * Opens the purchase control frame: the newIFrame factory builds it and showMe(false) displays it
 * at once.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.accounts.purchasesUI.ifrmPurchaseControl;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ControlAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    ifrmPurchaseControl.newIFrame().showMe(false);
	}
}
