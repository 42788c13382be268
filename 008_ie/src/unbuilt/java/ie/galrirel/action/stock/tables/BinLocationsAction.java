/*
 * Shows the bin location dialog, built with argument 1 and positioned relative to the
 * application's master frame, when the action fires.
 */
package ie.galrirel.action.stock.tables;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.DlgBinLocation;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BinLocationsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		DlgBinLocation dlg = new DlgBinLocation(1);
		dlg.setLocationRelativeTo(Helper.getMasterFrame());
		dlg.setVisible(true);
	}
}
