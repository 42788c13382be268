package ie.galrirel.action.nominal.file.filenew;

import ie.galrirel.accounts.nominal.ProcessRecurringJournal;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class RecurringJournalAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) 
    {
        new Load().start();
    }

    /**
     * Builds the frame in construct and shows it later in finished.
     */
    public class Load extends SwingWorker
    {
        ifrmJournal ifrm;

        public Object construct()
        {
            // The recurring journal process is built with a null argument.
            ProcessRecurringJournal thisJournal = new ProcessRecurringJournal(null);

            ifrm = ifrmJournal.newIFrame(thisJournal);
            return null;
        }
        
        public void finished()
        {
            // Show the entry frame once it has been built
            if (ifrm != null)
            {
                ifrm.showMe(false);
            }
        }
    }
}
