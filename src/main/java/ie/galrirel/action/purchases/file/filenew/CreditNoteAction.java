/*
 * Opens a new supplier invoice frame for a credit note; InvoiceAction opens the same frame with 1,
 * so that number alone selects the document kind.
 */
package ie.galrirel.action.purchases.file.filenew;

import ie.galrirel.accounts.purchasesUI.ifrmSupplierInvoice;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CreditNoteAction extends BaseAction
{
	/* (non-Javadoc)
	 * @see ie.galrirel.action.BaseAction#doAction(java.awt.event.ActionEvent)
	 */
	public void doAction(ActionEvent e) 
	{
		// document type 2: credit note
		ifrmSupplierInvoice.newIFrame( 2 ).showMe();
	}
}
