/*
 * Routes the exit action through the application closer by building a window-closing event for the
 * master frame.
 */
package ie.galrirel.action.equipment.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction
{
	ApplicationCloser closer = new ApplicationCloser();
	
	@Override
	public void doAction(ActionEvent e) 
	{
		// Building a WINDOW_CLOSING event lets the closer's window-listener code run without a
		// real window event.
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(),
											 WindowEvent.WINDOW_CLOSING));		
	}
}
