/*
 * Opens a freshly built dlgNewSupplier dialog, and each invocation creates a new one.
 */
package ie.galrirel.action.purchases.file.filenew;

import ie.galrirel.accounts.purchasesUI.dlgNewSupplier;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SupplierAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		new dlgNewSupplier().showMe();		
	}
}
