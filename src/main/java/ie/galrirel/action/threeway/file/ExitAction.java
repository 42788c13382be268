/*
 * Exit from the menu goes through ApplicationCloser's windowClosing handler, fed a synthetic
 * WINDOW_CLOSING event on the master frame, so it takes the same path as closing that window.
 */
package ie.galrirel.action.threeway.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction
{
  ApplicationCloser closer = new ApplicationCloser();
  
	public void doAction(ActionEvent e)
	{
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
	}
}
