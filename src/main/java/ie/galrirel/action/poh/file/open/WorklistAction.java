/*
 * Opens the worklist editing frame, built by IfrmEditWorklist.newIFrame and shown at once within
 * doAction.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.PointOfHireUI.worklist.IfrmEditWorklist;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class WorklistAction extends BaseAction{
    
    public WorklistAction(){
    }
    
    public void doAction(ActionEvent e) {
        IfrmEditWorklist.newIFrame().showMe();
    }
    
}
