/*
 * Action that creates the customer equipment summary report frame through its static factory and
 * shows it straight away.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.PointOfHireUI.IfrmCustomerEquipmentSummaryReport;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerEquipmentSummaryReportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		IfrmCustomerEquipmentSummaryReport.newIFrame().showMe();
	}
}
