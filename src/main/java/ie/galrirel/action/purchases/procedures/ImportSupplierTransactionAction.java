/*
 * Opens the supplier transaction import screen by handing the ImportSupplierTxSSIfrm class to
 * Loader, rather than constructing it here.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchasesUI.ImportSupplierTxSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportSupplierTransactionAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		Loader.load(ImportSupplierTxSSIfrm.class);
	}
}
