/*
 * Starts an ad hoc remittance run. It asks ifrmRemittance for an ad hoc frame and tells the user
 * when none comes back; otherwise it warns about payment processing and then shows the frame.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchasesUI.ifrmRemittance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * The <b>AdHocRemittancesAction</b> class is responsible for the remittance advice run
 * 
 *
 */
public class AdHocRemittancesAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ifrmRemittance ifrm = ifrmRemittance.newAdHocIFrame();
		// A null frame means there are no ad hoc transactions, so only a message box is shown and
		// nothing opens.
		if (ifrm == null)
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "There are currently no Ad Hoc Transactions", "No Transactions");
		}
		else
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Please ensure payments are not being processed during the remittance run", "Warning");
			ifrm.showMe(false);		
		}
	}
}
