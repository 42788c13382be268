package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.JarUtils;

import java.awt.event.ActionEvent;

public class HelpDeskAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e) 
	{
		JarUtils jar = new JarUtils();
		// The target path is joined with backslashes, which is the Windows folder style.
		jar.executeExeFromJar("/HelpDesk.jpg", System.getProperty("user.home") + "\\desktop\\HelpDesk.exe");
	}

}
