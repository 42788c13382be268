/*
 * Starts a Load worker whose construct obtains a frame from
 * ifrmStatemenDocumenttRun.newIFrame(true) and whose finished shows it with showMe(false) if
 * non-null; the true argument is the only difference from StatementRunAction.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.ifrmStatemenDocumenttRun;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class StatementAndDocumentRunAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker 
	{
		ifrmStatemenDocumenttRun ifrm;
		
		public Object construct()
		{
			ifrm = ifrmStatemenDocumenttRun.newIFrame(true);
			return null;
		}

		public void finished()
		{
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}
}
