/*
 * Action that constructs a new fuel frame on each firing and shows it with showMe(false).
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.fuel.ui.FuelIFrame;

import java.awt.event.ActionEvent;

public class FuelAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new FuelIFrame().showMe(false);
	}
}
