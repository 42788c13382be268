package ie.galrirel.action.help;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TestManagementAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent event) 
	{
		// The entity is given as a class name string, so renaming that class is not checked at
		// compile time.
		new DCSTableManagementIFrame("ie.galrirel.accounts.common.Team", "Teams", "team_name", "Team name").
			showMe(false);
	}
}
