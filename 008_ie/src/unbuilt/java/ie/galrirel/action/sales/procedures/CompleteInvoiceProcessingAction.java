/*
 * Runs a new ProcessCompleteInvoices task through a DlgProgressMonitor when the action fires, so
 * the invoice processing is driven by that progress dialog.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.sales.ProcessCompleteInvoices;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.awt.event.ActionEvent;

/**
 * Process complete invoices action.
 */

public class CompleteInvoiceProcessingAction extends BaseAction
{
	/**
	 * Process complete invoices
	 */

	public void doAction(ActionEvent e)
	{

			DlgProgressMonitor progressMonitor = new DlgProgressMonitor();			
			progressMonitor.run(new ProcessCompleteInvoices());
	}
}
