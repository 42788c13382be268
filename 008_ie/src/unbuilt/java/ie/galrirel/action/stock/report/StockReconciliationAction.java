/*
 * Opens the stock reconciliation report frame, calling showMe with false, when the action fires.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.jifRptStockReconciliation;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockReconciliationAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		jifRptStockReconciliation.newIFrame().showMe(false);
	}
}
