/*
 * Opens the customer payment frame for a new payment batch and shows it; unlike the bank receipt
 * action, no bank account is passed.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PaymentAction extends BaseAction {

	public PaymentAction(){
			
	}

	@Override
	public void doAction(ActionEvent e) {
		
		ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame(new ProcessPaymentBatch());
		frm.showMe(true);
	}
}
