/*
 * Logs a loading message, then hands the LoyaltyPointsPanel class to Loader.load; the no-argument
 * constructor is empty, so the instance carries no state of its own.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.report.ui.LoyaltyPointsPanel;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

/***
 * loads the loyalty points report panel
 * 
 *
 */
public class LoyaltyPointsReport extends BaseAction 
{
	public LoyaltyPointsReport() 
	{		
	}

	public void doAction(ActionEvent event)
	{
		Helper.info("loading loyalty Points");
		Loader.load(LoyaltyPointsPanel.class);	
	}
}
