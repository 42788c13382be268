/*
 * Builds the invoice consolidation wizard frame in a DCSSwingWorker's nonGui step, then shows it
 * in postGui.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.consolidate.wizard.ui.InvoiceConsolidationWizardIFrame;

import java.awt.event.ActionEvent;

public class ConsolidationReportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		// Load the invoice consolidation wizard in the background
		new Loader().go();
	}

	public class Loader extends DCSSwingWorker
	{
		/**
		 * Set by nonGui and read by postGui. It is null until nonGui has run.
		 */
		private InvoiceConsolidationWizardIFrame frame = null;
		
		public Void nonGui()
		{
			frame = new InvoiceConsolidationWizardIFrame(false);
			
			return null;
		}
		
		public void postGui()
		{
			frame.showMe(false);
		}
	}
}
