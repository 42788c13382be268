/*
 * Shows a new ifrmPurchaseTurnover frame directly and then also passes that same class to Loader,
 * so each invocation takes both routes in that order.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.accounts.purchasesUI.ifrmPurchaseTurnover;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TurnoverAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		ifrmPurchaseTurnover.newIFrame().showMe(false);
		Loader.load(ifrmPurchaseTurnover.class);		
	}
}
