/*
 * Sales report menu action that hands the CustomerProductAnalysisIFrame class to Loader.load each
 * time it is invoked.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.CustomerProductAnalysisIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CustomerProductAnalysisAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(CustomerProductAnalysisIFrame.class);
	}
}
