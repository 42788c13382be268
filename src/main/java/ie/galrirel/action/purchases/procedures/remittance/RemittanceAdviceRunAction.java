/*
 * Starts the standard remittance advice run. If the supplier remittance pre-check passes, it warns
 * the user not to process payments meanwhile and then opens the remittance frame.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.remittance.PreSupplierRemittanceCheck;
import ie.galrirel.accounts.purchasesUI.ifrmRemittance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class RemittanceAdviceRunAction extends BaseAction
{
    public RemittanceAdviceRunAction(){

    }

    @Override
    public void doAction(ActionEvent evt)
    {
        PreSupplierRemittanceCheck preCheck = new PreSupplierRemittanceCheck();
        // A failed check ends the action with nothing shown by this method.
        if (preCheck.checkPassed()) {
            Helper.msgBoxI(Helper.getMasterFrame(),
                    "Please ensure payments are not being processed during the remittance run", "Warning");
            ifrmRemittance.newIFrame().showMe();
        }
    }
}
