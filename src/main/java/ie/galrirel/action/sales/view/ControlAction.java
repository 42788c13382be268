/*
 * Handles the sales control view by passing ifrmSalesControl.class to Loader.load, so no frame is
 * created directly here.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.ifrmSalesControl;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ControlAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( ifrmSalesControl.class );
	}
}
