/*
 * Hands the nominal transactions print frame class to Loader.load, so this action never builds the
 * frame itself.
 */
package ie.galrirel.action.nominal.reports;

import ie.galrirel.accounts.nominalUI.ifrmPrintNominalTransactions;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class NominalDetailsAction extends BaseAction
{
	public void doAction(ActionEvent e)	
	{
		Loader.load( ifrmPrintNominalTransactions.class );
	}
}
