/*
 * Creates the new plant dialog and shows it, passing false to showMe, each time the action fires.
 */
package ie.galrirel.action.equipment.file.filenew;

import ie.galrirel.PointOfHireUI.dlgnewplant.DlgNewPlant;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ItemAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		DlgNewPlant thisFrame = new DlgNewPlant();
						
		thisFrame.showMe(false);
	}
}
