/*
 * Opens the document search frame on a new customer-order-modify session. Load creates the frame
 * in construct and shows it in finished.
 */
package ie.galrirel.action.sop.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyCustOrder;

import java.awt.event.ActionEvent;

public class OrderAction extends BaseAction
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
		ifrmFindDocument ifrm = null;

		public Object construct()
		{
	    	BusinessProcess thisSession = new ProcessModifyCustOrder();

			this.ifrm = ifrmFindDocument.newIFrame( thisSession );
			return null;
		}

		public void finished()
		{
			// If construct did not store a frame, the field stays null and nothing is shown.
			if ( this.ifrm != null )
			{
				this.ifrm.showMe();
			}
		}
	}
}
