/*
 * Opens a new invoice in the business document editor. doAction starts a Load worker whose
 * construct creates a ProcessInvoiceSimple session and its editor frame, and whose finished shows
 * the frame.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class InvoiceAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		new Load().start();
	}
	
	public class Load extends SwingWorker {
		private ifrmBusinessDocumentEditor frame;
		
		public Load() {
		
		}
		
		@Override
		public Object construct() {
			ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
			// Document display is switched on in the session before the editor frame is created
			// from it.
			thisSession.setShowDocuments( true );
			frame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			
			// The frame is flagged with setRepeat(true) here in construct, before finished shows
			// it.
			frame.setRepeat( true );
			return null;
		}
		
		@Override
		public void finished() {
			if (frame != null) {
				frame.showMe(false);
			}
		}
	}
}
