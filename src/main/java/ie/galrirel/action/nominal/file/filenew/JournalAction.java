package ie.galrirel.action.nominal.file.filenew;

import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class JournalAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		// This is the same as AccrualAction except that the first argument is 1 instead of 2.
		ProcessJournal thisJournal = new ProcessJournal(
				1, 
				"N");
		
		// Create and load the IFrame
		Loader.load(ifrmJournal.class, ProcessJournal.class, thisJournal);
	}

}
