/*
 * Passes the ifrmBatchUpdate frame class to Loader.load, which is the same frame the batch posting
 * action opens.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.ifrmBatchUpdate;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class VerifyPurchaseLedgerAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmBatchUpdate.class);
	}
}
