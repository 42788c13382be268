/*
 * Action that opens a tree view starting from the code of the nominal entry reserved under the key
 * BALANC, and then shows it.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.ifrmNewTree;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BalanceSheetAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ifrmNewTree treeView = new ifrmNewTree(Nominal.getReserved("BALANC").getCod());
		treeView.showMe();
	}
}
