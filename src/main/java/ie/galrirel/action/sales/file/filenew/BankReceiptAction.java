/*
 * Opens a customer payment frame for a fresh ProcessPaymentBatch, passing the system bank account
 * and null as the third argument, then shows it.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BankReceiptAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ProcessPaymentBatch process = new ProcessPaymentBatch();
		
		ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame(
				process, SystemInfo.getBankAccount(), null);

		frm.showMe();
    }
}
