/*
 * Menu action that, when fired, passes the ifrmBankReconciliation frame class to Loader.load
 * rather than constructing the frame itself.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.ifrmBankReconciliation;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class BankReconciliationAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmBankReconciliation.class);
	}

}
