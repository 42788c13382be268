/*
 * Opens an editor for a new contract. A SwingWorker builds the ProcessNewContract session and its
 * ifrmBusinessDocumentEditor in construct. It turns repeat on, and finished shows the frame if one
 * was built.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewContract;

import java.awt.event.ActionEvent;

/**
 *
 * Action. 
 * 
 *
 */
public class ContractAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
		new Load().start();
	}
	public class Load extends SwingWorker {
		/**
		 * Kept as a field because construct creates the frame and finished then shows it.
		 */
		private ifrmBusinessDocumentEditor ifrm;
		public Object construct()
		{
			ProcessNewContract thisSession = new ProcessNewContract();
			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			ifrm.setRepeat(true);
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
