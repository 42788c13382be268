/*
 * Opens an invoice in the business document editor through a background DCSSwingWorker. Each
 * constructor wraps the invoice in a ProcessModifyInvoiceOnHold marked as a real invoice and
 * starts a Loader at once. The Loader builds the editor, restricts it according to the
 * edit-invoice-on-hold permission, attaches the optional listener and shows it.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessModifyInvoiceOnHold;
import ie.galrirel.common.DCSSwingWorker;

import java.beans.PropertyChangeListener;

public class InvoiceViewer
{
	public InvoiceViewer(Ihead invoice)
	{
		ProcessModifyInvoiceOnHold process = new ProcessModifyInvoiceOnHold();
		process.setDocument(invoice);
		process.setRealInvoice(true);
		new Loader(process).go();
	}
	
	/**
	 * Read by Loader; the second constructor assigns it before starting the worker, and with the
	 * first constructor it stays null.
	 */
	PropertyChangeListener myListener = null;
	public InvoiceViewer(Ihead invoice, PropertyChangeListener listener)
	{
		ProcessModifyInvoiceOnHold process = new ProcessModifyInvoiceOnHold();
		process.setDocument(invoice);
		process.setRealInvoice(true);
		myListener = listener;
		new Loader(process).go();
		
	}
	
	private class Loader extends DCSSwingWorker
	{
		private ProcessModifyInvoiceOnHold process = null;
		public Loader(ProcessModifyInvoiceOnHold p)
		{
			this.process = p;
		}
		
		public Void nonGui()
		{
			// Without the permission the editor is view-only; with it, only the header is
			// disabled.
			ifrmBusinessDocumentEditor ibde = ifrmBusinessDocumentEditor.newIFrame(process);
			
			// Test for 'edit IoH' permissions
			if (!SystemConfiguration.allowEditIOH())
			{
				//if no permission, stop editing
				ibde.viewOnly();
			}
			else
			{
				ibde.disableHeader();
			}
			
			if(myListener != null)
				ibde.addPropertyChangeListener(myListener);
				
			ibde.showMe(false);
			// Returns null because the worker's result type is Void.
			return null;
		}
	}
}
