/*
 * Opens a new customer-order editor; the constructor sets no name, icon or shortcut. A Load
 * worker's construct creates a ProcessNewCustOrder session and its ifrmBusinessDocumentEditor with
 * repeat off, storing the editor in ifrm, and finished shows it.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewCustOrder;

import java.awt.event.ActionEvent;

/**
 * File > New > Order ... - user adds a new Customer Order
 * 
 */
public class OrderAction extends BaseAction {

    public OrderAction() {
        // no attributes
    }

    public void doAction(ActionEvent e) {
        new Load().start();
    }

    public class Load extends SwingWorker {

        private ifrmBusinessDocumentEditor ifrm = null;

        public Object construct() {
            ProcessNewCustOrder thisSession = new ProcessNewCustOrder();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            ifrm.setRepeat(false);
            return null;
        }

        public void finished() {
            // Showing is skipped when construct did not get as far as assigning ifrm.
            if (ifrm != null) {
                ifrm.showMe(false);
            }
        }
    }

}
