/*
 * Opens the generic table management frame on the workshop task entity, titled "Tasks", and lists
 * its "description" column as "Description".
 */
package ie.galrirel.action.workshop;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TablesTasksAction extends BaseAction {

	public TablesTasksAction() {
		super();
	}

	public void doAction(ActionEvent event) {
		new DCSTableManagementIFrame("ie.torletec.hire.workshop.data.WsTask", "Tasks", "description", "Description").showMe(false);
	}

}
