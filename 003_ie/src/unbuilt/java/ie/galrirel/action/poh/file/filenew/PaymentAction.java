/*
 * Action that opens the customer payment frame over a new ProcessPaymentBatch, sets its view type
 * to 2 and then shows it with showMe(true).
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PaymentAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame(new ProcessPaymentBatch());
		frm.setViewType(2);
		frm.showMe(true);
	}
}
