/*
 * Opens the credit note reasons list editor by creating a frame through newIFrame and showing it.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.salesUI.ifrmCRNoteReasonsListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CreditNoteReasonsAction extends BaseAction {
	public void doAction(ActionEvent e) {
		ifrmCRNoteReasonsListEditor.newIFrame().showMe();
	}
}
