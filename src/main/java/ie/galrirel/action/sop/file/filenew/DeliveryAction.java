/*
 * Starts a new delivery docket in the business document editor. doAction starts a Load worker
 * whose construct prepares a ProcessNewContract session and wraps it in an editor frame, and whose
 * finished shows that frame.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewContract;

import java.awt.event.ActionEvent;

public class DeliveryAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm = null;
		
		public Load()
		{
			
		}
		
		@Override
		public Object construct()
		{
			ProcessNewContract thisSession = new ProcessNewContract();
			// The session is set to a delivery docket before newIFrame receives it, so the editor
			// gets a session already in that state.
			thisSession.setDeliveryDocket();		
			ifrm = ifrmBusinessDocumentEditor.newIFrame( thisSession );
			
			return null;
		}
		
		@Override
		public void finished()
		{
			if( ifrm != null )
			{
				ifrm.showMe(false);
			}
		}
	}
}
