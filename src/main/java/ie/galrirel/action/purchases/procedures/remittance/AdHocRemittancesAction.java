/*
 * Starts an ad hoc supplier remittance run. It requests the ad hoc frame only after the remittance
 * pre-check passes. If there is nothing to process, it reports that; otherwise it warns about
 * concurrent payments and then shows the frame.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.remittance.PreSupplierRemittanceCheck;
import ie.galrirel.accounts.purchasesUI.ifrmRemittance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class AdHocRemittancesAction extends BaseAction
{
    public AdHocRemittancesAction(){
		
	}


    @Override
    public void doAction(ActionEvent evt)
    {
        PreSupplierRemittanceCheck preCheck = new PreSupplierRemittanceCheck();
        if (preCheck.checkPassed()) {
            ifrmRemittance ifrm = ifrmRemittance.newAdHocIFrame();

            // A null frame means there are no ad hoc transactions, so a message is shown instead
            // of a frame.
            if (ifrm == null) {
                Helper.msgBoxI(Helper.getMasterFrame(),
                        "There are currently no Ad Hoc Transactions", "No Transactions");
            }
            else {
                Helper.msgBoxI(Helper.getMasterFrame(),
                        "Please ensure payments are not being processed during the remittance run", "Warning");
                ifrm.showMe(false);
            }
        }
    }
}
