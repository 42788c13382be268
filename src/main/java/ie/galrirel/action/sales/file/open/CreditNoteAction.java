/*
 * Opens the find-document frame for a new ProcessModifyCreditNote session. newIFrame may return
 * null, and in that case nothing is shown.
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.accounts.sales.ProcessModifyCreditNote;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CreditNoteAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ifrmFindDocument ifrm = null;
	    ProcessModifyCreditNote thisSession = new ProcessModifyCreditNote();		 
  		 ifrm = ifrmFindDocument.newIFrame(thisSession);
  		 if(ifrm != null)
  			 ifrm.showMe();
    }
}
