/*
 * Opens the customer list editor through a SwingWorker. doAction only starts a Load, whose
 * construct builds the dialog and whose finished shows it.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.dlgEditCustomerList;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CustomerListsAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private dlgEditCustomerList thisDlg = null;
		
		@Override
		public Object construct()
		{
			thisDlg = new dlgEditCustomerList();
			
			return null;
		}
		
		@Override
		public void finished()
		{
			// thisDlg stays null if construct did not get as far as assigning it, and then nothing
			// is shown.
			if( thisDlg != null )
			{
				thisDlg.showMe();
			}
		}
	}
}
