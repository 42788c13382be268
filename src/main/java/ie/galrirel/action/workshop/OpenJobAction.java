/*
 * Opens the job enquiry window through a DCSSwingWorker that builds the frame in nonGui and shows
 * it in postGui.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.workshop.job.ui.JobEnquiryIFrame;
import ie.torletec.hire.workshop.job.ui.JobEnquiryPanel;

import java.awt.event.ActionEvent;

public class OpenJobAction extends BaseAction {

	public void doAction(ActionEvent e) {
		new Load().go();
	}
	
	public class Load extends DCSSwingWorker{
		private JobEnquiryIFrame frame;

		public Void nonGui() {
			this.frame = new JobEnquiryIFrame(new JobEnquiryPanel());
			return null;
		}

		public void postGui() {
			// The frame is null if nonGui never finished assigning it, and then nothing is shown.
			if (this.frame != null) {
				this.frame.showMe(true);
			}
		}		
	}
	
}
