/*
 * Opens the purchase ledger listing by creating a new ifrmPurchaseLedgerList frame and showing it
 * with showMe(false).
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.accounts.purchasesUI.ifrmPurchaseLedgerList;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class LedgerListingAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		ifrmPurchaseLedgerList.newIFrame().showMe(false);
	}
}
