/*
 * Menu action that, each time it fires, creates a new DlgNewPlant and calls showMe(false) on it.
 */
package ie.galrirel.action.equipment.file.filenew;

import ie.galrirel.PointOfHireUI.DlgNewPlant;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ItemAction extends BaseAction {

	public void doAction(ActionEvent e)
	{
		DlgNewPlant thisFrame = new DlgNewPlant();
		thisFrame.showMe(false);
	}
}
