/*
 * Each doAction starts a new Load worker, whose construct step creates an ifrmEmailInvoiceSummary
 * and whose finished step shows it with showMe(false).
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.ifrmEmailInvoiceSummary;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

/***
 * Loads the invoice summary screen for the email utility
 * 
 *
 */
public class EmailInvoiceSummaryAction extends BaseAction 
{
	public EmailInvoiceSummaryAction() 
	{		
	}
	
	public class Load extends SwingWorker 
	{
		ifrmEmailInvoiceSummary ifrm;
		
		public Object construct()
		{
			ifrm = new ifrmEmailInvoiceSummary();
			return null;
		}

		public void finished()
		{
			// showMe runs only if construct got as far as assigning the frame.
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}

	public void doAction(ActionEvent e)
	{		
		// A fresh worker on every call, so each invocation builds its own frame instance.
		new Load().start();
	}
}
