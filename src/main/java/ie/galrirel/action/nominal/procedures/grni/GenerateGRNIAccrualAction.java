/*
 * Reads the current period from the purchases parameters (Pparams) and opens a GRNI closing batch
 * frame for that period.
 */
package ie.galrirel.action.nominal.procedures.grni;

import ie.galrirel.accounts.nominalUI.GRNIClosingBatchIFrame;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;

import java.awt.event.ActionEvent;

public class GenerateGRNIAccrualAction extends BaseAction
{
  public void doAction(ActionEvent e)	
  {
    // The period comes from Pparams, whereas the stock accrual action reads its period from
    // Nparams.
    Period period = Pparams.getCurrentPeriod();
    GRNIClosingBatchIFrame frame = new GRNIClosingBatchIFrame(period);
	frame.showMe(false);
  }	
}
