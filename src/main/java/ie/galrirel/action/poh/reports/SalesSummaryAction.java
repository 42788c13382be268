/*
 * Opens the sales summary frame through its newIFrame factory whenever the action is triggered.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.PointOfHireUI.IfrmSalesSummary;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SalesSummaryAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		IfrmSalesSummary.newIFrame().showMe();
	}
}
