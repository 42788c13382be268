/*
 * Opens the operating date dialog; it is the only action here that calls showMe with true.
 */
package ie.galrirel.action.options;

import ie.galrirel.accounts.common.DlgOperatingDate;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class OperatingDateAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		DlgOperatingDate dialog = new DlgOperatingDate();
		dialog.showMe(true);
	}
		
}
