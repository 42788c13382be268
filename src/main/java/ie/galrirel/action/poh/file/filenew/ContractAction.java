/*
 * Registers the Alt+Shift+C action that opens a new contract editor. doAction starts a Load
 * DCSSwingWorker with go(). nonGui builds a ProcessNewContract session and its
 * ifrmBusinessDocumentEditor into the ifrm field, and postGui shows that editor when the field was
 * set. Unlike the new invoice, order, off-hire and return actions, this editor is created with
 * setRepeat(true).
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.torletec.hire.ProcessNewContract;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * File > New > Contract ...
 *
 */
public class ContractAction extends BaseAction{

    public ContractAction(){
        putValue(Action.NAME, "Contract");
        putValue(Action.LARGE_ICON_KEY, Icons.CONTRACT_LARGE);
        putValue(Action.SMALL_ICON, Icons.CONTRACT_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "New Contract... [Alt+Shift+C]");
        // Summing the two distinct mask bits equals OR-ing them: Alt 512 plus Shift 64 gives 576.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
    }

    public void doAction(ActionEvent e) {
        new Load().go();
    }

    public class Load extends DCSSwingWorker{
        private ifrmBusinessDocumentEditor ifrm;

        public Void nonGui() {
            ProcessNewContract thisSession = new ProcessNewContract();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            ifrm.setRepeat(true);
            return null;
        }

        public void postGui() {
            if (ifrm != null){
                ifrm.showMe(false);
            }
        }
        
    }

}
