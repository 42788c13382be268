package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildSupplierSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of RebuildSupplierSearches and runs it in the DlgProgressMonitor monitor
 * 
 *     Filename RebuildSupplierSearchesAction.java
 */
public class RebuildSupplierSearchesAction extends BaseAction
{	
	/**
	 * A fresh RebuildSupplierSearches is passed on every invocation, rather than one instance kept
	 * in a field.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildSupplierSearches() );
	}
}
