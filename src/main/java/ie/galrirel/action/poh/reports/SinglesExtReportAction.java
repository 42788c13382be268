/*
 * Opens the IfrmSinglesExtReport frame, obtained from its newIFrame factory, whenever the action
 * fires.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.PointOfHireUI.IfrmSinglesExtReport;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SinglesExtReportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		IfrmSinglesExtReport.newIFrame().showMe();
	}
}
