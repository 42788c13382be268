/*
 * Opens the delivery docket analysis frame from its factory and shows it with showMe(false) each
 * time.
 */
package ie.galrirel.action.sop.view;

import ie.galrirel.PointOfHireUI.IfrmDeliveryDocketAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DocketsAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmDeliveryDocketAnalysis.newIFrame().showMe( false );
	}
}
