/*
 * Opens the generic table management frame on the workshop job type entity, titled "Job Types",
 * and lists its "description" column as "Description".
 */
package ie.galrirel.action.workshop;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TablesJobTypesAction extends BaseAction {

	public TablesJobTypesAction() {
		super();
	}

	public void doAction(ActionEvent event) {
		new DCSTableManagementIFrame("ie.torletec.hire.workshop.data.WsJobType", "Job Types", "description", "Description").showMe(false);
	}

}
