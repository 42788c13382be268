/*
 * Creates a new hire policy list dialog and shows it with showMe(false) each time the action
 * fires.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.PointOfHireUI.DlgHirePolicyList;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PoliciesAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new DlgHirePolicyList().showMe(false);
	}
}
