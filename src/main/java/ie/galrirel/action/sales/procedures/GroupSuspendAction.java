/*
 * Sales procedure menu action that hands the GroupSuspendIFrame class to Loader.load each time it
 * is invoked.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.sales.procedure.ui.GroupSuspendIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class GroupSuspendAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(GroupSuspendIFrame.class);
	}
}
