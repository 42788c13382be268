package ie.galrirel.action.help;

import ie.galrirel.JData.Helper;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.dlgFileDisplay;

import java.awt.event.ActionEvent;
import java.io.InputStream;

public class ReleaseNotesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e) 
	{
		// The leading slash resolves the resource from the classpath root. This stream is null if
		// the file is missing.
		InputStream anItem = Helper.getMasterFrame().getClass().getResourceAsStream(
									"/ie/galrirel/accounts/release_accounts.txt");
		
		new dlgFileDisplay(anItem).showMe();

	}

}
