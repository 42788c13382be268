/*
 * Opens supplier payment entry by passing Loader the ifrmSupplierPayment frame class and the
 * ProcessPurchasePaymentBatch class; unlike JournalAction, no process instance is prepared here.
 */
package ie.galrirel.action.purchases.file.filenew;

import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchasesUI.ifrmSupplierPayment;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class PaymentAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmSupplierPayment.class, ProcessPurchasePaymentBatch.class);
	}
}
