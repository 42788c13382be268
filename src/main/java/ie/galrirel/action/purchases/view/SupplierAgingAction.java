/*
 * Builds the purchases aging frame with its newIFrame factory and displays it using the
 * no-argument showMe.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.accounts.purchasesUI.ifrmPurchasesAging;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SupplierAgingAction extends BaseAction
{
	public void doAction(ActionEvent e)
  {
		ifrmPurchasesAging.newIFrame().showMe();
	}
}
