/*
 * Opens the direct debit window for allocated ad hoc transactions, or tells the user there are
 * none to process.
 */
package ie.galrirel.action.sales.procedures.directdebit;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.directdebit.ifrmDirectDebit;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * <h1>Ad Hoc direct debits</h1>
 * Similar to the DirectDebitAction but for the allocated ad-hoc transactions
 * 
 */
public class AdHocDirectDebitAction extends BaseAction{

	@Override
	public void doAction(ActionEvent e){
		
		ifrmDirectDebit ifrm = ifrmDirectDebit.newAdHocIFrame();
		// A null frame from newAdHocIFrame is treated as meaning no allocated ad hoc transactions
		// exist.
		if(ifrm == null){
			Helper.msgBoxI(Helper.getMasterFrame(), "There are currently no Ad Hoc Transactions which have been allocated", "No Transactions");
		}
		else{
			// The warning is shown before the window opens.
			Helper.msgBoxI(Helper.getMasterFrame(), "Please ensure payments are not being processed during the Direct Debit run", "Warning");
			ifrm.showMe(false);
		}		
	}
}
