package ie.torletec.maintenance;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;

import java.util.List;

/**
 * Rebuilds the full text search words of every row of one kind (customers, suppliers, ...): for
 * each row its createSearchWords() deletes its old words and stores the current ones. The whole
 * rebuild is one transaction, rolled back if it fails or the user cancels it.
 */
public abstract class AbstractRebuildSearches implements IMonitorableTask
{
	/**
	 * @return what is rebuilt, e.g. "Customer searches"
	 */
	protected abstract String getName();

	/**
	 * @return every row whose search words are rebuilt
	 */
	protected abstract List getItems();

	/**
	 * Rebuilds the search words of one row.
	 */
	protected abstract void rebuild(Object item);

	public void run(IProgressMonitor monitor)
	{
		monitor.changeMessage("Loading " + getName().toLowerCase() + "...");
		String transaction = "Rebuild " + getName();
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			success = rebuildAll(monitor);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
			monitor.taskFinished();
		}
	}

	/**
	 * Rebuilds every row, reporting progress to the monitor without starting or finishing its
	 * task.
	 *
	 * @return false when the user cancelled
	 */
	boolean rebuildAll(IProgressMonitor monitor)
	{
		List items = getItems();
		monitor.taskStarted("Rebuilding " + getName().toLowerCase(), items.size());
		for (int i = 0; i < items.size(); i++)
		{
			if (monitor.isCancelled())
			{
				return false;
			}
			monitor.changeMessage(getName() + ": " + (i + 1) + " of " + items.size());
			rebuild(items.get(i));
			monitor.setWorkDone(i + 1);
		}
		return true;
	}
}
