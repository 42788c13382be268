/*
 * Each doAction starts a new Load worker that builds a VerifyNltransIFrame with the argument
 * "Sales" in construct and, in finished, shows it with showMe(false).
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.nominalUI.VerifyNltransIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class VerifySalesToNominalAction extends BaseAction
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
			frame = new VerifyNltransIFrame("Sales");
			return null; 
		}

		public void finished() 
		{
			// The null check skips showing when construct did not assign the frame.
			if( frame != null )
				frame.showMe(false);
		}
	}

}
