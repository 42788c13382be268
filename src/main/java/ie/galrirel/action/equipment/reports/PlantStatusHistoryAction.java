/*
 * Starts a worker whose construct step builds the plant status history report frame, and whose
 * finished step then shows that frame.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.equipment.ui.PlantStatusHistoryReportIFrame;

import java.awt.event.ActionEvent;

public class PlantStatusHistoryAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker 	
	{
		PlantStatusHistoryReportIFrame ifrm = null;
		public Object construct()
		{
			ifrm = new PlantStatusHistoryReportIFrame();
			return null;
		}		
	
		public void finished()
		{
			// The null check skips showing when construct did not leave a frame in ifrm.
			if( ifrm != null )
			{
				ifrm.showMe();
			}
		}
	}
}
