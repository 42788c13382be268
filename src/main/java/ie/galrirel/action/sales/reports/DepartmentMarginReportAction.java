/*
 * Sales report action with an empty constructor whose doAction hands the DepartmentMarginIFrame
 * class to Loader.load.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.sales.report.ui.DepartmentMarginIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class DepartmentMarginReportAction extends BaseAction
{
	public DepartmentMarginReportAction()
	{
	}

	public void doAction(ActionEvent e)
	{
		Loader.load(DepartmentMarginIFrame.class);
	}
	
}
