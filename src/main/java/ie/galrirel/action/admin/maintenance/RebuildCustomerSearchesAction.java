package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildCustomerSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of RebuildCustomerSearches and runs it in the DlgProgressMonitor monitor
 * 
 *     Filename RebuildCustomerSearchesAction.java
 */
public class RebuildCustomerSearchesAction extends BaseAction
{
	/**
	 * A fresh RebuildCustomerSearches is passed on every invocation, rather than one instance kept
	 * in a field.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildCustomerSearches() );
	}
}
