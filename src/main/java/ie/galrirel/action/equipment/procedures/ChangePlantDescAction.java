/*
 * Builds a new change plant description dialog each time the action runs and displays it by
 * calling showMe with false.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.ui.ChangePlantDescriptionDialog;

import java.awt.event.ActionEvent;

public class ChangePlantDescAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		ChangePlantDescriptionDialog dlg = new ChangePlantDescriptionDialog();
		dlg.showMe(false);
	}
}
