/*
 * Opens a configured web page in an embedded browser window on the application desktop when the
 * action fires. The work is queued with SwingUtilities.invokeLater, so the configuration lookup
 * and window creation run later on the Swing event thread.
 */
package ie.galrirel.action.poh.view;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.action.BaseAction;
import ie.torletec.javafx.SimpleSwingBrowser;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class AssignSignatureCaptureJobsAction extends BaseAction
{	
	public void doAction(ActionEvent e)
	{
		SwingUtilities.invokeLater(new Runnable() {
		
			@Override
			public void run()
			{
				Configuration configuration = Configuration.retrieve();
				String assignSignatureCaptureJobsURL = configuration.getValue("AssignSignatureCaptureJobsURL");
				
				// A missing or empty AssignSignatureCaptureJobsURL setting makes the action do
				// nothing, with no window and no message.
				if (assignSignatureCaptureJobsURL == null || assignSignatureCaptureJobsURL.isEmpty()) {
					return;
				}
				
				final SimpleSwingBrowser browser = new SimpleSwingBrowser();
				HelperSwing.getDesktop().add(browser);
				HelperSwing.centreMe(HelperSwing.getDesktop(), browser);
				browser.setVisible(true);
				
				browser.loadURL(assignSignatureCaptureJobsURL);
			}
		});
	}
}
