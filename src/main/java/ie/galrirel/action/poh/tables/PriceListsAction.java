/*
 * Builds a price lists frame in a background SwingWorker and shows it once the worker finishes.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.SalesOrderUI.PriceListsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class PriceListsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

	public class Load extends SwingWorker
	{
		private PriceListsIFrame frame = null;
		
		public Object construct()
		{
			// Uses factory argument 2 with view type 2. TenderAction uses the same view type with
			// factory argument 1.
			frame = PriceListsIFrame.newIFrame(2);
			frame.setViewType(2);
			return null;
		}
		
		public void finished()
		{
			if (frame != null)
				frame.showMe(false);
		}
	}
}
