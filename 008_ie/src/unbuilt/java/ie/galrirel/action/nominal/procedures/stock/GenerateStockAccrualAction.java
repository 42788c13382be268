/*
 * Opens a StockClosingBatchIFrame for the period that Pparams reports as current.
 */
package ie.galrirel.action.nominal.procedures.stock;

import ie.galrirel.accounts.nominalUI.StockClosingBatchIFrame;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;

import java.awt.event.ActionEvent;

public class GenerateStockAccrualAction extends BaseAction {

	public void doAction(ActionEvent event)
	{
		// The period is read on every invocation, so the frame always gets whatever period is
		// current when the action fires.
		Period period = Pparams.getCurrentPeriod();
		new StockClosingBatchIFrame(period).showMe(false);
	}
}
