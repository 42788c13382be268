/*
 * Opens the sales analysis frame through its newIFrame factory whenever the action is triggered.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.PointOfHireUI.IfrmSalesAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SalesAnalysisAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		IfrmSalesAnalysis.newIFrame().showMe();
	}
}
