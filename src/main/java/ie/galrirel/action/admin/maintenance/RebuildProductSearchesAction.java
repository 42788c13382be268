package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildProductSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of RebuildProductSearches and runs it in the DlgProgressMonitor monitor
 * 
 *     Filename RebuildProductSearchesAction.java
 */
public class RebuildProductSearchesAction extends BaseAction
{
	/**
	 * Every invocation hands the monitor a new RebuildProductSearches instead of reusing one from
	 * an earlier run.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildProductSearches() );
	}
}
