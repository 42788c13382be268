/*
 * Each time the action fires, after the password and licence checks inherited from BaseAction, it
 * passes a jar resource name and a fixed Windows executable path to JarUtils.executeExeFromJar.
 */
package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.JarUtils;

import java.awt.event.ActionEvent;

public class HelpDeskAction extends BaseAction
{
	public HelpDeskAction()
	{
		super();
	}

	public void doAction(ActionEvent e)
	{
		JarUtils jar = new JarUtils();
		jar.executeExeFromJar("/HelpDesk.jpg", "C:\\HelpDesk\\HelpDesk.exe");
	}
}
