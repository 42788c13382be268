/*
 * Opens the price lists frame with mode 2 through a SwingWorker. Load creates the frame in
 * construct and shows it in finished.
 */
package ie.galrirel.action.sop.tables;

import ie.galrirel.SalesOrderUI.PriceListsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class PriceListsAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		(new Load()).start();
	}

	public class Load extends SwingWorker
	{
		private PriceListsIFrame frame = null;

		public Object construct()
		{
			// TenderAction passes 1 to the same factory, so only this argument tells the two
			// screens apart.
			this.frame = PriceListsIFrame.newIFrame( 2 );
			return null;
		}

		public void finished()
		{
			if ( this.frame != null )
			{
				// A null frame, where construct did not finish assigning, is skipped.
				this.frame.showMe( false );
			}
		}
	}
}
