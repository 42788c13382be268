/*
 * Action whose doAction only passes the trial balance enquiry frame class to Loader.load, with no
 * label, icon or shortcut of its own.
 */
package ie.galrirel.action.nominal.reports;

import ie.galrirel.accounts.nominal.TrialBalanceEnquiry.IfrmTrialBalance;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TrialBalanceAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		Loader.load(IfrmTrialBalance.class);
	}
}
