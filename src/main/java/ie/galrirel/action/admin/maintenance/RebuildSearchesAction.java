package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of <code>RebuildSearches</code> and runs it in the DlgProgressMonitor monitor
 * 
 */
public class RebuildSearchesAction extends BaseAction
{
	/**
	 * Each invocation passes a fresh RebuildSearches task; no task instance is kept between runs.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildSearches() );
	}
}
