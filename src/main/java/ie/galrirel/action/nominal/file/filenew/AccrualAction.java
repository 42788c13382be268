package ie.galrirel.action.nominal.file.filenew;

import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class AccrualAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		// This is the same as JournalAction except that the first argument is 2 instead of 1.
		ProcessJournal thisJournal = new ProcessJournal(
				2, 
				"N");
		
		// Create and load the IFrame
		Loader.load(ifrmJournal.class, ProcessJournal.class, thisJournal);
	}

}
