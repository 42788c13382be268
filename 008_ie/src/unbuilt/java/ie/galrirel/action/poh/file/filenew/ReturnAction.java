/*
 * Opens an editor for a return. A SwingWorker creates a ProcessReturn session and its
 * ifrmBusinessDocumentEditor in construct. It sets repeat to false, and finished shows the frame
 * only when construct left it non-null.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessReturn;

import java.awt.event.ActionEvent;

/**
 *
 * Action. 
 * 
 *
 */
public class ReturnAction extends BaseAction {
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
            ProcessReturn thisSession = new ProcessReturn();
            ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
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
