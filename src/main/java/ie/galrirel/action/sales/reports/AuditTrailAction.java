/*
 * Each doAction starts a fresh Load worker; construct creates an ifrmAuditTrail and finished shows
 * it on the desktop returned by HelperSwing.getDesktop.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.salesUI.ifrmAuditTrail;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class AuditTrailAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker 
	{
		ifrmAuditTrail ifrm;
		
		public Object construct()
		{
			ifrm = new ifrmAuditTrail();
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
