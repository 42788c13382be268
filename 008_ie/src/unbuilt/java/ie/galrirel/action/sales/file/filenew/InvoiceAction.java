/*
 * Opens a simple invoice editor inside doAction itself, with no SwingWorker. It builds a
 * ProcessInvoiceSimple session, constructs the editor directly, turns repeat on and shows it.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 *
 * InvoiceAction. 
 * 
 *
 */
public class InvoiceAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
    	ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
    	ifrmBusinessDocumentEditor ifrm = new ifrmBusinessDocumentEditor(thisSession);
    	ifrm.setRepeat(true);
    	ifrm.showMe(false);
	}
}
