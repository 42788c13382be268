/*
 * Menu action that opens the plant status check report frame, calling showMe with false, after
 * BaseAction's access and licence checks.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.report.jifRptPlantStatusCheck;

import java.awt.event.ActionEvent;

public class PlantStatusCheckAction extends BaseAction {
	
	public PlantStatusCheckAction() {
		super();
	}
	public void doAction(ActionEvent e) {
		jifRptPlantStatusCheck.newIFrame().showMe(false);
	}

}
