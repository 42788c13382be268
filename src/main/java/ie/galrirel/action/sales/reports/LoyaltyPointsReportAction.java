/*
 * Menu action that logs a message and hands the IfrmLoyaltyPointsEnquiry class to Loader.load; it
 * also declares a nested SwingWorker subclass, Load.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.loyaltyPoints.IfrmLoyaltyPointsEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.ProcessModifyContract;

import java.awt.event.ActionEvent;

public class LoyaltyPointsReportAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		Helper.info("Loading loyalty Points Report");
		
		Loader.load(IfrmLoyaltyPointsEnquiry.class);		
	}
	
	/**
	 * The worker's construct step builds a ProcessModifyContract and returns null, and finished
	 * calls showMe only when the ifrm field is non-null.
	 */
	public class Load extends SwingWorker 
	{
		private IfrmLoyaltyPointsEnquiry ifrm = null;

		public Object construct() 
		{ 
			new ProcessModifyContract();
			return null; 
		}

		public void finished() 
		{
			if( ifrm != null )
				ifrm.showMe();
		}
	}
}
