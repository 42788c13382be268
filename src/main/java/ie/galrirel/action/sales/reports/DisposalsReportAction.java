/*
 * Sales report menu action that hands the DisposalIFrame class to Loader.load on each invocation.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.disposal.ui.DisposalIFrame;

import java.awt.event.ActionEvent;

public class DisposalsReportAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(DisposalIFrame.class);
	}
}
