/*
 * Opens the stock revaluation frame from its factory and shows it with showMe(false) each time.
 */
package ie.galrirel.action.stock.file.filenew;

import ie.galrirel.accounts.stock.jifStockReval;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockRevaluationAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		jifStockReval.newIFrame().showMe( false );
	}
}
