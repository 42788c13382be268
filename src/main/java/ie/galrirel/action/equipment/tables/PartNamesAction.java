package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.DlgPartName;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds a new part name dialog each time.
 */
public class PartNamesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		DlgPartName dlg = new DlgPartName();
		dlg.showMe(false);
	}
}
