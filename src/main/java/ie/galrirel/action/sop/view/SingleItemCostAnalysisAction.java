/*
 * Opens the single item cost analysis frame from its factory and shows it with showMe(false), once
 * per action call.
 */
package ie.galrirel.action.sop.view;

import ie.galrirel.PointOfHireUI.IfrmSingleItemCostAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SingleItemCostAnalysisAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmSingleItemCostAnalysis.newIFrame().showMe( false );
	}
}
