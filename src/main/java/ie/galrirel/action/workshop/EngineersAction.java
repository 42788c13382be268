/*
 * Opens the worker management frame set to the "Engineer" category and shows it each time the
 * action runs.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.employee.ui.ManageWorkersFrm;

import java.awt.event.ActionEvent;

public class EngineersAction extends BaseAction {
	
	public void doAction(ActionEvent e) {
		ManageWorkersFrm frm = new ManageWorkersFrm("Engineer");
		frm.showMe();
	}
}
