/*
 * Opens a new quotation editor: doAction starts a Load worker whose construct step builds a
 * ProcessNewQuotation session and its editor frame, and whose finished step shows that frame.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewQuotation;

import java.awt.event.ActionEvent;

/**
 * Create a new quotation.
 */

public class QuotationAction extends BaseAction
{
	/**
	 *  open a new quotation (document) window.
	 */
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

public class Load	extends SwingWorker
{
	/**
	 * Set by construct and read by finished, so finished must run after construct.
	 */
	private ifrmBusinessDocumentEditor ifrm = null;

	public Object construct()
	{
		ProcessNewQuotation thisSession = new ProcessNewQuotation();
		ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		return null;
	}

	public void finished()
	{
		// Nothing is shown if newIFrame returned null.
		if (ifrm != null)
		{
			ifrm.showMe(false);
		}
	}
}
}
