/*
 * Registers the Alt+Shift+O action that opens a document search for existing contracts. doAction
 * starts a Load worker. construct creates a ProcessModifyContract, passes it as a BusinessProcess
 * to ifrmFindDocument.newIFrame and keeps the result in ifrm. finished then shows the search frame
 * with the no-argument showMe.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyContract;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * File > Open > Contract ...
 * 
 */
public class ContractAction extends BaseAction {

    public ContractAction() {
        putValue(Action.NAME, "Contract");
        putValue(Action.LARGE_ICON_KEY, Icons.CONTRACT_LARGE);
        putValue(Action.SMALL_ICON, Icons.CONTRACT_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "Open Contract.. [Alt+Shift+O]");
        // Alt 512 plus Shift 64 makes 576, because adding distinct bits equals OR-ing them.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
    }

    public void doAction(ActionEvent e) {
        new Load().start();
    }

    public class Load extends SwingWorker {

        private ifrmFindDocument ifrm = null;

        public Object construct() {
            BusinessProcess thisSession = new ProcessModifyContract();
            ifrm = ifrmFindDocument.newIFrame(thisSession);
            return null;
        }

        public void finished() {
            // Nothing is shown when construct never assigned ifrm.
            if (ifrm != null) {
                ifrm.showMe();
            }
        }
    }

}
