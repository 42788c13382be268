/*
 * Opens the aged debt view by calling showMe on the frame that ifrmAgedDebtView.newIFrame returns.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.ifrmAgedDebtView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class AgedDebtAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
			ifrmAgedDebtView.newIFrame().showMe();
	}
}
