/*
 * A worker builds the customer plant status history report frame in its construct step and shows
 * it from finished, with start launching the worker.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.equipment.ui.CustomerPlantStatusHistoryReportIFrame;

import java.awt.event.ActionEvent;

public class CustomerPlantStatusHistoryAction extends BaseAction	
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

	public class Load extends SwingWorker 
	{
		CustomerPlantStatusHistoryReportIFrame ifrm = null;
		public Object construct()
		{
			ifrm = new CustomerPlantStatusHistoryReportIFrame();
			return null;
		}		
	
		public void finished()
		{
			// The frame is shown only when construct actually left one in ifrm.
			if( ifrm != null )
			{
				ifrm.showMe();
			}
		}
	}	
}
