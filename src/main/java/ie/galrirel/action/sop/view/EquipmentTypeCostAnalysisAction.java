/*
 * Opens the equipment type cost analysis frame from its factory and shows it with showMe(false),
 * once per action call.
 */
package ie.galrirel.action.sop.view;

import ie.galrirel.PointOfHireUI.IfrmEquipmentTypeCostAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EquipmentTypeCostAnalysisAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmEquipmentTypeCostAnalysis.newIFrame().showMe( false );
	}
}
