/*
 * Opens the depot list frame: construct fetches DepotListIFrame's instance into a field, and
 * finished shows it with showMe(false), skipping the call when the instance is null.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.adminUI.DepotListIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class DepotListAction extends BaseAction {

	public void doAction(ActionEvent e) {
		new Load().start();
	}
	
	
	
	public class Load extends SwingWorker {

		private DepotListIFrame frame = null;
		
		public Object construct() {
			frame = DepotListIFrame.getInstance();
			return null;
		}
		
		public void finished() {
			if (frame != null) {
				frame.showMe(false);
			}
		}
	}
}
