/*
 * Opens a new worklist frame, created by IfrmNewWorklist.newIFrame and shown straight away inside
 * doAction.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.worklist.IfrmNewWorklist;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class WorklistNewAction extends BaseAction{
        
    public WorklistNewAction(){
    }
    
    public void doAction(ActionEvent e) {
        IfrmNewWorklist.newIFrame().showMe();
    }
    
}
