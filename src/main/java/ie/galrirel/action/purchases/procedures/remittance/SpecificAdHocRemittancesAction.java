/*
 * Starts a specific ad hoc remittance run, opening the specific ad hoc remittance frame only once
 * the supplier remittance pre-check passes.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.accounts.purchases.remittance.PreSupplierRemittanceCheck;
import ie.galrirel.accounts.purchasesUI.ifrmRemittance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SpecificAdHocRemittancesAction extends BaseAction
{
    public SpecificAdHocRemittancesAction(){
		
	}

    @Override
    public void doAction(ActionEvent evt)
    {
        PreSupplierRemittanceCheck preCheck = new PreSupplierRemittanceCheck();
        if (preCheck.checkPassed()) {
            ifrmRemittance ifrm = ifrmRemittance.newSpecificAdHocIFrame();

            // A null frame is skipped without any message, unlike the plain ad hoc remittance
            // action.
            if (ifrm != null) {
                ifrm.showMe(false);
            }
        }
    }
}
