/*
 * Opens a new transport frame each time the action fires, constructing it on the calling thread.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.transport.ui.TransportIFrame;

import java.awt.event.ActionEvent;

public class TransportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new TransportIFrame().showMe(false);
	}
}
