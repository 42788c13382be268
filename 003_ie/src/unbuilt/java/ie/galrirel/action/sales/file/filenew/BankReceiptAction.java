/*
 * Opens the customer payment frame for a fresh payment batch bound to the configured bank account,
 * then shows it.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BankReceiptAction extends BaseAction {

	public BankReceiptAction(){
			
	}
	@Override
	public void doAction(ActionEvent e) {
		
		// A new ProcessPaymentBatch is created on each invocation, so every trigger starts its own
		// batch.
		ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame(new ProcessPaymentBatch(), SystemInfo.getBankAccount(), null);
		frm.showMe(true);
	}
}
