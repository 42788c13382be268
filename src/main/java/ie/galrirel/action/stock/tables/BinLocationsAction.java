/*
 * Opens bin location maintenance: doAction builds a DlgBinLocation in its EDIT_MODE and calls
 * showMe(false) on it.
 */
package ie.galrirel.action.stock.tables;

import ie.galrirel.accounts.stock.DlgBinLocation;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BinLocationsAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		DlgBinLocation dlg = new DlgBinLocation(DlgBinLocation.EDIT_MODE);
		dlg.showMe(false);
	}

}
