/*
 * Sales report menu action that hands the SupplierProductAnalysisIFrame class to Loader.load each
 * time it is invoked.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.SupplierProductAnalysisIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class SupplierProductAnalysisAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load( SupplierProductAnalysisIFrame.class );
	}
}
