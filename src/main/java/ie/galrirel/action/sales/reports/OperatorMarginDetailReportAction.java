/*
 * Sales report menu action that hands the OperatorMarginDetailIFrame class to Loader.load each
 * time it is invoked.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.sales.report.ui.OperatorMarginDetailIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class OperatorMarginDetailReportAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(OperatorMarginDetailIFrame.class);
	}
}
