/*
 * Starts a worker that creates the plant status enquiry frame in construct and shows it in
 * finished once construction is done.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.PointOfHireUI.IfrmPlantStatusEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class PlantStatusAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

	public class Load extends SwingWorker 
	{
		IfrmPlantStatusEnquiry ifrm = null;
		public Object construct()
		{
			// newIFrame is called with true here, and finished shows the frame only when this call
			// left ifrm non-null.
			ifrm =  IfrmPlantStatusEnquiry.newIFrame(true);
			return null;
		}		
	
		public void finished()
		{
			if( ifrm != null )
			{
				ifrm.showMe();
			}
		}
	}
}
