/*
 * Opens the Intrastat report: doAction gets a frame from IfrmIntrastatReport.newIFrame and calls
 * showMe on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.PointOfHireUI.IfrmIntrastatReport;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class IntrastatReportAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		IfrmIntrastatReport.newIFrame().showMe();
	}

}
