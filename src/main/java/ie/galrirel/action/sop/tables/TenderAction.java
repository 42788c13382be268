/*
 * Opens the price lists frame with mode 1 through a SwingWorker. Load creates the frame in
 * construct and shows it in finished.
 */
package ie.galrirel.action.sop.tables;

import ie.galrirel.SalesOrderUI.PriceListsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class TenderAction extends BaseAction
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
			// PriceListsAction passes 2 here, so the two actions differ only by this value.
			this.frame = PriceListsIFrame.newIFrame( 1 );
			return null;
		}

		public void finished()
		{
			if ( this.frame != null )
			{
				this.frame.showMe( false );
			}
		}
	}
}
