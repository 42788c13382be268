/*
 * Handles the unpaid cash invoices action by passing the UnpaidCashInvoicesIFrame class to
 * Loader.load, so no frame is built here.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.UnpaidCashInvoicesIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class UnpaidCashInvoicesAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( UnpaidCashInvoicesIFrame.class );	
	}
}
