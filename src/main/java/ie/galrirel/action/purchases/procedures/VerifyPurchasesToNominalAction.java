/*
 * Opens the purchases-to-nominal verification frame through a SwingWorker: construct builds a
 * VerifyNltransIFrame for "Purchases", and finished shows it after construction.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.nominalUI.VerifyNltransIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class VerifyPurchasesToNominalAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{	
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private VerifyNltransIFrame frame = null;
		
		public Object construct()
		{
			frame = new VerifyNltransIFrame("Purchases");
			return null;
		}
		
		public void finished()
		{
			// The field stays null if construct never assigned it, and in that case nothing is
			// shown.
			if (frame != null)
			{
				frame.showMe(false);
			}	
		}	
	}	
}
