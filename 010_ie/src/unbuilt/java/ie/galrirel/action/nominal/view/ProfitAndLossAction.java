/*
 * Opens a new account tree frame rooted at the entry Nominal returns for the reserved key "p&l",
 * using that entry's code as the root, then shows it.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.ifrmNewTree;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ProfitAndLossAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		String rootCode = Nominal.getReserved("p&l").getCod();
		ifrmNewTree treeView = new ifrmNewTree(rootCode);
		treeView.showMe();
	}
}
