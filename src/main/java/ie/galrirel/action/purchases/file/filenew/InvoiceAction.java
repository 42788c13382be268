/*
 * Opens a new supplier invoice frame for an invoice, the counterpart of CreditNoteAction, which
 * passes 2 instead.
 */
package ie.galrirel.action.purchases.file.filenew;

import ie.galrirel.accounts.purchasesUI.ifrmSupplierInvoice;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class InvoiceAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		// document type 1: invoice
		ifrmSupplierInvoice.newIFrame( 1 ).showMe();
	}
}
