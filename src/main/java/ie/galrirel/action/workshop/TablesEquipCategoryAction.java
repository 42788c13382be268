/*
 * Opens the generic table management frame on the workshop equipment category entity, with a
 * single "description" column labelled "Description". Only the class name and the labels change
 * between this and the other table actions.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TablesEquipCategoryAction extends BaseAction {

	public TablesEquipCategoryAction() {
		super();
	}

	public void doAction(ActionEvent event) {
		new DCSTableManagementIFrame("ie.torletec.hire.workshop.data.WsEquipCategory", "Equipment Category", "description", "Description").showMe(false);
	}
}
