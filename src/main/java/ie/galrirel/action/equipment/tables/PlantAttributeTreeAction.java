/*
 * Menu action that creates the plant attribute tree editor frame and shows it once BaseAction has
 * run its access and licence checks.
 */
package ie.galrirel.action.equipment.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.ui.ifrmPlantAttributeTreeEditor;

import java.awt.event.ActionEvent;

public class PlantAttributeTreeAction extends BaseAction {

	public PlantAttributeTreeAction() {
		super();
	}
	
	public void doAction(ActionEvent e) {
		ifrmPlantAttributeTreeEditor.newIFrame().showMe();
	}
}
