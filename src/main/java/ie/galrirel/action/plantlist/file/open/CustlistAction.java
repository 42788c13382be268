/*
 * Creates the customer list edit dialog inside a SwingWorker subclass, then shows it from the
 * worker's finished step.
 */
package ie.galrirel.action.plantlist.file.open;

import ie.galrirel.accounts.salesUI.dlgEditCustomerList;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CustlistAction extends BaseAction 
{
	public void doAction(ActionEvent e)
	{
		// A new Load worker is created and started on every invocation.
		new Load().start();
	}

	////////////// Load task ///////////////////////////////

	public class Load extends SwingWorker 
	{
		/**
		 * Set by construct and read by finished, so finished only shows a dialog that construct
		 * has built.
		 */
		private dlgEditCustomerList thisDlg = null;

		public Object construct() 
		{
			thisDlg = new dlgEditCustomerList();
			// The null result is not used, because finished reads the dialog from the field.
			return null;
		}

		public void finished() 
		{
			// Skips showing the dialog if construct never assigned the field.
			if(thisDlg != null) 
			{
				thisDlg.showMe();
			}
		}
	}
}
