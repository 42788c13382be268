/*
 * Opens the help desk web page in the system's default browser, and does nothing where the Java
 * desktop API is unsupported.
 */
package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {

	  if (Desktop.isDesktopSupported()) {
		try {
		  // A malformed URI or a failed browser launch is only logged at SEVERE, so the user sees
		  // no message.
		  Desktop.getDesktop().browse(new URI("https://helpdesk.example/apps/"));
		} catch (URISyntaxException ex) {
		  Logger.getLogger(HelpDeskAction.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
		  Logger.getLogger(HelpDeskAction.class.getName()).log(Level.SEVERE, null, ex);
		}
	  }

    }
}
