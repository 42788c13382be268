/*
 * Sales report menu action that hands the TurnoverIFrame class to Loader.load on each invocation.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.accounts.salesUI.TurnoverIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TurnoverReportAction extends BaseAction
{
	
	@Override
	public void doAction(ActionEvent e)
	{
		Loader.load(TurnoverIFrame.class);		
	}
	
}
