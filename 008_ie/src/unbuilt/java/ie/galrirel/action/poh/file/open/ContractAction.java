/*
 * Opens a document search frame for modifying contracts. A SwingWorker's construct wraps a
 * ProcessModifyContract session in an ifrmFindDocument. finished then shows that frame with the
 * no-argument showMe, unlike the editors opened by the new-document actions.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyContract;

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
		 * Stays null until construct assigns it, and finished checks this before showing anything.
		 */
		private ifrmFindDocument ifrm = null;
    
    	/**
    	 * Method construct.
    	 * @return Object
    	 */
    	public Object construct() {
        	// The session is held through its BusinessProcess type, because only that type is
        	// needed to build the search frame.
        	BusinessProcess thisSession = new ProcessModifyContract();   	
        	ifrm = ifrmFindDocument.newIFrame(thisSession);
        	return null;
    	}

		public void finished() 
        {
            if( ifrm != null ) 
            {
          	  ifrm.showMe();
            }
        }
	}
	
	

}
