/*
 * Starts a background worker that builds a credit-note editor frame around a new
 * ProcessCreditNoteSimple session, with document-number display on. The worker shows that frame
 * once it finishes.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CreditNoteAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor newFrame;
		
		public Object construct()
		{
			 ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple();
			 newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			 newFrame.setDisplayDocNumber(true);
			return null;
		}
		
		public void finished()
		{
			// newFrame stays null until construct assigns it, so this check skips showing when no
			// frame was built.
			if(newFrame != null)
			{
				newFrame.showMe(false);
			}
		}
	}
}
