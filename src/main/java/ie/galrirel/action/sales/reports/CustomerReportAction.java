/*
 * Opens the customer detail enquiry. doAction calls Helper.info with a loading message and starts
 * a Load worker. The worker's nonGui step builds the enquiry frame, and its postGui step shows it
 * at the desktop's full width and height.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.sales.customerDetails.IfrmCustomerDetailEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class CustomerReportAction extends BaseAction
{
	
	public CustomerReportAction()
	{
	}
	
	/**
	 * Loads the customer detail enquiry in the background
	 */
	public void doAction(ActionEvent e)
	{
		Helper.info("Loading Customer Report");

		new Load().go();
	}
	
	public class Load extends DCSSwingWorker{
		
		/**
		 * Set in nonGui and read in postGui; it stays null if the frame's construction did not
		 * complete.
		 */
		private IfrmCustomerDetailEnquiry frame;
		
		public Void nonGui(){
			frame = new IfrmCustomerDetailEnquiry();
			return null;
		}
		
		public void postGui(){	
			if (frame != null){
				Rectangle r = HelperSwing.getDesktop().getBounds();
				frame.showMe(r.width, r.height);
				
			}
		}
	}
	
}
