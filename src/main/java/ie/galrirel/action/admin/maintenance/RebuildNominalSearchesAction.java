package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildNominalSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of RebuildNominalSearches and runs it in the DlgProgressMonitor monitor
 * 
 *     Filename RebuildNominalSearchesAction.java
 */
public class RebuildNominalSearchesAction extends BaseAction
{
	/**
	 * Every invocation hands the monitor a new RebuildNominalSearches instead of reusing one from
	 * an earlier run.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildNominalSearches() );
	}
}
