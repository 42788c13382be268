/*
 * Opens a new quotation in the business document editor. doAction starts a Load worker. Its
 * construct builds a ProcessNewQuotation session, may add a default cash customer, and creates the
 * editor frame, which finished shows.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewQuotation;

import java.awt.event.ActionEvent;

public class QuotationAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		new Load().start();
	}

	public class Load extends SwingWorker {
		private ifrmBusinessDocumentEditor ifrm = null;

		public Load() {

		}

		@Override
		public Object construct() {
			ProcessNewQuotation thisSession = new ProcessNewQuotation();

			// The customer is loaded only when useDefCashCustPOHNewQuote returns true, and before
			// newIFrame is called, so the editor starts from a session that already holds it.
			if (SystemConfiguration.useDefCashCustPOHNewQuote()) {
				thisSession.loadDefaultCashCustomer();
			}

			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);

			return null;
		}

		@Override
		public void finished() {
			if (ifrm != null) {
				ifrm.showMe(false);
			}
		}
	}
}
