/*
 * Opens an embedded browser frame on the desktop at the URL stored under the OperatorAPIKeyURL
 * configuration key, and does nothing when that key is missing or empty.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.action.BaseAction;
import ie.torletec.javafx.SimpleSwingBrowser;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class OperatorApiKey extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {

		// Queued for later on the event thread, so the frame is added after doAction returns and
		// BaseAction sees an unchanged desktop count.
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				Configuration conf = Configuration.retrieve();
				String operatorAPIKeyURL = conf.getValue("OperatorAPIKeyURL");
				if ( operatorAPIKeyURL == null || operatorAPIKeyURL.isEmpty() ) {
					return;
				}
				SimpleSwingBrowser browser = new SimpleSwingBrowser();
				HelperSwing.getDesktop().add(browser);
				HelperSwing.centreMe(HelperSwing.getDesktop(), browser);
				
				browser.setVisible(true);
				browser.loadURL(operatorAPIKeyURL);
			}			
		});	  
    }
}
