/*
 * Asks the user in a yes/no dialog over the main frame whether to email the support log, then
 * passes the send to AutoEmailSupport.
 */
package ie.galrirel.action.help.jpoint.support;

import ie.galrirel.JData.Helper;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.AutoEmailSupport;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class EmailSupportLogAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        int result = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Do you wish to email Support Log to JPoint Support?", "Email Support Log?");
        // Only Yes sends the log; any other result does nothing.
        if (result == JOptionPane.YES_OPTION) {
            // The message records that the send was started from the main window's Help menu.
            AutoEmailSupport.sendLogFile("frmMain 'Help' menu Used to Mail this Log File.");
        }

    }
}
