/*
 * Opens a new off-hire editor from the menu, setting no name, icon or shortcut. A Load worker
 * builds a ProcessOffHire session and its ifrmBusinessDocumentEditor in construct, with repeat
 * off, and finished shows that editor.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessOffHire;

import java.awt.event.ActionEvent;

/**
 * File > New > Off Hire ...
 *
 */
public class OffHireAction extends BaseAction {

    public OffHireAction() {
        // no attributes
    }

    public void doAction(ActionEvent e) {
        new Load().start();
    }

    public class Load extends SwingWorker {

        private ifrmBusinessDocumentEditor ifrm = null;

        public Object construct() {
            ProcessOffHire thisSession = new ProcessOffHire();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            ifrm.setRepeat(false);
            return null;
        }

        public void finished() {
            // ifrm is still null if construct stopped before the assignment, and then nothing is
            // shown.
            if (ifrm != null) {
                ifrm.showMe(false);
            }
        }
    }

}
