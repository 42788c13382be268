/*
 * Exits through ApplicationCloser. doAction builds a WINDOW_CLOSING event whose source is the
 * master frame from Helper and passes it straight to the closer's windowClosing.
 */
package ie.galrirel.action.sop.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction {
	ApplicationCloser closer = new ApplicationCloser();

	@Override
	public void doAction(ActionEvent e) {
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
	}
}
