/*
 * Creates a new workshop job process, sets its project value to 1, and opens the job editor dialog
 * on it. The value is set before the dialog is constructed.
 */
package ie.galrirel.action.project.file.filenew;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.event.ActionEvent;

public class NewProjectAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ProcessWsJob thisJobProcess = new ProcessWsJob();
		thisJobProcess.setProject(1);
		DlgWsJobEditor dlg = new DlgWsJobEditor(thisJobProcess);
		dlg.showMe(false);
	}
}
