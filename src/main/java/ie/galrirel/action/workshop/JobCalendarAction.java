/*
 * Opens a browser frame on the desktop, pointed at the configured JobCalendarURL with the current
 * operator's email and password appended as path segments.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.action.BaseAction;
import ie.torletec.javafx.SimpleSwingBrowser;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class JobCalendarAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		SwingUtilities.invokeLater( new Runnable() {
			
			public void run() {
				
				// include users details in the URL
				final Configuration configuration = Configuration.retrieve();
				final Operator op = SystemInfo.getOperator();
				StringBuilder jobCalendarURL = new StringBuilder(configuration.getValue("JobCalendarURL"));
				// For a configured value base, the URL becomes base/email/pswd.
				jobCalendarURL.append("/").append(op.getEmail()).append("/").append(op.getPswd());
				
				// When no calendar URL is configured, the method returns before any browser frame
				// is created, so nothing appears.
				if(configuration.getValue("JobCalendarURL").isEmpty()) return;
				SimpleSwingBrowser browser = new SimpleSwingBrowser();
				HelperSwing.getDesktop().add(browser);
				HelperSwing.centreMe(HelperSwing.getDesktop(), browser);
				browser.setVisible(true);
				browser.loadURL(jobCalendarURL.toString());
			}
		});
	}
}
