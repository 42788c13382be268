/*
 * Opens the engineer time enquiry frame around a panel created with argument 0; the Load worker
 * builds the frame in nonGui and stores it in a field that postGui reads.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.workshop.job.ui.EngineerTimeEnquiryIFrame;
import ie.torletec.hire.workshop.job.ui.EngineerTimeEnquiryPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class EngineerTimeReportAction extends BaseAction {

	public void doAction(ActionEvent e) {
		new Load().go();
	}
	
	public class Load extends DCSSwingWorker{

		private EngineerTimeEnquiryIFrame frame;

		public Void nonGui(){
			EngineerTimeEnquiryPanel panel = new EngineerTimeEnquiryPanel(0);
			frame = new EngineerTimeEnquiryIFrame(panel);
			return null;
		}
		
		public void postGui(){
			if (frame != null){
				// The frame is sized to the desktop's width and height as they are when postGui
				// runs.
				Rectangle r = HelperSwing.getDesktop().getBounds();
				frame.showMe(r.width, r.height);
			}
		}
		
	}
}
