/*
 * Completes purchase batches by passing a new ProcessCompleteBatches task to the run method of a
 * new DlgProgressMonitor; both are created fresh on every invocation.
 */
package ie.galrirel.action.purchases.procedures;

import ie.galrirel.accounts.purchases.ProcessCompleteBatches;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.awt.event.ActionEvent;

public class CompleteBatchesAction extends BaseAction 
{
	public void doAction(ActionEvent e) 
	{			
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		progressMonitor.run(new ProcessCompleteBatches());
	}
}
