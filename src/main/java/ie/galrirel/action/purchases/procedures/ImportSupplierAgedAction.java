/*
 * Opens the supplier aging import screen by handing the ImportSupplierAgingSSIfrm class to Loader,
 * rather than constructing it here.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchasesUI.ImportSupplierAgingSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportSupplierAgedAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		Loader.load(ImportSupplierAgingSSIfrm.class);
	}
}
