/*
 * Gets a disposal frame from its newIFrame factory and shows it whenever the action fires.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.PointOfHireUI.IfrmDisposal;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DisposeAction extends BaseAction
{
	@Override	
	public void doAction( ActionEvent e )
	{		
		IfrmDisposal frm = IfrmDisposal.newIFrame();
		frm.showMe();
	}
}
