/*
 * Each time the action fires, a fresh DlgWsMeterUnits is created and shown with showMe(false); no
 * state is kept between calls.
 */
package ie.galrirel.action.equipment.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.ui.DlgWsMeterUnits;

import java.awt.event.ActionEvent;

public class MeterUnitsAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e)
	{
		DlgWsMeterUnits dlg = new DlgWsMeterUnits();
		dlg.showMe(false);			
	}
}
