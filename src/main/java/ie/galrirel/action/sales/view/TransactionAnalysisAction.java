/*
 * Handles the sales transaction analysis view by passing ifrmSalesTransactionAnalysis.class to
 * Loader.load when the action fires.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.ifrmSalesTransactionAnalysis;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransactionAnalysisAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( ifrmSalesTransactionAnalysis.class );
	}
}
