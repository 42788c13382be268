/*
 * Each time the action fires, a fresh DlgWsMeterTypes is created and shown with showMe(false); no
 * state is kept between calls.
 */
package ie.galrirel.action.equipment.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.ui.DlgWsMeterTypes;

import java.awt.event.ActionEvent;

public class MeterTypesAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e)
	{
		DlgWsMeterTypes dlg = new DlgWsMeterTypes();
		dlg.showMe(false);
	}
}
