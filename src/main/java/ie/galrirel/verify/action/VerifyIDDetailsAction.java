/*
 * Opens a from-to report dialog running a new VerifyIDDetailsReport each time the action fires,
 * calling showMe(false).
 */
package ie.galrirel.verify.action;

import ie.galrirel.action.BaseAction;
import ie.galrirel.verify.VerifyIDDetailsReport;
import ie.galrirel.verify.ui.FromToReportDialog;

import java.awt.event.ActionEvent;

public class VerifyIDDetailsAction extends BaseAction{

	public final void doAction(ActionEvent aE) {
		FromToReportDialog dialog = new FromToReportDialog(new VerifyIDDetailsReport());
		dialog.showMe(false);
	}      

}
