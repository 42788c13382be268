/*
 * Sales procedure menu action that hands the ImportCustTxSSIfrm class to Loader.load each time it
 * is invoked.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.ImportCustTxSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportCustomerTransactionAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(ImportCustTxSSIfrm.class);
	}
}
