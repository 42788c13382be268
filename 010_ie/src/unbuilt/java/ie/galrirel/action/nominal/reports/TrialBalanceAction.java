/*
 * Opens the trial balance internal frame through Loader when this action fires; the
 * revised-nominal setting is tested, but both branches load the same ifrmTrialBalance class.
 */
package ie.galrirel.action.nominal.reports;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominalUI.ifrmTrialBalance;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TrialBalanceAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		if(SystemConfiguration.isUsingRevisedNominal())
		{
			Loader.load(ifrmTrialBalance.class);
		}
		else
		{
			Loader.load(ifrmTrialBalance.class);
		}
		
	}
}
