/*
 * Exits by building a WINDOW_CLOSING event for the master frame and passing it to
 * ApplicationCloser's windowClosing handler.
 */
package ie.galrirel.action.plantlist.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction
{
	/**
	 * Each action instance creates its own closer and reuses it on every invocation.
	 */
	ApplicationCloser closer = new ApplicationCloser();
	
	public void doAction(ActionEvent e)
	{
		closer.windowClosing(new WindowEvent(Helper.getMasterFrame(),
					 WindowEvent.WINDOW_CLOSING));
	}		
}
