/*
 * Opens an embedded browser on the shared desktop showing a configured job-assignment page for the
 * current depot. The work is queued with invokeLater. The queued task reads the URL from
 * Configuration and appends the depot code as a query parameter. It then adds and centres the
 * browser, and loads the page twice with a one-second pause between the loads.
 */
package ie.galrirel.action.poh.view;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.torletec.javafx.SimpleSwingBrowser;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class AssignSignatureCaptureJobsAction extends BaseAction
{

    /**
     * Sets the menu label, the large and small icons and the tooltip used wherever this action is
     * attached.
     */
    public AssignSignatureCaptureJobsAction()
    {
        putValue(Action.NAME, "Assign Driver's Jobs");
        putValue(Action.LARGE_ICON_KEY, Icons.ASSIGN_LARGE);
        putValue(Action.SMALL_ICON, Icons.ASSIGN_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "Assign Driver's Jobs ");
    }

    @Override
    public void doAction(ActionEvent e)
    {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                Configuration configuration = Configuration.retrieve();
                String configuredURL = configuration.getValue("AssignSignatureCaptureJobsURL");
                // A missing or empty setting ends the task without creating a browser or showing
                // any message.
                if (configuredURL == null || configuredURL.isEmpty()) {
                    return;
                }
                final StringBuilder assignSignatureCaptureJobsURL = new StringBuilder(configuredURL);
                // For example, a base URL X with depot code D1 gives X?depot=D1; the code is
                // appended as it stands.
                assignSignatureCaptureJobsURL.append("?depot=").append(SystemInfo.getDepot().getCod());
                SimpleSwingBrowser browser = new SimpleSwingBrowser();
                HelperSwing.getDesktop().add(browser);
                HelperSwing.centreMe(HelperSwing.getDesktop(), browser);
                browser.setVisible(true);
                browser.loadURL(assignSignatureCaptureJobsURL.toString());
                // Give the browser time to initialise before loading the page again
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // An interrupted sleep is logged, and the second load still runs.
                    Logger.getLogger(AssignSignatureCaptureJobsAction.class.getName()).log(Level.SEVERE, null, ex);
                }
                browser.loadURL(assignSignatureCaptureJobsURL.toString());
            }
        });
    }

}
