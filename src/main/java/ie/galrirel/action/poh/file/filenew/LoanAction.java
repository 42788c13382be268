/*
 * Action for a new loan document. The constructor sets its label, contract icons, tooltip and the
 * Alt+Shift+L shortcut. Firing it calls go on a DCSSwingWorker subclass rather than start on
 * SwingWorker. nonGui builds a ProcessNewLoan session and its editor and keeps the editor in a
 * field, and postGui shows that editor if it was created.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.torletec.hire.ProcessNewLoan;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class LoanAction extends BaseAction
{
    public LoanAction()
    {
        putValue(Action.NAME, "Loan");
        putValue(Action.LARGE_ICON_KEY, Icons.CONTRACT_LARGE);
        putValue(Action.SMALL_ICON, Icons.CONTRACT_SMALL);
        putValue(Action.SHORT_DESCRIPTION, "New Loan... [Alt+Shift+L]");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
    }

    public void doAction(ActionEvent e)
    {
        new Load().go();
    }

    public class Load extends DCSSwingWorker
    {
        private ifrmBusinessDocumentEditor ifrm;

        public Void nonGui()
        {
            ProcessNewLoan thisSession = new ProcessNewLoan();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
            // Loan is the only new-document action shown here that turns repeat on for its editor;
            // the breakdown, invoice and off-hire editors set it to false.
            ifrm.setRepeat(true);
            return null;
        }

        public void postGui()
        {
            if (ifrm != null)
                ifrm.showMe(false);
        }
    }
}
