/*
 * Each time the action fires, a fresh DlgWsNamedMeter is created and shown with showMe(false); no
 * state is kept between calls.
 */
package ie.galrirel.action.equipment.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.ui.DlgWsNamedMeter;

import java.awt.event.ActionEvent;

public class NamedMeterAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e)
	{		
		DlgWsNamedMeter dlg = new DlgWsNamedMeter();
		dlg.showMe(false);		
	}
}
