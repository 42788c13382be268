/*
 * Builds a job enquiry frame around a JobEnquiryPanel created with argument 1 in a
 * DCSSwingWorker's nonGui step. It then shows the frame with showMe(true) in postGui.
 */
package ie.galrirel.action.project.file.open;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.workshop.job.ui.JobEnquiryIFrame;
import ie.torletec.hire.workshop.job.ui.JobEnquiryPanel;

import java.awt.event.ActionEvent;

public class OpenProjectAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new Load().go();
	}

	public class Load extends DCSSwingWorker
	{
		private JobEnquiryIFrame frame;
		
		public Void nonGui()
		{			
			frame = new JobEnquiryIFrame(new JobEnquiryPanel(1));
			return null;
		}
		
		public void postGui()
		{
			// Showing is skipped when nonGui left the frame unset.
			if (frame != null)
			{
				frame.showMe(true);
			}
		}
	}
}
