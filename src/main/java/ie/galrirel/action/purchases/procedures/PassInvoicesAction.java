/*
 * Opens a new DlgPassInvoices dialog, passing 800 and 400 to showMe as its size.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchasesUI.DlgPassInvoices;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PassInvoicesAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		(new DlgPassInvoices()).showMe(800,400);
	}
}
