/*
 * Opens a new journal by building a ProcessJournal of JOURNAL type with the "P" code and handing
 * it to Loader together with the ifrmJournal frame class.
 */
package ie.galrirel.action.purchases.file.filenew;

import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class JournalAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{
		ProcessJournal thisJournal = new ProcessJournal(ProcessJournal.JOURNAL, "P");
		Loader.load(ifrmJournal.class, ProcessJournal.class, thisJournal);
	}
}
