/*
 * Inside a background worker, builds a customer editor for a new, empty Customer and the logged-in
 * depot. When the worker finishes, the editor is shown on the desktop returned by HelperSwing.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.salesUI.ifrmCustomerEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CustomerAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

	public class Load extends SwingWorker
	{
		private ifrmCustomerEditor newCustomer;
		
		public Object construct()
		{
		      // The Customer is created here and handed straight to the editor, so nothing else
		      // holds a reference to it.
		      newCustomer = new ifrmCustomerEditor(new Customer(), SystemInfo.DEPOT_LOGGED_IN);
			return null;
		}
		
		public void finished()
		{
			// Skips showing when construct did not assign the editor.
			if(newCustomer != null)
			{
				newCustomer.showMe(HelperSwing.getDesktop());
			}
		}
	}
}
