/*
 * Opens the supplier nominal default report by handing the SupplierNominalDefaultIFrame class to
 * Loader, instead of constructing a frame here as the ifrm-based report actions do.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.accounts.purchasesUI.SupplierNominalDefaultIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class SupplierNominalDefaultReportAction extends BaseAction 
{
	public void doAction(ActionEvent e) {
		Loader.load(SupplierNominalDefaultIFrame.class);
	}
}
