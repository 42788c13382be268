/*
 * Takes the current period from the nominal parameters and opens a stock closing batch frame for
 * that month with showMe(false).
 */
package ie.galrirel.action.nominal.procedures.stock;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominalUI.StockClosingBatchIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GenerateStockAccrualAction extends BaseAction
{
	/**
	 * The explicit no-argument constructor adds nothing to BaseAction's setup.
	 */
	public GenerateStockAccrualAction()
	{
	}
	
	public void doAction(ActionEvent evt) 
	{
		ie.galrirel.common.Period month = Nparams.getMyCurrentPeriod();
		StockClosingBatchIFrame frame = new StockClosingBatchIFrame(month);
		frame.showMe(false);
	}
}
