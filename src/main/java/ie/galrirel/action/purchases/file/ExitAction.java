/*
 * Sends the exit command through the same path as closing the main window, by handing
 * ApplicationCloser a built closing event for the master frame.
 */
package ie.galrirel.action.purchases.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction
{
	ApplicationCloser closer;
	
	public ExitAction()
	{
		// One closer is created per action and reused for every exit request.
		closer = new ApplicationCloser();
	}
	
	public void doAction(ActionEvent e)
	{
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
	}
}
