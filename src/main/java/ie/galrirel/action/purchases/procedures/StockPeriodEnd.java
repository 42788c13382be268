/*
 * Opens the same end-of-period dialog as PeriodEndAction, with a new ProcessPurchaseEOM and the
 * "Purchases" label, so both actions start identical processing.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.commonUI.dlgEndOfPeriod;
import ie.galrirel.accounts.purchases.ProcessPurchaseEOM;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockPeriodEnd extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{				
		new dlgEndOfPeriod(new ProcessPurchaseEOM(),"Purchases").showMe();
	}
}
