/*
 * Asks for a sales period through ChangeSalesPeriodDialog and, if one comes back, runs a
 * ProcessCompleteCreditNotes task for that period under a DlgProgressMonitor.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.sales.ProcessCompleteCreditNotes;
import ie.galrirel.accounts.salesUI.ChangeSalesPeriodDialog;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.awt.event.ActionEvent;

public class CompleteCreditNotesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();

		Period myPeriod = ChangeSalesPeriodDialog.getValue();
		// A null period ends the method here, before any task is built or run.
		if (myPeriod == null) return;

		progressMonitor.run(new ProcessCompleteCreditNotes(myPeriod));

	}
}
