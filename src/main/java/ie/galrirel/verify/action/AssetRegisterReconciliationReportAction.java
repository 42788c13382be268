/*
 * Opens the asset register reconciliation report in a from-to report dialog, building a new report
 * object each time the action fires.
 */
package ie.galrirel.verify.action;

import ie.galrirel.action.BaseAction;
import ie.galrirel.verify.report.AssetRegisterReconciliationReport;
import ie.galrirel.verify.ui.FromToReportDialog;

import java.awt.event.ActionEvent;

public class AssetRegisterReconciliationReportAction extends BaseAction{

	public final void doAction(ActionEvent aE) {
		FromToReportDialog dialog = new FromToReportDialog(new AssetRegisterReconciliationReport());
		dialog.showMe(false);
	}      

}
