package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.sales.ProcessCompleteCreditNotes;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.awt.event.ActionEvent;

/**
 * Execute action for processing complete credit notes.
 */

public class CompleteCreditNotesAction extends BaseAction
{   
	/**
	 * Process complete credit notes
	 */

	public void doAction(ActionEvent e)
	{

			// Runs the complete credit notes processing task with a progress dialog.
			DlgProgressMonitor progressMonitor = new DlgProgressMonitor();			
			progressMonitor.run(new ProcessCompleteCreditNotes());
	}
	
}
