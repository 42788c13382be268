/*
 * Opens the document search frame on a contract-modify session flagged as a delivery docket. Load
 * builds the frame in construct and shows it in finished.
 */
package ie.galrirel.action.sop.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyContract;

import java.awt.event.ActionEvent;

public class DeliveryAction extends BaseAction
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
	    	BusinessProcess thisSession = new ProcessModifyContract();
			// This must run before newIFrame, so the frame gets a session that is already flagged.
			thisSession.setDeliveryDocket();

			this.ifrm = ifrmFindDocument.newIFrame( thisSession );
			return null;
		}

		public void finished()
		{
			// If construct left the field null, nothing is shown.
			if ( this.ifrm != null )
			{
				this.ifrm.showMe();
			}
		}
	}
}
