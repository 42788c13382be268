/*
 * Exits by building a WINDOW_CLOSING event whose source is the master frame and passing it
 * straight to the held ApplicationCloser's windowClosing.
 */
package ie.galrirel.action.poh.file;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ExitAction extends BaseAction{
    
    ApplicationCloser closer = new ApplicationCloser();

    public void doAction(ActionEvent e) {
        closer.windowClosing(new WindowEvent(Helper.getMasterFrame(), WindowEvent.WINDOW_CLOSING));
    }
    
}
