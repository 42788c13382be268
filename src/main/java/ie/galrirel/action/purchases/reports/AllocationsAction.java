/*
 * Opens the purchase allocations list by creating a new ifrmPurchaseAllocationsList frame and
 * calling its no-argument showMe.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.accounts.purchasesUI.ifrmPurchaseAllocationsList;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class AllocationsAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		ifrmPurchaseAllocationsList.newIFrame().showMe();
	}
}
