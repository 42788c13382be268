/*
 * Asks Loader to load the customer payment frame paired with the ProcessPaymentBatch process
 * class; no process instance is created here.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class PaymentAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    Loader.load(ifrmCustomerPayment.class, ProcessPaymentBatch.class);
    }
}
