/*
 * Sales report menu action that hands the ifrmSalesSummary class to Loader.load on each
 * invocation.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.ifrmSalesSummary;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TurnoverAction extends BaseAction
{
	
	
	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(ifrmSalesSummary.class);		
	}
}
