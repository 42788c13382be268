package ie.galrirel.action.admin.maintenance;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.maintenance.RebuildPlantSearches;

import java.awt.event.ActionEvent;

/**
 * 
 * Builds an instance of RebuildPlantSearches and runs it in the DlgProgressMonitor monitor
 * 
 *     Filename RebuildPlantSearchesAction.java
 */
public class RebuildPlantSearchesAction extends BaseAction
{
	/**
	 * A fresh RebuildPlantSearches is passed on every invocation, rather than one instance kept in
	 * a field.
	 */
	@Override
	public void doAction(ActionEvent e)
	{
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run( new RebuildPlantSearches() );
	}
}
