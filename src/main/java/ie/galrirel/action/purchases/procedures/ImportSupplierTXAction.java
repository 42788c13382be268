/*
 * Action handler that responds to an event by asking Loader to open the ImportSupplierTxSSIfrm
 * form, passing its class rather than an instance.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchasesUI.ImportSupplierTxSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportSupplierTXAction extends BaseAction 
{
	/**
	 * The event is never read, so every invocation makes the same single load call.
	 */
	public void doAction( ActionEvent evt ) 
	{
		// Opens the supplier transaction importer, as ImportSupplierTransactionAction does.
		Loader.load( ImportSupplierTxSSIfrm.class );
	}
}
