/*
 * Opens the plant register enquiry by getting a frame from IfrmPlantEnquiry.newIFrame and showing
 * it.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.PointOfHireUI.IfrmPlantEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PlantRegisterAction extends BaseAction
{		
	@Override	
	public void doAction( ActionEvent e )
	{	
		IfrmPlantEnquiry.newIFrame().showMe();
	}
}
