/*
 * Each invocation constructs a new dlgEndOfPeriod_1 dialog and calls showMe on it.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.salesUI.dlgEndOfPeriod_1;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PeriodEndAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		new dlgEndOfPeriod_1().showMe();
	}
}
