/*
 * Opens a new operator list editor frame; it is the only action here that calls showMe with true.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.common.IfrmOperatorListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class OperatorsAction extends BaseAction {
	public void doAction(ActionEvent e) {
		IfrmOperatorListEditor opFRM = new IfrmOperatorListEditor();
		opFRM.showMe(true);
	}
}
