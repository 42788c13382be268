/*
 * Creates a journal process of type JOURNAL with "S" as its second argument, then passes the frame
 * class, process class and that instance to Loader.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class JournalAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ProcessJournal thisJournal = new ProcessJournal(ProcessJournal.JOURNAL, "S");
	    Loader.load(ifrmJournal.class, ProcessJournal.class, thisJournal);
    }
}
