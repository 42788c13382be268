/*
 * Opens the supplier view by creating a new ifrmSupplierView frame and showing it with
 * showMe(false).
 */
package ie.galrirel.action.purchases.file.open;

import ie.galrirel.accounts.purchasesUI.ifrmSupplierView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SupplierAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		ifrmSupplierView.newIFrame().showMe(false);		
	}
}
