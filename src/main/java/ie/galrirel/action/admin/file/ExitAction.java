/*
 * Closes the application by giving ApplicationCloser a synthetic WINDOW_CLOSING event for the
 * master frame, so exit goes through its window-closing handler.
 */
package ie.galrirel.action.admin.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction {

	ApplicationCloser closer = new ApplicationCloser();
	
	public void doAction(ActionEvent e) {
		this.closer.windowClosing(
				new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING)
		);
	}
}
