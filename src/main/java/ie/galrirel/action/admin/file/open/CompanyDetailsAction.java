/*
 * Opens the company list frame: the worker's construct fetches CompanyListIFrame's instance into a
 * field, and finished shows it with showMe(false).
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.adminUI.CompanyListIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CompanyDetailsAction extends BaseAction {

	public void doAction(ActionEvent e) {
		new Load().start();
	}
	
	
	
	public class Load extends SwingWorker {

		private CompanyListIFrame frame = null;
		
		public Object construct() {
			frame = CompanyListIFrame.getInstance();
			return null;
		}
		
		public void finished() {
			// A null instance means nothing is shown.
			if (frame != null) {
				frame.showMe(false);
			}
		}
	}
}
