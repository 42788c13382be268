/*
 * Exits the application by passing a WINDOW_CLOSING event for the master frame to an
 * ApplicationCloser.
 */
package ie.galrirel.action.stock.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction 
{
	ApplicationCloser closer = new ApplicationCloser();

	public void doAction( ActionEvent e )
	{
		// The event is made by hand, with the master frame as its source.
		closer.windowClosing( new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING) );
	}
}
