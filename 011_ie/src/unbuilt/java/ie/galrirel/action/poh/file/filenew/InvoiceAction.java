package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * File > New > Invoice ...
 *
 */
public class InvoiceAction extends BaseAction {

    public InvoiceAction() {
        putValue(Action.NAME, "Invoice");
        putValue(Action.LARGE_ICON_KEY, Icons.INVOICE_LARGE);
        putValue(Action.SMALL_ICON, Icons.INVOICE_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "New Invoice... [Alt+Shift+I]");
        // Adding the two distinct mask bits gives the same value as OR-ing them: Alt 512 plus
        // Shift 64 gives 576.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
    }

    public void doAction(ActionEvent e) {
        new Load().start();
    }

    public class Load extends SwingWorker {

        private ifrmBusinessDocumentEditor ifrm = null;

        @Override
		public Object construct() {
            ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
            // A location of 0 is treated as none configured, so the document keeps the location it
            // was created with.
            if (SystemConfiguration.defaultSalesLocation() != 0) {
                thisSession.getDocument().setLocation(SystemConfiguration.defaultSalesLocation());
            }
            //Get the (optional) default cash customer.
            if (SystemConfiguration.isInvoiceDefaultCashCustomer()){
                thisSession.loadDefaultCashCustomer();
            }
            thisSession.setPOH(true);
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            ifrm.setRepeat(false);
            ifrm.setPOH(true);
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
