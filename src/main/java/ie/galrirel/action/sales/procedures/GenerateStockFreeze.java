/*
 * Calls ProcessSalesEOM.generateStockFreeze directly in the handler, then shows a "Complete"
 * message box over the master frame.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.ProcessSalesEOM;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GenerateStockFreeze extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		ProcessSalesEOM.generateStockFreeze();
		// Reached only if generateStockFreeze returns without throwing.
		Helper.msgBoxI(Helper.getMasterFrame(), "Generated Stock Freeze", "Complete");
	}
}
