/*
 * Opens the aged debt view with setLocationAgedDebt(true); the Load worker builds the frame in
 * nonGui and keeps it in a field that postGui reads to show it.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.ifrmAgedDebtView;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;

public class AgedDebtByLocationAction  extends BaseAction
{
	
	public void doAction(ActionEvent e)
	{
		new Load().go();
	}

	
	public class Load extends DCSSwingWorker
	{
		private ifrmAgedDebtView ifrm;
		
		public Void nonGui()
		{
			ifrm = ifrmAgedDebtView.newIFrame();
			ifrm.setLocationAgedDebt(true);
			return null;
		}


		public void postGui() {
			if(ifrm != null) {
				ifrm.showMe();
			}
		}
	}
	
}
