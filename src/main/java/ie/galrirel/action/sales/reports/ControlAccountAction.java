/*
 * Sales report menu action that hands the ifrmSalesControl class to Loader.load on each
 * invocation.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.ifrmSalesControl;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ControlAccountAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(ifrmSalesControl.class);
	}
}
