/*
 * Creates a tree view frame for the fixed code "BALANC" and shows it each time the action fires.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominalUI.ifrmNewTree;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BalanceSheetAction extends BaseAction
{
	public void doAction(ActionEvent e) 
	{
		ifrmNewTree treeView = new ifrmNewTree("BALANC");
		treeView.showMe();
	}	
}
