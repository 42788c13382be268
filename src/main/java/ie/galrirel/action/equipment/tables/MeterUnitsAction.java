package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.DlgWsMeterUnits;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds a new meter units dialog each time.
 */
public class MeterUnitsAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		DlgWsMeterUnits dlg = new DlgWsMeterUnits();
		dlg.showMe(false);
	}
}
