/*
 * Opens the equipment type editor with no existing record passed in. The null argument to
 * newIFrame points it at a new equipment type rather than loading one.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.PointOfHireUI.ifrmEquipmentTypeEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Open the workshop maintenance for create equipment types
 */
public class OpenEquipmentTypeAction extends BaseAction {

	public OpenEquipmentTypeAction() {
		super();
	}

	public void doAction(ActionEvent e) {
		ifrmEquipmentTypeEditor.newIFrame(null).showMe(false);
	}
}
