/*
 * Gets a plant booking enquiry frame from its factory and shows it, passing false to showMe.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.booking.ui.IfrmPlantBookingEnquiry;

import java.awt.event.ActionEvent;

public class PlantBookingEnquiryAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		IfrmPlantBookingEnquiry.newIFrame().showMe( false );
	}
}
