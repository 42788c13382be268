/*
 * Reads the service CRM address from a new URLManager and opens it as a web page through
 * Util.openWebpage.
 */
package ie.galrirel.action.project.view;

import ie.galrirel.JData.Helper;
import ie.galrirel.Util;
import ie.galrirel.action.BaseAction;
import ie.torletec.project.urlmanager.URLManager;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class ViewEquiriesAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		URLManager urlManager = new URLManager();
		try
		{
			Util.openWebpage(new URL(urlManager.getServiceCRMURL()));
		}
		catch (MalformedURLException ex)
		{
			// A malformed address stops the open and shows an error box over the master frame,
			// asking for the web address to be corrected.
			Helper.msgBoxE(Helper.getMasterFrame(), "Please correct Web Address", "Web Address Invalid");
		}
	}

}
