/*
 * Hands only the recurring invoice list frame class to Loader, without any process class or
 * instance.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.salesUI.ifrmRecurringList;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class RecurringInvoiceAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    Loader.load(ifrmRecurringList.class);
    }
}
