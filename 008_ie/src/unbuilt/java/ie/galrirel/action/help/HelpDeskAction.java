package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.JarUtils;

import java.awt.event.ActionEvent;

public class HelpDeskAction extends BaseAction
{

	/**
	 * Fixed Windows paths. The copy that is run is written to the user's desktop folder.
	 */
	public void doAction(ActionEvent e)
	{
		JarUtils jar = new JarUtils();
		jar.extractFileFromJar("/HelpDesk.jpg", "C:\\HelpDesk\\HelpDesk.exe");
		jar.executeExeFromJar("/HelpDesk.jpg", System.getProperty("user.home") +"\\desktop\\HelpDesk.exe");
	}

}
