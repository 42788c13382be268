/*
 * Gets the plant list report runner from newIFrame and shows it at once with the no-argument
 * showMe.
 */
package ie.galrirel.action.plantlist.file.open;

import ie.galrirel.action.BaseAction;
import ie.galrirel.hire.ifrmReportRunnerPlantlist;

import java.awt.event.ActionEvent;

/**
 *
 * Action. 
 * 
 *
 */
public class PlantlistRunAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
		ifrmReportRunnerPlantlist.newIFrame().showMe();
	}
}
