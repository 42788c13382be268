/*
 * Sales procedure menu action that hands the ImportCustDebtSSIfrm class to Loader.load each time
 * it is invoked.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.ImportCustDebtSSIfrm;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportCustomerAgedDebtAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(ImportCustDebtSSIfrm.class);
	}
}
