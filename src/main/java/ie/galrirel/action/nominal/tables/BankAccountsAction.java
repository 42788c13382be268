/*
 * Opens the bank accounts table by passing the BankAccountsIFrame class, not an instance, to
 * Loader.load.
 */
package ie.galrirel.action.nominal.tables;

import ie.galrirel.accounts.nominalUI.BankAccountsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class BankAccountsAction extends BaseAction
{
	public void doAction(ActionEvent evt) 
	{
		Loader.load( BankAccountsIFrame.class );
	}	
}
