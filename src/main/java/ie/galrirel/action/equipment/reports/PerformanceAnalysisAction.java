/*
 * Opens the performance analysis enquiry by getting a frame from its newIFrame factory and showing
 * it.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.PointOfHireUI.IfrmPerformanceAnalysisEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PerformanceAnalysisAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{	
		IfrmPerformanceAnalysisEnquiry.newIFrame().showMe();
	}
}
