/*
 * Opens the sales parameters dialog unless the current sales period from DparamsDB is earlier than
 * Nparams.getMyBoyPeriod, in which case an information message asks for Period End to be run
 * first; unlike the purchases version, no operator authority is checked.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.salesUI.DlgSalesParameters;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;

import java.awt.event.ActionEvent;

public class ParametersAction extends BaseAction
{ 
  
	@Override
	public void doAction(ActionEvent e)
	{
		Period debtorsPeriod = DparamsDB.current();
		Period boyPeriod = Nparams.getMyBoyPeriod();
		
		if(debtorsPeriod.compareTo(boyPeriod) < 0)
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Sales Period " + debtorsPeriod.toString() + " is before " + boyPeriod.toString() + "\n You must run Period End to bring it up to date.", "Sales Period Not in Current Fiscal Year");
			return;
		}
		
		new DlgSalesParameters().showMe();
	}
}
