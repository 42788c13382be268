package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.DlgHireDeptManager;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds a new hire department manager dialog each time.
 */
public class EquipmentGroupsAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e) 
	{
		DlgHireDeptManager dlg = new DlgHireDeptManager();
		dlg.showMe(false);
	}

}
