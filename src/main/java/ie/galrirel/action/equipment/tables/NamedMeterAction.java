package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.DlgWsNamedMeter;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that builds a new named meter dialog each time.
 */
public class NamedMeterAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		DlgWsNamedMeter dlg = new DlgWsNamedMeter();
		dlg.showMe(false);
	}
}
