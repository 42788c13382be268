/*
 * Hands the CustomerRequestIFrame class, not an instance, to Loader.load each time the action
 * fires.
 */
package ie.galrirel.action.poh.view;

import ie.galrirel.PointOfHireUI.offhirerequest.ui.CustomerRequestIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CustomerRequestAction extends BaseAction
{	
	public void doAction(ActionEvent e)
	{
		Loader.load(CustomerRequestIFrame.class);
	}
}
