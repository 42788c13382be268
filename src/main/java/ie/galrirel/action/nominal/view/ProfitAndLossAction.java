/*
 * Opens the same tree view class that the balance sheet action uses, but roots it at the code of
 * the reserved "retained" nominal entry.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.ifrmNewTree;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/*************************************************************************************
  View-Profit/Loss menu action
 ************************************************************************************/
public class ProfitAndLossAction extends BaseAction
{
	public void doAction(ActionEvent e)	
	{
		// The reserved code is looked up on every invocation rather than fixed in a literal, so
		// the view follows whatever Nominal currently returns.
		ifrmNewTree treeView = new ifrmNewTree(Nominal.getReserved("retained").getCod());
		treeView.showMe();
	}		
}
