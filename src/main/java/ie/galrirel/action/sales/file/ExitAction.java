/*
 * Exits by calling an ApplicationCloser's windowClosing handler directly, with a synthetic
 * WINDOW_CLOSING event built for the master frame as its source.
 */
package ie.galrirel.action.sales.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction
{
	/**
	 * One closer is created per action instance and reused on every call.
	 */
	ApplicationCloser closer = new ApplicationCloser();
	public void doAction(ActionEvent e)
	{
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
	}
}
