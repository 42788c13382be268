/*
 * Handles the VAT summary view by passing ifrmVatAnalysis.class to Loader.load, so no frame is
 * created directly here.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.ifrmVatAnalysis;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class VatSummaryAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( ifrmVatAnalysis.class );
	}

}
