/*
 * Creates a new hire calendar list dialog and shows it with showMe(false) each time the action
 * fires.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.PointOfHireUI.DlgHireCalendarList;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CalendarsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new DlgHireCalendarList().showMe(false);
	}
}
