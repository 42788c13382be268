/*
 * Opens the document search frame on a new opportunity-modify session. Load builds the frame in
 * construct and shows it in finished.
 */
package ie.galrirel.action.sop.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyOpportunity;

import java.awt.event.ActionEvent;

public class OpportunityAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		(new Load()).start();
	}

	public class Load extends SwingWorker
	{
		private ifrmFindDocument ifrm = null;

		public Object construct()
		{
	    	BusinessProcess thisSession = new ProcessModifyOpportunity();

			this.ifrm = ifrmFindDocument.newIFrame( thisSession );
			return null;
		}

		public void finished()
		{
			// If construct never assigned the frame, finished does nothing and no window appears.
			if ( this.ifrm != null )
			{
				this.ifrm.showMe();
			}
		}
	}
}
