/*
 * Menu action that opens a new equipment type editor frame, passing null to newIFrame, and shows
 * it with true.
 */
package ie.galrirel.action.equipment.file.open;

import ie.galrirel.PointOfHireUI.ifrmEquipmentTypeEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EquipmentTypeAction extends BaseAction {

	public EquipmentTypeAction() {
		super();
	}
	
	public void doAction(ActionEvent e) {
		ifrmEquipmentTypeEditor.newIFrame(null).showMe(true);
	}
}
