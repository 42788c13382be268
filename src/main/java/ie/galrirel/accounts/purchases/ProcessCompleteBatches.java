package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This JOB completes all outstanding purchase invoices and credit notes
 * into nominal batches.
 * The Job is monitorable to give feedback on its progress.
 */
public class ProcessCompleteBatches implements IMonitorableTask
{
	private boolean displayResult;
	// Set only for a rebuild of one nominal batch.
	private String source = null;
	private int batch = 0;
	private String statusText = null;

	public ProcessCompleteBatches()
	{
		this(true);
	}
	public ProcessCompleteBatches(boolean displayResult)
	{
		setDisplayResult(displayResult);
	}

	/**
	 * A job that rebuilds the nominal batch source/batch from its purchase ledger entries; aStatus
	 * is the verify status that called for the rebuild.
	 */
	public ProcessCompleteBatches(boolean displayResult, String source, int batch, String aStatus)
	{
		this(displayResult);
		this.source = source;
		this.batch = batch;
		this.statusText = aStatus;
	}

	public void run(IProgressMonitor monitor)
	{
		if (source != null)
		{
			rebuildBatch(monitor);
			return;
		}
		// Progress scale: each of the two queries counts 150000 (1/20) and each of the two loops
		// counts 750000 (1/4). The last step jumps to the full 3000000.
		final int totalWork = 3000000;
		final int workToDoQuery = totalWork / 20; // query
		final int workToDoLoop =  totalWork / 4; // loop all invoices
		int progress = 0;
		monitor.taskStarted("Complete Purchase Batches", totalWork);
		// One outer transaction covers both batches, so a cancel or error rolls back the invoices
		// and the credit notes together.
		DBConnection.startTransaction("complete purchase batches");
		try
		{
			// update Invoices
			ArrayList batches = new ArrayList();
			monitor.changeMessage("Searching for invoices");
			List incompletePledger = PurchaseLedger.listIncomplete(2, "PI");
			// Account for the query in the progress
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
		
			 // With no incomplete invoices no batch is made, so batches can stay empty and the
			 // message reports that no batches were created.
			 if (incompletePledger.size() > 0)
			 {
				 // Integer division. With 7 invoices each one counts 107142, so the loop adds
				 // 749994 rather than 750000. The size check above rules out division by zero.
				 int workUnit = workToDoLoop / incompletePledger.size();
				 // One batch object takes every invoice. Its nominal batch header is only created
				 // when the first invoice is added.
				 ProcessInvoiceBatch invoiceBatch = new ProcessInvoiceBatch(1);
				 
				 int i = 0;
				 PurchaseLedger currentPledger = null;
				 for (Iterator iter = incompletePledger.iterator(); iter.hasNext();)
				 {
					 currentPledger = (PurchaseLedger) iter.next();
					 monitor.changeMessage("Completing invoice " + (++i) +" of " + incompletePledger.size());
					 invoiceBatch.addInvoice(new ProcessPLedger(currentPledger, ProcessPLedger.MODE_INVOICE));
					 progress += workUnit;
					 monitor.setWorkDone(progress);
					 // Cancel is checked after each invoice has been posted. The CancelException
					 // skips complete() and rolls back the outer transaction.
					 if (monitor.isCancelled())
						 throw new CancelException();
				 }
				 invoiceBatch.complete();
				 // add all completed batches to a batch list
				 batches.add(invoiceBatch);
			 }
			 
			 // do the same for credit notes
			 monitor.changeMessage("Searching for credit notes");
			 incompletePledger = PurchaseLedger.listIncomplete(11, "PC");
			 progress += workToDoQuery;
			 monitor.setWorkDone(progress);
			 
			 if (incompletePledger.size() > 0)
			 {
				 int workUnit = workToDoLoop / incompletePledger.size();
				 ProcessInvoiceBatch creditNoteBatch = new ProcessInvoiceBatch(2);
				 int i = 0;
				 PurchaseLedger currentPledger = null;
				 for (Iterator iter = incompletePledger.iterator(); iter.hasNext();)
				 {
					currentPledger = (PurchaseLedger) iter.next();
					monitor.changeMessage("Completing Credit Note " + (++i) +" of " + incompletePledger.size());
					creditNoteBatch.addInvoice(new ProcessPLedger(currentPledger, ProcessPLedger.MODE_CREDITNOTE));
					progress += workUnit;
					monitor.setWorkDone(progress);
					if (monitor.isCancelled())
						throw new CancelException();
				}
				creditNoteBatch.complete();
				batches.add(creditNoteBatch);
			}
			 // progress update to 1/3
			 monitor.setWorkDone(totalWork / 3);
			 if (monitor.isCancelled())
				 throw new CancelException();

			 // Now build up a string of the completed batch numbers
			 String batchString = "";
			 for (Iterator iter = batches.iterator(); iter.hasNext();)
			 {
				 ProcessInvoiceBatch currentBatch = (ProcessInvoiceBatch) iter.next();
				 if (batchString.length() > 0)
					 batchString += ", ";
				 
				 // Builds a list such as "PI/123, PC/124" from each batch's source and number.
				 batchString += currentBatch.getSource() + '/' + currentBatch.getBatchNumber();
			 }
			
			 if (isDisplayResult())
			 {
				 final String message = batches.size() == 0 ? 
							 "Job Completed.  No batches were created" : "Job Completed.  Batch Number(s) " + batchString;
				 // If complete successful, inform user of this with all batch numbers
				 SwingUtilities.invokeAndWait(
					new Runnable()
					{
						public void run()
						{
							Helper.msgBoxI(null, message, "Completed");
						}
					});
			 }	
			 // A cancel made while the dialog was open still leads to a rollback.
			 if (monitor.isCancelled() == false)
				 DBConnection.commit("complete purchase batches");
			 else
				 DBConnection.rollback("complete purchase batches");
			 monitor.changeMessage("Completed");
			 monitor.setWorkDone(totalWork);
			 monitor.taskFinished();
		}
		catch (CancelException cancelexc)
		{
			DBConnection.rollback("complete purchase batches");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("complete purchase batches");
			final Throwable finalThrowable = t;
			// The failure is rethrown on the event dispatch thread, not this one, and run()
			// returns normally.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new JDataRuntimeException("Could not complete purchase batches", finalThrowable);
				}
			});
			
		}
	}
	/**
	 * Deletes the transactions of the nominal batch and posts its purchase ledger entries again,
	 * one nominal batch per period: the batch itself takes the first period met, and entries of
	 * any other period move to a new batch of that period. All of it is one database transaction.
	 */
	private void rebuildBatch(IProgressMonitor monitor)
	{
		final String transaction = "Rebuilding batch: " + source + "/" + batch;
		monitor.taskStarted(transaction + " " + statusText, 100);
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			List ledgers = PurchaseLedger.listByBatch(source, batch);
			NominalBatch nominalBatch;
			try
			{
				nominalBatch = NominalBatch.findbyBatch(source, batch);
				nominalBatch.deleteBatch(false);
			}
			catch (JDataNotFoundException e)
			{
				nominalBatch = new NominalBatch(source, "P", SystemInfo.getDepot().getCod());
				nominalBatch.setSeq(batch);
			}
			ProcessInvoiceBatch poster = new ProcessInvoiceBatch("PC".equals(source) ? 2 : 1);
			HashMap batches = new HashMap();
			for (int i = 0; i < ledgers.size() && !monitor.isCancelled(); i++)
			{
				PurchaseLedger pl = (PurchaseLedger) ledgers.get(i);
				String period = new Period(pl.getPeriod()).toString();
				NominalBatch nb = (NominalBatch) batches.get(period);
				if (nb == null)
				{
					nb = batches.isEmpty() ? nominalBatch : new NominalBatch(source, "P", nominalBatch.getLocation());
					nb.setPeriod(pl.getPeriod());
					if (nb.isnullDat())
						nb.setDat(pl.getDat());
					nb.save();
					batches.put(period, nb);
				}
				monitor.changeMessage("Rebuilding " + (i + 1) + " of " + ledgers.size() + " Supp: " + pl.getSupplier() + " Ref: " + pl.getRef());
				pl.setBatch(nb.getSeq());
				pl.save();
				poster.setBatch(nb);
				poster.posttoNominal(new ProcessPLedger(pl, pl.isCreditTX() ? 2 : 1), ProcessInvoiceBatch.REBUILD);
				monitor.setWorkDone((i + 1) * 100 / ledgers.size());
			}
			for (Iterator iter = batches.values().iterator(); iter.hasNext();)
				((NominalBatch) iter.next()).CompleteBatch();
			success = !monitor.isCancelled();
			if (success && isDisplayResult())
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						Helper.msgBoxI(null, "Job Completed.  Batch " + source + "/" + batch + " rebuilt", "Completed");
					}
				});
			}
		}
		catch (Throwable t)
		{
			final Throwable finalThrowable = t;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new JDataRuntimeException("Could not rebuild purchase batch " + source + "/" + batch, finalThrowable);
				}
			});
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
			monitor.taskFinished();
		}
	}

	/**
	 * Inner class to indicate an interrupt
	 *
	 */
	private class CancelException extends Exception
	{
		/**
		 * A checked exception used only to leave the loops when the monitor reports a cancel.
		 */
		private CancelException()
		{
			super("Cancelled");
		}
	}
	/**
	 * @return Returns the displayResult.
	 */
	public boolean isDisplayResult()
	{
		return displayResult;
	}
	/**
	 * @param displayResult The displayResult to set.
	 */
	public void setDisplayResult(boolean displayResult)
	{
		this.displayResult = displayResult;
	}
}
