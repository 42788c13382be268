/*
 * Opens a new customer order in the business document editor. doAction starts a Load worker whose
 * construct wraps a fresh ProcessNewCustOrder session in an editor frame and whose finished shows
 * it.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewCustOrder;

import java.awt.event.ActionEvent;

public class OrderAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		ifrmBusinessDocumentEditor ifrm = null;
		
		@Override
		public Object construct()
		{
			ProcessNewCustOrder thisSession = new ProcessNewCustOrder();
			
			ifrm = ifrmBusinessDocumentEditor.newIFrame( thisSession );
			
			return null;
		}
		
		@Override
		public void finished()
		{
			// ifrm stays null until construct has assigned it, and in that case nothing is shown.
			if( ifrm != null )
			{
				ifrm.showMe(false);
			}
		}
	}
}
