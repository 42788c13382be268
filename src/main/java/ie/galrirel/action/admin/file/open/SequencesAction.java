/*
 * Opens a new sequences editor dialog on each run and shows it with showMe(false).
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.common.DlgSequencesEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SequencesAction extends BaseAction {
	public void doAction(ActionEvent e) {
		DlgSequencesEditor seqEd = new DlgSequencesEditor();
		seqEd.showMe(false);
	}
}
