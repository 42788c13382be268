/*
 * Creates a plant enquiry frame through IfrmPlantEnquiryElliots.newIFrame and shows it each time
 * the action fires.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.PointOfHireUI.IfrmPlantEnquiryElliots;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ElliottsPlantRegisterAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{		
		IfrmPlantEnquiryElliots.newIFrame().showMe();
	}
}
