/*
 * Runs as a monitorable task that completes purchase batches inside one database transaction. It
 * first lists incomplete invoice entries, then credit note entries. For each kind with any
 * entries, it adds every entry to a new ProcessInvoiceBatch, completes that batch and keeps it.
 * Progress is reported against a fixed budget. When enabled, a message box listing each batch as
 * source/number is shown on the Swing event thread, and the work is committed unless the monitor
 * was cancelled. A cancel inside the loops throws CancelException, which rolls back quietly. Any
 * other throwable rolls back and is rethrown, wrapped, on the event thread.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessCompleteBatches implements IMonitorableTask
{
	private boolean displayResult;

	public ProcessCompleteBatches()
	{
		this(true);
	}

	public ProcessCompleteBatches(boolean displayResult)
	{
		setDisplayResult(displayResult);
	}

	private class CancelException extends Exception
	{
		private CancelException()
		{
			super("Cancelled");
		}
	}

	public void run(IProgressMonitor monitor)
	{
		// Budget worked: total 3,000,000. Each query step adds 150,000 (one twentieth). Each loop
		// shares 750,000 (one quarter) across its entries, so 3 invoices get 250,000 each. The
		// integer division remainder is never counted.
		int totalWork = 3000000;
		int workToDoQuery = totalWork / 20;
		int workToDoLoop = totalWork / 4;
		int progress = 0;

		monitor.taskStarted("Complete Purchase Batches", totalWork);

		DBConnection.startTransaction("complete purchase batches");

		try
		{
			final ArrayList batches = new ArrayList();
			List incompletePledger;
			int workUnit;

			//Create Invoice Batch
			monitor.changeMessage("Searching for invoices");
			incompletePledger = PurchaseLedger.listIncomplete(2, "PI");
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			if(incompletePledger.size() > 0)
			{
				// The size check above guards this division against zero.
				workUnit = workToDoLoop / incompletePledger.size();
				// Invoice batches and their entries are both built with 1. The credit note path
				// uses 2 for both.
				ProcessInvoiceBatch invoiceBatch = new ProcessInvoiceBatch(1);
				int i = 0;
				PurchaseLedger currentPledger;
				for(Iterator iter = incompletePledger.iterator(); iter.hasNext(); )
				{
					currentPledger = (PurchaseLedger) iter.next();
					// The pre-increment gives a 1-based count, e.g. "Completing invoice 1 of 3".
					monitor.changeMessage("Completing invoice " + ++i + " of " + incompletePledger.size());
					invoiceBatch.addInvoice(new ProcessPLedger(currentPledger, 1));
					progress += workUnit;
					monitor.setWorkDone(progress);

					// Checked after each entry is added. The partly built batch is discarded
					// because the catch rolls the transaction back.
					if(monitor.isCancelled())
					{
						throw new CancelException();
					}
				}

				invoiceBatch.complete();
				batches.add(invoiceBatch);
			}

			//Create Credits Batch
			monitor.changeMessage("Searching for credit notes");
			incompletePledger = PurchaseLedger.listIncomplete(11, "PC");
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			if(incompletePledger.size() > 0)
			{
				workUnit = workToDoLoop / incompletePledger.size();
				ProcessInvoiceBatch creditNoteBatch = new ProcessInvoiceBatch(2);
				int i = 0;
				PurchaseLedger currentPledger;
				for(Iterator iter = incompletePledger.iterator(); iter.hasNext(); )
				{
					currentPledger = (PurchaseLedger) iter.next();
					monitor.changeMessage("Completing Credit Note " + ++i + " of " + incompletePledger.size());
					creditNoteBatch.addInvoice(new ProcessPLedger(currentPledger, 2));
					progress += workUnit;
					monitor.setWorkDone(progress);

					if(monitor.isCancelled())
					{
						throw new CancelException();
					}
				}

				creditNoteBatch.complete();
				batches.add(creditNoteBatch);
			}

			// Progress is set outright to 1,000,000, not added to the running total.
			monitor.setWorkDone(totalWork / 3);

			if(monitor.isCancelled())
			{
				throw new CancelException();
			}

			String batchString = "";
			ProcessInvoiceBatch currentBatch;
			for(Iterator iter = batches.iterator(); iter.hasNext(); )
			{
				currentBatch = (ProcessInvoiceBatch) iter.next();
				// The separator goes only between entries, so two batches read "source/number,
				// source/number".
				if(batchString.length() > 0)
				{
					batchString += ", ";
				}

				batchString = batchString + currentBatch.getSource() + '/' + currentBatch.getBatchNumber();
			}

			if (isDisplayResult())
			{
				final String message = batches.size() == 0 ?
						"Job Completed.  No batches were created" : "Job Completed.  Batch Number(s) " + batchString;
				// invokeAndWait keeps this thread waiting until the message box call returns on
				// the event thread, so commit or rollback happens afterwards.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						Helper.msgBoxI(null, message, "Completed");
					}
				});
			}

			// A cancel that arrives after the loops, for instance while the message is shown, is
			// handled here by rollback rather than by exception.
			if(!monitor.isCancelled())
			{
				DBConnection.commit("complete purchase batches");
			}
            else
			{
				DBConnection.rollback("complete purchase batches");
			}

			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			monitor.taskFinished();
		}
		catch(CancelException cancelexc)
		{ // if a cancel job exception occurs, we cancel without making a big deal about it
			// On this path taskFinished is never called and no message is shown.
			DBConnection.rollback("complete purchase batches");
		}
		catch(final Throwable t)
		{
			DBConnection.rollback("complete purchase batches");

			// The failure is rethrown on the event thread via invokeLater, so this method itself
			// returns normally. t is final so the runnable can capture it.
			SwingUtilities.invokeLater(
				new Runnable()
				{
				public void run()
				{
					throw new JDataRuntimeException("Could not complete purchase batches", t);
				}
			});
		}
	}

	public boolean isDisplayResult()
	{
		return displayResult;
	}

	public void setDisplayResult(boolean displayResult)
	{
		this.displayResult = displayResult;
	}
}
