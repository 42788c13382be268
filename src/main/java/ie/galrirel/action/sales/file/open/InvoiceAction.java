/*
 * Opens the find-document frame for a new ProcessModifyInvoice session, showing it only when
 * newIFrame returns a non-null frame.
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class InvoiceAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ifrmFindDocument ifrm = null;
	    ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
  		 ifrm = ifrmFindDocument.newIFrame(thisSession);
  		 if(ifrm != null)
  			 ifrm.showMe();
    }
}
