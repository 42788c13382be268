/*
 * Action that only passes the reverse return frame class to Loader.load, with no label or icon of
 * its own.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.contract.report.ui.IfrmReverseReturn;

import java.awt.event.ActionEvent;

public class ReverseReturnAction extends BaseAction
{
	public void doAction(ActionEvent event)
	{
		Loader.load(IfrmReverseReturn.class);
	}
}
