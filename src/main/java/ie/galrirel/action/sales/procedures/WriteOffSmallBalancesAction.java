/*
 * Sales procedure menu action that hands the SmallBalanceWriteOffIFrame class to Loader.load each
 * time it is invoked.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.SmallBalanceWriteOffIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class WriteOffSmallBalancesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(SmallBalanceWriteOffIFrame.class);
	}
}
