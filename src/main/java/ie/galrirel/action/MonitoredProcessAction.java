/*
 * Runs a MonitoredProcess for a sales period chosen by the user, after
 * BaseAction.actionPerformed's password and license checks call doAction. The worker's preGui
 * stores the period from ChangeSalesPeriodDialog in the shared myPeriod field, which getProcess
 * reads, and nonGui runs the process under a progress monitor only when proceed was set.
 */
package ie.galrirel.action;

import ie.galrirel.accounts.salesUI.ChangeSalesPeriodDialog;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.hire.procedure.MonitoredProcess;

import java.awt.event.ActionEvent;

public class MonitoredProcessAction extends BaseAction {
	
	protected Period myPeriod = null;

	public void doAction(ActionEvent e) {
		MonitoredProcessWorker runProcess = new MonitoredProcessWorker();
		runProcess.go();
	}
	
	public MonitoredProcess getProcess() { return new MonitoredProcess(myPeriod); }
	
	
	
	private class MonitoredProcessWorker extends DCSSwingWorker {
		boolean proceed = false;
		
		public void preGui() {
			myPeriod = ChangeSalesPeriodDialog.getValue();
			// A null period leaves proceed false, so nonGui skips the process entirely.
			if (myPeriod  == null) {
				proceed = false;
				return;
			}
			proceed = true;
		}

		public Object nonGui() {
			if (proceed) {
				DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
				progressMonitor.run(getProcess());
			}
			return null;
		}
		
		public void postGui() {
		}
	}
}
