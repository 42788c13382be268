/*
 * Opens the purchases parameters dialog, guarded twice. The purchases current period must not be
 * earlier than the period from Nparams.getMyBoyPeriod, and the logged-in operator's authority must
 * be exactly "Y". Either failure shows an information message and no dialog.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchasesUI.dlgParameters;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;

import java.awt.event.ActionEvent;

public class ParametersAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		
		Period currentPeriod = Pparams.getCurrentPeriod();
		Period boyPeriod = Nparams.getMyBoyPeriod();
		
		// compareTo below zero means earlier; an equal period passes this check.
		if(currentPeriod.compareTo(boyPeriod) < 0)
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Current Period " + currentPeriod.toString() + " is before " + boyPeriod.toString() + "\n You must run Period End to bring it up to date.", "Period Not in Current Fiscal Year");
			return;
		}
		
		if ("Y".equals(SystemInfo.getOperator().getAuthority()))
		{
			new dlgParameters().showMe();
		}
		else
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Sorry you do not have Authority to Change Parameters.", "Need Authority");
		}
	}
}
