/*
 * Opens an editor for a new simple credit note. A SwingWorker creates the ProcessCreditNoteSimple
 * session and its ifrmBusinessDocumentEditor in construct and turns repeat on. finished shows the
 * frame only if it was created.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

/**
 *
 * Action. 
 * 
 *
 */
public class CreditNoteAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
		new Load().start();
	}
	
	public class Load extends SwingWorker {
		
		/**
		 * Kept as a field so that finished can show the frame that construct built, and it stays
		 * null if construct never assigned it.
		 */
		private ifrmBusinessDocumentEditor newFrame;
	
		public Object construct() 
    	{
    		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple();   	
    		newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
     		newFrame.setRepeat(true);
    			return null;
    	}
    	public void finished() 
    	{
    		if( newFrame != null) 
    		{
    			newFrame.showMe(false);
    		}
    	}
	}
}
