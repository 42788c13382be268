/*
 * Opens a simple invoice editor. A SwingWorker creates a ProcessInvoiceSimple session and an
 * ifrmBusinessDocumentEditor for it in construct. It sets repeat to false, and finished shows the
 * frame only when construct left it non-null.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

/**
 *
 * Action. 
 * 
 *
 */
public class InvoiceAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
			new Load().start();
	}
	public class Load extends SwingWorker {
	/**
	 * Starts as null and is only set by construct, so the null check in finished decides whether
	 * anything is shown.
	 */
	private ifrmBusinessDocumentEditor ifrm = null	;
		public Object construct() 
        {
            ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            // Repeat is off here, while the contract editor in this package turns it on.
            ifrm.setRepeat(false);
            return null;
        }
        public void finished() 
        {
            if(ifrm != null) 
            {
            	ifrm.showMe(false);
            }
        }
	}
}
