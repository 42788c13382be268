/*
 * Opens the stock movement report frame, calling showMe with false, when the action fires.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.jifRptStockMovement;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockMovementsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		jifRptStockMovement.newIFrame().showMe(false);
	}
}
