/*
 * Opens the nltrans verification frame through a SwingWorker. construct fetches the frame from
 * VerifyNltransIFrame.getInstance, and finished then shows it with showMe(false).
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.VerifyNltransIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class NltransVerifyAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private VerifyNltransIFrame frame = null;
		
		public Object construct() 
		{
			frame = VerifyNltransIFrame.getInstance();
			return null;
		}	
		public void finished() 
		{
			// Nothing is shown when getInstance returned null.
			if(frame != null)
			{
				frame.showMe(false);
			}
		}
	}
}
