/*
 * Starts a new job session, applies the configured default service location and, if set, the
 * default cash customer, then opens the session in the business document editor.
 */
package ie.galrirel.action.workshop;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.process.ProcessNewJob;

import java.awt.event.ActionEvent;

public class NewCustomerJobAction extends BaseAction 
{
	private ifrmBusinessDocumentEditor ifrm = null ;
	
	  
	public void doAction(ActionEvent e) 
	{
		ProcessNewJob thisSession = new ProcessNewJob();
		
		// Load Default Location
 		if (SystemConfiguration.defaultServiceLocation() != 0)
			thisSession.getDocument().setLocation(SystemConfiguration.defaultServiceLocation());
		
		// Default customer 
		if( SystemConfiguration.isInvoiceDefaultCashCustomer() )
			thisSession.loadDefaultCashCustomer();
		
		// Each call replaces the editor held in the ifrm field.
		ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		ifrm.setRepeat(true);
		ifrm.setPOH(true);
		ifrm.setDisplayDocNumber(false);
		ifrm.showMe(false);		
		
	}
}
