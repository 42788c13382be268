/*
 * Action that only passes the return-from-off-hire frame class to Loader.load, and sets no label
 * or icon of its own.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.contract.report.ui.IfrmReturnFromOffHire;

import java.awt.event.ActionEvent;

public class ReturnFromOffHireAction extends BaseAction
{
	public void doAction(ActionEvent event)
	{
		Loader.load(IfrmReturnFromOffHire.class);
	}
}
