/*
 * Sales procedure menu action that hands the ifrmRecurringList class to Loader.load on each
 * invocation.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.ifrmRecurringList;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class RecurringInvoicesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(ifrmRecurringList.class);
	}
}
