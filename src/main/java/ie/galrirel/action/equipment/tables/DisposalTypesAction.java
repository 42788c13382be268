package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.IfrmDispType;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that opens the disposal type frame through its newIFrame factory.
 */
public class DisposalTypesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e) 
	{
		IfrmDispType.newIFrame().showMe(false);
	}

}
