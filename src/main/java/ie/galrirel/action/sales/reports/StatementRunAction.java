/*
 * Starts a Load worker whose construct obtains a frame from
 * ifrmStatemenDocumenttRun.newIFrame(false) and whose finished shows it with showMe(false) if
 * non-null; StatementAndDocumentRunAction passes true instead.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.ifrmStatemenDocumenttRun;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class StatementRunAction extends BaseAction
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
			ifrm = ifrmStatemenDocumenttRun.newIFrame(false);
			return null;
		}

		public void finished()
		{
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}

}
