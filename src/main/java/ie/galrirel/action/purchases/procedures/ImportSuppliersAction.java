/*
 * Opens the supplier import screen by handing the ImportSupplierSSIfrm class to Loader, rather
 * than constructing it here.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchasesUI.ImportSupplierSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportSuppliersAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		Loader.load(ImportSupplierSSIfrm.class);
	}
}
