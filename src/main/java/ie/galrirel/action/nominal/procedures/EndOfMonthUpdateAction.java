/*
 * Runs the nominal end-of-period update after two checks. Outstanding batches for the period block
 * it with a message, and a false result from PeriodEndDlg.getValue cancels it silently. Otherwise
 * Nominal.peformEndMonth runs on a new plain thread, so doAction returns without waiting for it.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.PeriodEndDlg;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EndOfMonthUpdateAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		if(Nominal.outstandingBatches())
		{
			Helper.msgBoxI(
					HelperSwing.getDesktop(), 
					"There are outstanding batches for this period", 
					"Nominal End of Period");
			
		}
		else if(!PeriodEndDlg.getValue())
		{
			return;
		}
		else
		{
			Thread tread = new Thread(
				new Runnable()
				{
					public void run()
					{
						Nominal.peformEndMonth();
					}
				}
			);
			tread.start();
		}
	}
}
