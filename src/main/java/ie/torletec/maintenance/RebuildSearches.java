package ie.torletec.maintenance;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;

/**
 * Rebuilds all the full text searches: customers, suppliers, nominals, equipment and products,
 * one after the other, in one transaction that a failure or cancel rolls back.
 */
public class RebuildSearches implements IMonitorableTask
{
	private final AbstractRebuildSearches[] rebuilds =
	{
		new RebuildCustomerSearches(),
		new RebuildSupplierSearches(),
		new RebuildNominalSearches(),
		new RebuildPlantSearches(),
		new RebuildProductSearches()
	};

	public void run(IProgressMonitor monitor)
	{
		String transaction = "Rebuild searches";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			boolean completed = true;
			for (int i = 0; i < rebuilds.length && completed; i++)
			{
				completed = rebuilds[i].rebuildAll(monitor);
			}
			success = completed;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
			monitor.taskFinished();
		}
	}
}
