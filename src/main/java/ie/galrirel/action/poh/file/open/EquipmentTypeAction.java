/*
 * Opens the equipment type editor: newIFrame is passed null, the view is set to POH_VIEW, and the
 * frame is shown with showMe(false), all inside doAction.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.PointOfHireUI.ifrmEquipmentTypeEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EquipmentTypeAction extends BaseAction{
    
    public EquipmentTypeAction(){
    }
    
    public void doAction(ActionEvent e) {
        ifrmEquipmentTypeEditor ifrm = ifrmEquipmentTypeEditor.newIFrame(null);
        ifrm.setViewType(ifrmEquipmentTypeEditor.POH_VIEW);
        ifrm.showMe(false);
    }
    
}
