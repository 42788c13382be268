/*
 * Builds a price lists frame in a background SwingWorker with factory argument 1 and view type 2.
 * It shows the frame when the worker finishes, unless construct left it null.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.SalesOrderUI.PriceListsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class TenderAction extends BaseAction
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
			frame = PriceListsIFrame.newIFrame(1);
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
