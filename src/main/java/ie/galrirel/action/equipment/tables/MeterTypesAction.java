package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.DlgWsMeterTypes;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds a new meter types dialog each time.
 */
public class MeterTypesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		DlgWsMeterTypes dlg = new DlgWsMeterTypes();
		dlg.showMe(false);
	}
}
