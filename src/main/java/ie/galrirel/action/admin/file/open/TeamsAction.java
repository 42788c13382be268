/*
 * Opens a new teams editor dialog each time the action runs, showing it with showMe(false).
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.common.DlgTeamsEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TeamsAction extends BaseAction {

	public void doAction(ActionEvent e) {
		DlgTeamsEditor dlg = new DlgTeamsEditor();
		dlg.showMe(false);
	}
}
