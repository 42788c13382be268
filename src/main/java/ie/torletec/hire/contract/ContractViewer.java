/*
 * Sets the given contract as the document of a new modify-contract process. A DCSSwingWorker then
 * opens the business document editor on that process and switches it to view-only before showing
 * it.
 */
package ie.torletec.hire.contract;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessModifyContract;

/**
 * Opens a contract in the business document editor, view-only (it can be previewed and printed).
 */
public class ContractViewer
{
	public ContractViewer(Chead contract)
	{
		ProcessModifyContract process = new ProcessModifyContract();
		process.setDocument(contract);
		new Loader(process).go();
	}

	private class Loader extends DCSSwingWorker
	{
		private final ProcessModifyContract process;

		public Loader(ProcessModifyContract p)
		{
			this.process = p;
		}

		public Void nonGui()
		{
			// The editor is built, made view-only and shown inside nonGui. This is the worker's
			// only overridden step, so nothing runs after it.
			ifrmBusinessDocumentEditor ibde = ifrmBusinessDocumentEditor.newIFrame(process);
			ibde.viewOnly();
			ibde.showMe(false);
			return null;
		}
	}
}
