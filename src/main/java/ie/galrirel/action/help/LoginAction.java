package ie.galrirel.action.help;

import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class LoginAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		DlgLogin login = new DlgLogin();
		// A null argument centres the dialog on the screen, and this happens before it is made
		// visible.
		login.setLocationRelativeTo(null);
		
		login.setVisible(true);
	}
}
