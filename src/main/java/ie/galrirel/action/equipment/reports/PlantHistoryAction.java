/*
 * Gets a plant history enquiry frame from its factory and shows it with showMe(false) on every
 * action.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.PointOfHireUI.IfrmPlantHistoryEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PlantHistoryAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		IfrmPlantHistoryEnquiry.newIFrame().showMe( false );
	}
}
