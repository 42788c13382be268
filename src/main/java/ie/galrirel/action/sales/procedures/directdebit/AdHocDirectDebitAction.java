/*
 * Starts an ad hoc direct debit run. It requests the ad hoc direct debit frame and tells the user
 * when there are no ad hoc transactions. Otherwise it warns about concurrent payments before
 * showing the frame.
 */
package ie.galrirel.action.sales.procedures.directdebit;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.directdebit.ifrmDirectDebit;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class AdHocDirectDebitAction extends BaseAction
{
    public AdHocDirectDebitAction(){
		
	}

    @Override
    public void doAction(ActionEvent evt)
    {
        // Unlike the remittance actions, no pre-check runs before the frame is requested.
        ifrmDirectDebit ifrm = ifrmDirectDebit.newAdHocIFrame();

        if (ifrm == null) {
            Helper.msgBoxI(Helper.getMasterFrame(),
                    "There are currently no Ad Hoc Transactions", "No Transactions");
        }
        else {
            Helper.msgBoxI(Helper.getMasterFrame(),
                    "Please ensure payments are not being processed during the Direct Debit run", "Warning");
            ifrm.showMe(false);
        }
    }
}
