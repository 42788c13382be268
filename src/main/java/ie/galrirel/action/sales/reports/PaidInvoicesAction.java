/*
 * Each doAction starts a fresh Load worker; construct creates an ifrmPaidInvoicesReport and
 * finished shows it on the desktop from HelperSwing.getDesktop.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.salesUI.ifrmPaidInvoicesReport;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class PaidInvoicesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker 
	{
		ifrmPaidInvoicesReport ifrm;
		
		public Object construct()
		{
			ifrm = new ifrmPaidInvoicesReport();
			return null;
		}

		public void finished()
		{
			// Showing is skipped when construct left the field null.
			if(ifrm != null)
				ifrm.showMe(HelperSwing.getDesktop());
		}
	}
}
