/*
 * Posts sales credit notes to the nominal ledger as a monitorable task. run selects the credit
 * notes, either the incomplete ones for a period or those of one source and batch, and prepares a
 * starting nominal batch. It keeps a map of batches keyed by period text, so each credit note's
 * transactions land in the batch for its own period. For each credit note, completeSLedger loads
 * its "CR" document head and adds transactions for the ledger entry, each live rental and sale
 * line, each disposal reversal and the VAT. All work shares one database transaction, which is
 * committed only when the run ends without cancellation or a caught exception.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessReverseDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessCompleteCreditNotes implements IMonitorableTask
{
	/**
	 * When true, run shows a completion message box on the Swing thread before finishing.
	 */
	private boolean displayResult;
	/**
	 * When non-null, run reprocesses the credit notes of this source and batch instead of
	 * searching by period.
	 */
	private String source = null;
	private int batch = 0;
	/**
	 * A value starting with "[REBUILD]" marks the run as a rebuild of an existing batch.
	 */
	private String statusText = "";
	/**
	 * Maps Period.toString() to the batch holding that period's transactions; filled by run and
	 * getNominalBatch.
	 */
	private HashMap nlBatchMap = null;
	/**
	 * The starting batch; its batch number is reported in the completion message.
	 */
	private NominalBatch nominalBatch = null;
	/**
	 * Period searched when source is null; only the Period constructor sets it, so the other
	 * constructors search with a null period.
	 */
	private Period myPeriod = null;

	public ProcessCompleteCreditNotes()
	{
		this(true);
	}

	public ProcessCompleteCreditNotes(Period aPeriod)
	{
		this(true);
		myPeriod = aPeriod;
	}
	
	/**
	 * Used to reprocess an existing batch; aStatus becomes statusText, so a "[REBUILD]" prefix
	 * turns on rebuild handling.
	 */
	public ProcessCompleteCreditNotes(boolean displayResult, String source, int batch, String aStatus)
	{
		this.displayResult = displayResult;
		this.source = source;
		this.batch = batch;
		this.statusText = aStatus;
	}
	
	public ProcessCompleteCreditNotes(boolean displayResult)
	{
		this.displayResult = displayResult;
	}
	
	public void run(IProgressMonitor monitor)
	{
		// Progress scale: one fifth goes to the query, the rest is shared out across the credit
		// notes.
		int totalWork = 1000000;
		int workToDoQuery = 200000;
		int workToDoLoop = 800000;
		int progress = 0;
	
		monitor.taskStarted("Complete Credit Notes", totalWork);

		String transaction = "complete credit notes";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			monitor.changeMessage("Searching for credit notes");
			List incompleteSLedgers = null;
			if (source == null)
				incompleteSLedgers = Sledger.listIncompleteCreditNotes(myPeriod);
			else
			{
				incompleteSLedgers = Sledger.listByBatch(source, batch);
			}
			progress += workToDoQuery;
			monitor.setWorkDone(progress);

			// With no credit notes no batch is created, nominalBatch stays null and the message
			// reports that no batch was created.
			if (incompleteSLedgers.size() > 0)
			{
				// Integer division, e.g. 3 credit notes give 266666 units each; the final
				// setWorkDone(totalWork) absorbs the remainder.
				int workUnit = workToDoLoop / incompleteSLedgers.size();
				// Establish whether this is a re-build or a new batch
				if (source != null)
				{
					try
					{
						// An existing batch has its transactions deleted before reposting; if none
						// exists, a new one is made carrying the requested batch number as seq.
						nominalBatch = NominalBatch.findbyBatch(source, batch);
						nominalBatch.deleteBatch(false);
					}
					catch (JDataNotFoundException j)
					{
						nominalBatch = new NominalBatch(source, "S", SystemInfo.getDepot().getCod());
						nominalBatch.setDat(SystemInfo.getOperatingDate());
						nominalBatch.setSeq(batch);
					}
				}
				else
				// new batch
				{
					// A period run gets a new batch with source "MC" for ledger "S", dated at the
					// operating date.
					nominalBatch = new NominalBatch("MC", "S", SystemInfo.getDepot().getCod());
					nominalBatch.setDat(SystemInfo.getOperatingDate());
					
					nominalBatch.setPeriod(myPeriod);
				}
				// Setup the table of NLbatches, indexed by Period and the starting batch inserted
				nlBatchMap = new HashMap();
				// Seeds the map so credit notes in the starting batch's period are posted to it
				// rather than to a new batch.
				nlBatchMap.put((new Period(nominalBatch.getPeriod())).toString(), nominalBatch);

				int i = 0;
				Iterator iter = incompleteSLedgers.iterator();
				while (iter.hasNext())
				{
					// loop round our list of incomplete sledgers
					Sledger currentSledger = (Sledger) iter.next();
					// Recomputed every pass from statusText, so every credit note in one run gets
					// the same rebuild flag.
					boolean reBuild = false;

					// Establish whether this is a reBuild of a batch, determined by the status text
					if (statusText.startsWith("[REBUILD]"))
						reBuild = true;

					// Has this nominal batch now been assigned a batch number (seq), in which case
					// we are reBuilding a batch
					if (nominalBatch.isPersistent())
					{
						if ((source != null) && (statusText.startsWith("[REBUILD]")))
						{
							// It is this nominal batch which we're now rebuilding
							// so delete it once, before the first credit note is posted
							if (i == 0)
								nominalBatch.deleteBatch(false);

							// If the batch's period is different to the current sledger's,
							// apply the batch's period to the sledger
							if ((new Period(currentSledger.getPeriod()).compareTo(new Period(nominalBatch.getPeriod())) != 0))
							{
								// During a rebuild the credit note is moved into the batch's
								// period and saved, so getNominalBatch maps it to the starting
								// batch.
								currentSledger.setPeriod(nominalBatch.getPeriod());
								currentSledger.save();
							}
						}
					}
					else
					{
						// Re-keys the starting batch: the old period key is removed before the
						// period changes, then it is stored under the credit note's period.
						nlBatchMap.remove((new Period(nominalBatch.getPeriod())).toString());
						nominalBatch.setPeriod(currentSledger.getPeriod());
						nominalBatch.save();
						nlBatchMap.put(currentSledger.getPeriod_().toString(), nominalBatch);
					}


					monitor.changeMessage("Completing credit note " + (++i) + " of " + incompleteSLedgers.size() + " Cust: " + Helper.pad0(currentSledger.getDepot() + "", 2)
							+ "/" + currentSledger.getCod() + " Ref: " + currentSledger.getRef());

					// The target batch is chosen by the credit note's period, creating a new batch
					// for an unseen period.
					completeSLedger(currentSledger, getNominalBatch(currentSledger.getPeriod_()), reBuild);
					progress += workUnit;
					monitor.setWorkDone(progress);
					
					// Cancelling stops the loop; the batches are still completed below, but
					// success stays false, so the transaction is rolled back.
					if (monitor.isCancelled())
					{
						break;
					}
				}
				// Complete All Nominal Batches
				Collection batchList = nlBatchMap.values();
				Iterator iterBatch = batchList.iterator();
				while (iterBatch.hasNext())
				{
					NominalBatch aBatch = (NominalBatch)iterBatch.next();
					try
					{
						// Runtime failures while completing a batch are wrapped and propagate out
						// of run, leaving success false.
						aBatch.CompleteBatch();
					}
					catch (JDataRuntimeException jerr)
					{
						throw new WrappedException(jerr);
					}
				}				
			}
			if (!monitor.isCancelled())
				success = true;
			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			if (displayResult)
			{
				// The error text is shown whenever success is false, which includes a cancelled
				// run.
				final String message = !success ? "An Error occurred while processing batch." : nominalBatch == null ? "Job Completed.  No batch was created" : "Job Completed.  Batch Number " + nominalBatch.getBatchNumber();
				// invokeAndWait makes this worker wait until the Swing thread has run the message
				// box code.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						Helper.msgBoxI(null, message, "Completed");
					}
				});
			}
			monitor.taskFinished();
		}
		catch (final InterruptedException t)
		{
			// The exception is rethrown later on the Swing thread as a RuntimeException; success
			// stays false, so the finally block rolls back.
			final Throwable ft = t;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new RuntimeException(ft);
				}
			});
		}
		catch (final InvocationTargetException t)
		{
			final Throwable ft = t;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new RuntimeException(ft);
				}
			});
		}
		catch (final JDataUserException t)
		{
			final Throwable ft = t;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new RuntimeException(ft);
				}
			});
		}
		finally
		{
			// Commits when success is true and rolls back otherwise, including after cancellation
			// or any exception.
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * Loads the document head by location, customer, ref and the "CR" document type, then
	 * delegates.
	 */
	public void completeSLedger(Sledger sledger, NominalBatch nBatch, boolean reBuild)
	{
		final String docType = "CR";
		final String ref = sledger.getRef();
		final short location = sledger.getLocation();
		final String cust = sledger.getCod();
		final Ihead thisHead = Ihead.findbyPK(location, cust, ref, docType);

		completeSLedger(sledger, nBatch, thisHead, reBuild);
	}

	/**
	 * Convenience overload that posts with reBuild set to false.
	 */
	public static void completeSLedger(Sledger sledger, NominalBatch nBatch, Ihead myHead)
	{
		completeSLedger(sledger, nBatch, myHead, false);
	}

	/**
	 * Posts one credit note into nBatch: the ledger entry first, then one transaction per live
	 * detail line, then a VAT balancing line.
	 */
	public static void completeSLedger(Sledger sledger, NominalBatch nBatch, Ihead myHead, boolean reBuild)
	{
		// Add the sledger entry
		NominalTransaction nltrans = sledger.getNominalTransaction(nBatch);
		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
	
		// for each moneys line create a nominal transaction
		BigDecimal detailGoods = BigDecimal.ZERO;
		BigDecimal detailVat = BigDecimal.ZERO;
		// RENTAL LINES
		if (myHead.getRentalLines() != null)
		{
			int lineNumber = 1;
			List thisRentalLines = myHead.getRentalLines();
			Iterator i = thisRentalLines.iterator();
			while (i.hasNext())
			{
				RentalLine thisRentalLine = (RentalLine) i.next();

				// check for deleted line
				if (thisRentalLine.isDeleted())
					continue;
				// Create a nominal transaction for this rental line
				PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());
				// The rental line's nominal comes from its PlantDesc; a trading nominal gets the
				// depot's cost centre, any other gets none.
				nltrans = null;
				nltrans = new NominalTransaction();
				String pdescNominal = pdesc.getNominal();
				nltrans.setCod(pdescNominal);
				if (Nominal.findbyPK(pdescNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));

				else
					nltrans.setCc(null);
				nltrans.setDat(sledger.getDat());
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch(nBatch.getBatchNumber());
				// The posted amount is the unrounded goods, while the running total uses the
				// rounded value.
				nltrans.setAmount(thisRentalLine.getGoods());
				nltrans.setDescription(thisRentalLine.getAssetReg() + ":" + thisRentalLine.getPdesc() + "/" + thisRentalLine.getReg() + ":"
						+ pdesc.getDesc1());
				nltrans.setLocation((short) myHead.getLocation());
				nltrans.setRef((new Integer(myHead.getRef())) + "");
				nltrans.setMyWsJob(myHead.getMyWsJob());
				nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
				// Increment our total for the VAT calculation
				detailGoods = detailGoods.add(thisRentalLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
				detailVat = detailVat.add(thisRentalLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
			}			
		}
		// SALE LINES
		if (myHead.getSaleLines() != null)
		{
			int lineNumber = 1;
			List thisSaleLines = myHead.getSaleLines();
			Iterator i = thisSaleLines.iterator();
			while (i.hasNext())
			{
				SaleLine thisSaleLine = (SaleLine) i.next();
				// check for deleted line
				if (thisSaleLine.isDeleted())
					continue;
				// Create a nominal transaction for this sale line
				ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());
				nltrans = null;
				nltrans = new NominalTransaction();
				// Sale lines post to the sales nominal of the product behind the line's product
				// type.
				Product product = Product.findbyPK(productType.getProduct());
				String productTypeNominal = product.getSalesNominal();
				nltrans.setCod(productTypeNominal);
				if (Nominal.findbyPK(productTypeNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(sledger.getDat());
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch(nBatch.getBatchNumber());
				nltrans.setAmount(thisSaleLine.getGoods());
				nltrans.setDescription(thisSaleLine.getMyProductType().getPlu() + ": " + thisSaleLine.getDescription());
				nltrans.setLocation((short) myHead.getLocation());
				nltrans.setRef((new Integer(myHead.getRef())) + "");
				nltrans.setMyWsJob(myHead.getMyWsJob());
				nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
				// Increment our total for the VAT calculation
				detailGoods = detailGoods.add(thisSaleLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
				detailVat = detailVat.add(thisSaleLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
			}			
		}
		
		
		//DISPOSAL LINES as if credit note
		if (myHead.getDisposalLines() != null)
		{
			int lineNumber = 1;
			List thisDisposalLines = myHead.getDisposalLines();
			Iterator i = thisDisposalLines.iterator();
			while (i.hasNext())
			{
				DisposalLine thisDisposalLine = (DisposalLine) i.next();
				// check for deleted line
				if (thisDisposalLine.isDeleted())
					continue;
				
				// Disposal lines are reversed through ProcessReverseDisposal, which posts into the
				// same batch; each line must be an InvoiceDisposalDetail or the cast fails.
				ProcessReverseDisposal disposalProcess = new ProcessReverseDisposal();
				disposalProcess.loadDisposal((InvoiceDisposalDetail) thisDisposalLine);
				disposalProcess.setInvoice_ref(((new Integer(myHead.getRef())) + ""));
				disposalProcess.setDate(myHead.getDat());
				disposalProcess.updateNominal(nBatch);
				// Increment our total for the VAT calculation
				detailGoods = detailGoods.add(thisDisposalLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
				detailVat = detailVat.add(thisDisposalLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
			}			
		}		

		// VAT is the head total less summed goods, e.g. total 123.00 and goods 100.00 give 23.00,
		// so any rounding difference lands on the VAT line.
		BigDecimal vat = myHead.getTot().subtract(detailGoods);
	
		// create a new nominal transaction for the Vat
		nltrans = null;
		nltrans = new NominalTransaction();
		// The VAT line is posted to the VAT reserved account named by NominalControl.
		String vatNominal = NominalControl.VatReservedAccount();
		nltrans.setCod(vatNominal);
		if (Nominal.findbyPK(vatNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));

		else
			nltrans.setCc(null);
		nltrans.setDat(sledger.getDat());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(nBatch.getBatchNumber());
		nltrans.setAmount(vat);
		nltrans.setDescription("Sales Cr Note");
		nltrans.setLocation((short) myHead.getLocation());
		nltrans.setRef((new Integer(myHead.getRef())) + "");
		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
	}

	/**
	 * Returns the batch for a period, creating an unsaved one that copies the starting batch's
	 * source, ledger, location, date and journal ref; it relies on run having set nlBatchMap and
	 * nominalBatch.
	 */
	private NominalBatch getNominalBatch(Period aPeriod)
	{
		NominalBatch aBatch = (NominalBatch)nlBatchMap.get(aPeriod.toString());
		if (aBatch == null)
		{
			aBatch = new NominalBatch(nominalBatch.getSource(), nominalBatch.getLedger(), nominalBatch.getLocation());
			aBatch.setPeriod(aPeriod);
			aBatch.setDat(nominalBatch.getDat());
			aBatch.setJournalRef(nominalBatch.getJournalRef());
			nlBatchMap.put(aPeriod.toString(), aBatch);
		}
		return aBatch;
	}
}
