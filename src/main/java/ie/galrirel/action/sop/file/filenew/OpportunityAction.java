/*
 * Opens a new opportunity in the business document editor. doAction starts a Load worker. Its
 * construct builds a ProcessNewOpportunity session, may fill in a default cash customer, and makes
 * the editor frame, which finished then shows.
 */
package ie.galrirel.action.sop.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessNewOpportunity;

import java.awt.event.ActionEvent;

public class OpportunityAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm = null;
		
		public Load()
		{
			
		}
		
		@Override
		public Object construct()
		{
			ProcessNewOpportunity thisSession = new ProcessNewOpportunity();
			
			// The default cash customer is loaded only when useDefCashCustPOHNewQuote returns
			// true, and before newIFrame, so the editor receives the session already holding that
			// customer.
			if(SystemConfiguration.useDefCashCustPOHNewQuote()){			    
				thisSession.loadDefaultCashCustomer();
			}
			
			ifrm = ifrmBusinessDocumentEditor.newIFrame( thisSession );
			
			return null;
		}
		
		@Override
		public void finished()
		{
			if( ifrm != null )
			{
				ifrm.showMe(false);
			}
		}
	}
}
