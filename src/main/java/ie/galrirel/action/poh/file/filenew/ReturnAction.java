/*
 * Registers the Alt+Shift+R action that opens a new return editor. doAction starts a Load worker
 * whose construct builds a ProcessReturn session and its ifrmBusinessDocumentEditor with repeat
 * off, keeping the editor in ifrm. finished then shows that editor.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessReturn;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * File > New > Return ...
 *
 */
public class ReturnAction extends BaseAction {

    public ReturnAction() {
        putValue(Action.NAME, "Return");
        putValue(Action.LARGE_ICON_KEY, Icons.RETURN_LARGE);
        putValue(Action.SMALL_ICON, Icons.RETURN_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "New Return... [Alt+Shift+R]");
        // Alt 512 plus Shift 64 gives 576, the same as OR-ing the two distinct bits.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
    }

    public void doAction(ActionEvent e) {
        new Load().start();
    }

    public class Load extends SwingWorker {

        private ifrmBusinessDocumentEditor ifrm = null;

        public Object construct() {
            ProcessReturn thisSession = new ProcessReturn();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            ifrm.setRepeat(false);
            return null;
        }

        public void finished() {
            // ifrm is null when construct ended before the assignment, and then no frame is shown.
            if (ifrm != null) {
                ifrm.showMe(false);
            }
        }
    }

}
