/*
 * Passes the EngineerTimeByJobReportFrame class to Loader.load when the action fires, rather than
 * constructing the report frame here.
 */
package ie.galrirel.action.project.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.project.reports.engineer.EngineerTimeByJobReportFrame;

import java.awt.event.ActionEvent;

public class EngineerTimeByJobReportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		Loader.load(EngineerTimeByJobReportFrame.class);
	}
}
