package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.commonUI.importer.ImportSupplierTxIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportSupplierTXAction extends BaseAction 
{
	public void doAction( ActionEvent evt ) 
	{
		// Uses the commonUI importer frame, unlike ImportSupplierTransactionAction's purchasesUI
		// frame.
		Loader.load( ImportSupplierTxIFrame.class );
	}
}
