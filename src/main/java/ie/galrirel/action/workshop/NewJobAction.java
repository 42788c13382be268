/*
 * Starts a new workshop job by creating a fresh ProcessWsJob and opening it in the job editor
 * dialog. Each run builds its own process object, so separate runs share no job state.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.event.ActionEvent;

public class NewJobAction extends BaseAction {

	public NewJobAction() {
		super();
	}

	public void doAction(ActionEvent e) {
		ProcessWsJob thisJobProcess = new ProcessWsJob();
		new DlgWsJobEditor(thisJobProcess).showMe(false);
	}
}
