package ie.galrirel.action.nominal.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction {
    /**
     * One closer is created per action instance and reused on every exit.
     */
    ApplicationCloser closer = new ApplicationCloser();

    @Override
    public void doAction(ActionEvent e) {
        // Sends a WINDOW_CLOSING event for the master frame, so a menu exit takes the same path as
        // closing the window.
        closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
    }
}
