/*
 * Creates a fresh single item view dialog on every action and shows it with showMe(false).
 */
package ie.galrirel.action.equipment.file.open;

import ie.galrirel.PointOfHireUI.DlgViewSingle;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ItemAction extends BaseAction
{	
	@Override	
	public void doAction(ActionEvent e)
	{
		DlgViewSingle thisFrame = new DlgViewSingle();
		thisFrame.showMe(false);
	}
}
