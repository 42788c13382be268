/*
 * Starts a specific ad hoc direct debit run, showing the specific ad hoc frame only when one is
 * returned.
 */
package ie.galrirel.action.sales.procedures.directdebit;

import ie.galrirel.accounts.sales.directdebit.ifrmDirectDebit;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SpecificAdHocDirectDebitAction extends BaseAction
{
    public SpecificAdHocDirectDebitAction(){
		
	}

    @Override
    public void doAction(ActionEvent evt)
    {
        ifrmDirectDebit ifrm = ifrmDirectDebit.newSpecificAdHocIFrame();

        // A null frame ends the action without a message.
        if (ifrm != null) {
            ifrm.showMe(false);
        }
    }
}
