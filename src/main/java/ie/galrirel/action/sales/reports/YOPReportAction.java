/*
 * Passes the YOPIFrame class from the hire disposal package to Loader.load whenever this report
 * action fires.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.disposal.ui.YOPIFrame;

import java.awt.event.ActionEvent;

public class YOPReportAction extends BaseAction
{

	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( YOPIFrame.class );
	}
}
