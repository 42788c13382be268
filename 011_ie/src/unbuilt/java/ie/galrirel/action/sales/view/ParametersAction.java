/*
 * Opens the sales parameters dialog by building a new DlgSalesParameters and showing it each time
 * doAction runs.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.accounts.salesUI.DlgSalesParameters;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ParametersAction extends BaseAction
{

	@Override
	public void doAction( ActionEvent e )
	{
		new DlgSalesParameters().showMe();
	}
}
