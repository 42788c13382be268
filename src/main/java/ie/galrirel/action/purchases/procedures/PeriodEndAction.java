/*
 * Runs purchases period end by opening a new dlgEndOfPeriod bound to a new ProcessPurchaseEOM,
 * with "Purchases" as its label.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.commonUI.dlgEndOfPeriod;
import ie.galrirel.accounts.purchases.ProcessPurchaseEOM;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PeriodEndAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{				
		new dlgEndOfPeriod(new ProcessPurchaseEOM(),"Purchases").showMe();
	}
}
