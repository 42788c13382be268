/*
 * Opens the loyalty control maintenance dialog, creating a new DlgLoyaltyControlMaintenance on
 * each run and showing it with showMe(false).
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.action.BaseAction;
import ie.torletec.loyaltypoints.ui.dlgLoyaltyControl.DlgLoyaltyControlMaintenance;

import java.awt.event.ActionEvent;

public class LoyaltyControlMaintenanceAction extends BaseAction {

	public void doAction(ActionEvent e) {
		DlgLoyaltyControlMaintenance dlg = new DlgLoyaltyControlMaintenance();
		dlg.showMe(false);
	}
}
