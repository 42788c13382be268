/*
 * Opens the default profile editor, constructing a new dialog on every run and showing it.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.common.DlgDefaultProfileEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DefaultProfileAction extends BaseAction {

	public void doAction(ActionEvent e) {
		DlgDefaultProfileEditor dflt = new DlgDefaultProfileEditor();
		dflt.showMe();
	}
}
