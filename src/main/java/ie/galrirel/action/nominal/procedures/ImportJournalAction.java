/*
 * Action that, when performed, passes the JournalImportView class to Loader to load the journal
 * import view.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.journalimport.ui.JournalImportView;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportJournalAction extends BaseAction {
	
	@Override
	public void doAction(ActionEvent e) {
		Loader.load(JournalImportView.class);
	}
}
