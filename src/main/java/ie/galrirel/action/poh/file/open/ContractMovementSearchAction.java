/*
 * Opens a contract movement search frame, creating a fresh ContractMovementSearchIFrame on each
 * call and showing it with showMe(false).
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.jobcard.ui.ContractMovementSearchIFrame;

import java.awt.event.ActionEvent;

public class ContractMovementSearchAction extends BaseAction {
    
    public ContractMovementSearchAction() {
    }
    
    public void doAction(ActionEvent e) {
        (new ContractMovementSearchIFrame()).showMe(false);
    }
    
}
