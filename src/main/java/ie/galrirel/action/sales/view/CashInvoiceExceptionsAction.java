/*
 * Handles the cash invoice exceptions view by passing IfrmExceptEnquiry.class to Loader.load
 * instead of creating the enquiry frame here.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.IfrmExceptEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CashInvoiceExceptionsAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( IfrmExceptEnquiry.class );
	}
}
