/*
 * Posts credit notes that are still incomplete on the sales ledger into the nominal ledger. run
 * picks the ledger rows, either every incomplete credit note for a period or the rows of one
 * source and batch, and prepares a first nominal batch. For each row, completeSLedger builds the
 * nominal transactions into the batch that getNominalBatch returns for that row's period. Each
 * batch in the shared per-period map is then completed. All of this runs in one database
 * transaction, which is committed only when the run was not cancelled. getNominalBatch depends on
 * nominalBatch and nlBatchMap, which run sets up before its loop.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The algorithm needed to run through all of the previously incomplete
 * credit Notes and complete their affect on the nominal ledger.
 */

public class ProcessCompleteCreditNotes implements IMonitorableTask
{
	/**
	 * When true, run shows a "Job Completed" message box on the Swing event thread; the
	 * no-argument and period constructors set it to true.
	 */
	private boolean displayResult;
	// Use these identifiers to filter the result set to one batch only
	private String source = null;
	/**
	 * Batch sequence used together with source; it is only read when source is non-null.
	 */
	private int batch	= 0;
	/**
	 * When this starts with "[REBUILD]" in batch mode, ledger rows are moved into the period of
	 * the existing batch; the default "" never matches.
	 */
	private String statusText = "";
	//	Keep a reference to a batch for each period
	private HashMap nlBatchMap = null;
	/**
	 * First batch found or created by run; getNominalBatch copies source, ledger, location, date
	 * and journal ref from it, and its number is shown in the result message.
	 */
	private NominalBatch nominalBatch = null;
	/**
	 * Stays null unless the period constructor is used; it is passed to listIncompleteCreditNotes
	 * and set on the "MC" batch.
	 */
	private Period myPeriod = null;

	/**
	 * Constructor for ProcessCompleteCreditNotes.
	 */
	public ProcessCompleteCreditNotes()
	{
		this(true);
	}
	
	/**
	 * Use this constructor to complete the Credit Notes for a particular period
	 * @param aPeriod
	 */
	public ProcessCompleteCreditNotes(Period aPeriod) {
		this(true);
		myPeriod = aPeriod;
	}
	/**
	 * If this CreditNotes process is being called for a specific batch 
	 * then set up the parameters here :
	 * @param displayResult
	 * @param source
	 * @param batch
	 * @param aStatus 
	 */
	public ProcessCompleteCreditNotes(boolean displayResult, String source, int batch, String aStatus) {
		this.displayResult = displayResult;
		this.source = source;
		this.batch = batch;
		this.statusText = aStatus;
	}


	public ProcessCompleteCreditNotes(boolean displayResult)
	{
		this.displayResult = displayResult;
	}
	
	/**
	 * @see ie.galrirel.common.task.IMonitorableTask#run(IProgressMonitor)
	 */
	public void run(final IProgressMonitor monitor)
	{
		// The query is given 200000 of the 1000000 units and the loop 800000, shared equally per
		// row; e.g. 3 rows get 266666 each, reaching 999998, and the final setWorkDone(totalWork)
		// fills the bar.
		int totalWork = 1000000;	
		int workToDoQuery = 200000;
		int workToDoLoop = 800000;
		int progress = 0;
		
		monitor.taskStarted("Complete Credit Notes", totalWork);
		String transaction = "complete credit notes";
		// Every query, save and batch completion below shares this transaction, so a cancel or
		// failure rolls back the whole job, batches included.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			monitor.changeMessage("Searching for credit notes");
			// Get the cursor of ledger records to process:
			List incompleteSLedgers = null;
			// A null source means period mode; otherwise only the rows of the named source and
			// batch are reprocessed.
			if (source == null) {
				incompleteSLedgers = Sledger.listIncompleteCreditNotes(myPeriod);
			} else {
				incompleteSLedgers = Sledger.listByBatch(source, batch);
			}
			progress += workToDoQuery;
			monitor.setWorkDone(progress);

			// With no rows, no batch is created, so nominalBatch stays null and the message says
			// no batch was created.
			if( incompleteSLedgers.size() > 0 )
			{
				// Integer division; the size check above rules out division by zero.
				int workUnit = workToDoLoop / incompleteSLedgers.size();

				// Create the Nominal Batch
				if (source != null) {
					try {
						//	Customer compare maybe required
						nominalBatch = NominalBatch.findbyBatch(source, batch);
						nominalBatch.deleteBatch(false);
					} catch (JDataNotFoundException j) {
						nominalBatch = new NominalBatch(source, "S", SystemInfo.getDepot().getCod());
						nominalBatch.setDat(SystemInfo.getOperatingDate());
						nominalBatch.setSeq(batch);
					}
				} else {
					// Period mode always starts a new "MC" batch dated with the operating date.
					nominalBatch = new NominalBatch("MC", "S", SystemInfo.getDepot().getCod());
					nominalBatch.setDat(SystemInfo.getOperatingDate());
					// Set the period
					nominalBatch.setPeriod(myPeriod);
				}
				nlBatchMap = new HashMap();
				// Seeds the map with the first batch, keyed by the string form of its period, so
				// getNominalBatch reuses it for that period.
				nlBatchMap.put(new Period(nominalBatch.getPeriod()).toString(), nominalBatch);
				
				//	Process the Transactions
				int i = 0;
				for (Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();)
				{
					Sledger currentSledger = (Sledger) iter.next();
					// A persistent batch keeps its own period; only in rebuild mode is a ledger
					// row whose period differs moved and saved into the batch's period.
					if (nominalBatch.isPersistent()) {
						if (source != null && statusText.startsWith("[REBUILD]") ) {
							// A batch is being rebuilt: see if the period of the original
							// Sledger is different to that of the batch previously used
							if (new Period(currentSledger.getPeriod()).compareTo(
									new Period(nominalBatch.getPeriod())) != 0) {
								// Move the Sledger to the period of the batch
								currentSledger.setPeriod(nominalBatch.getPeriod());
								currentSledger.save();
							}
						}
					} else {
						// While the first batch is not yet persistent, it is re-keyed to this
						// row's period and saved, so the first row processed fixes that batch's
						// period.
						nlBatchMap.remove(new Period(nominalBatch.getPeriod()).toString());
						nominalBatch.setPeriod(currentSledger.getPeriod());
						nominalBatch.save();
						nlBatchMap.put(currentSledger.getPeriod_().toString(), nominalBatch);
					}
					
					monitor.changeMessage("Completing credit note " + (++i) + " of " + 
					incompleteSLedgers.size() + " Cust: " + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + 
					currentSledger.getCod() + " Ref: " + currentSledger.getRef());
					// The batch is chosen by the row's period, so rows from other periods go to
					// extra batches that getNominalBatch creates.
					completeSLedger(currentSledger, this.getNominalBatch(currentSledger.getPeriod_()));
					progress += workUnit;
					monitor.setWorkDone(progress);
					// Cancelling stops the loop, but the batches already in the map are still
					// completed below; success stays false, so the transaction is rolled back.
					if (monitor.isCancelled())
						break;
				}
				
				// Complete the Batches
				Collection<NominalBatch> batchList = nlBatchMap.values();
				Iterator iterBatch = batchList.iterator();
				while (iterBatch.hasNext()) {
					NominalBatch aBatch = (NominalBatch)iterBatch.next();
					try{
						// Every batch in the map, one per period met, is completed; a
						// JDataRuntimeException is rethrown wrapped.
						aBatch.CompleteBatch();
					}catch (JDataRuntimeException jerr)
					{
						throw new WrappedException(jerr);
					}		
				}
			}
			if( monitor.isCancelled() == false )
			{
				success = true;
			}
			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			
			if( displayResult )
			{
				// Only the first batch's number is reported, even when rows from other periods
				// produced more batches.
				final String message = nominalBatch == null ? "Job Completed.  No batch was created" :
					                                       "Job Completed.  Batch Number " + nominalBatch.getBatchNumber();
			
				// invokeAndWait holds this worker thread until the runnable has run on the event
				// thread, so the commit in finally happens only after that.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						Helper.msgBoxI(null, message, "Completed");
					}			
				});																															
			}
			
			//Let the monitor know that we have finished
			monitor.taskFinished();			
		}
		catch (final InterruptedException t)
		{
			// These checked exceptions are rethrown as RuntimeException on the event thread;
			// success is still false, so finally rolls back.
			SwingUtilities.invokeLater(new Runnable()
				{public void run() {throw new RuntimeException(t);}});
		}
		catch (final InvocationTargetException t)
		{
			SwingUtilities.invokeLater(new Runnable()
				{public void run() {throw new RuntimeException(t);}});
		}
		catch (final JDataUserException t)
		{
			SwingUtilities.invokeLater(new Runnable()
				{public void run() {throw new RuntimeException(t);}});
		}
		finally {
			DBConnection.commitOrRollback(transaction, success);
		}		
	}
	
	/**
	 * Method completeSLedger.
	 * @param sledger
	 * @param nBatch
	 */
	private void completeSLedger(Sledger sledger, NominalBatch nBatch)
	{	
		// Adds one credit note to nBatch: the debtors account gets minus the note total, the VAT
		// account gets plus the VAT, and each rental and sale line gets plus its goods. With a
		// total of 123 and VAT of 23, lines whose goods add up to 100 bring the postings to 0.
		// Disposal lines are then reversed into the same batch, and the ledger row is stamped with
		// the batch.
		String docType = "CR";
		String ref = sledger.getRef();
		short location = sledger.getLocation();
		String cust = sledger.getCod();
		
		// The header is looked up by the row's location, customer and ref, as a "CR" document.
		Ihead myHead = Ihead.findbyPK(location, cust, ref, docType);
		
		NominalTransaction nltrans = new NominalTransaction();
		String debtorNominal = NominalControl.DebtorsReservedAccount();
		nltrans.setCod(debtorNominal);
		// A cost centre is only set for trading nominal accounts, from the header location's
		// depot; other accounts get null. The same rule is used for every posting below.
		if (Nominal.findbyPK(debtorNominal).isTrading()) {
			nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));				
		} else {
			nltrans.setCc(null);			
		}
		nltrans.setDat(sledger.getDat());				
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(nBatch.getBatchNumber());		
		nltrans.setAmount(myHead.getTot().negate());
		nltrans.setDescription("Sales Cr Note");
		nltrans.setLocation((short)myHead.getLocation());
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
		nltrans = null;
		
		nltrans = new NominalTransaction();
		String vatNominal = NominalControl.VatReservedAccount();
		nltrans.setCod(vatNominal);
		if (Nominal.findbyPK(vatNominal).isTrading()) {
			nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));				
		} else {
			nltrans.setCc(null);			
		}
		nltrans.setDat(sledger.getDat());				
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(nBatch.getBatchNumber());		
		nltrans.setAmount(myHead.getVat());
		nltrans.setDescription("Sales Cr Note");
		nltrans.setLocation((short)myHead.getLocation());
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
		
		// Do the rental lines
		if (myHead.getRentalLines() != null) {
			int lineNumber = 1;
			List thisRentalLines = myHead.getRentalLines();
			for (Iterator i = thisRentalLines.iterator(); i.hasNext(); ) {
				RentalLine thisRentalLine = (RentalLine)i.next();
				
				// Rental goods are posted to the nominal account of the line's plant description.
				PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());
				
				nltrans = null;
				nltrans = new NominalTransaction();
				String pdescNominal = pdesc.getNominal();
				nltrans.setCod(pdescNominal);
				if (Nominal.findbyPK(pdescNominal).isTrading()) {
					nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));				
				} else {
					nltrans.setCc(null);			
				}
				nltrans.setDat(sledger.getDat());				
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch(nBatch.getBatchNumber());		
				nltrans.setAmount(thisRentalLine.getGoods());
				nltrans.setDescription(thisRentalLine.getAssetReg() + ":" + thisRentalLine.getPdesc() + "/" + thisRentalLine.getReg() + ":" + pdesc.getDesc1());
				nltrans.setLocation((short)myHead.getLocation());
				nltrans.setRef(new Integer(myHead.getRef()).toString());
				nltrans.setMyWsJob(myHead.getMyWsJob());
				nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
			}
		}
		// Do the sale lines
		if (myHead.getSaleLines() != null) {
			int lineNumber = 1;
			List thisSaleLines = myHead.getSaleLines();
			for (Iterator i = thisSaleLines.iterator(); i.hasNext(); ) {
				SaleLine thisSaleLine = (SaleLine)i.next();
				
				ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());
				
				nltrans = null;
				nltrans = new NominalTransaction();
				// Sale goods go to the sales nominal of the product that the line's product type
				// belongs to.
				Product product = Product.findbyPK(productType.getProduct());
				String productTypeNominal = product.getSalesNominal();
				nltrans.setCod(productTypeNominal);
				if (Nominal.findbyPK(productTypeNominal).isTrading()) {
					nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));				
				} else {
					nltrans.setCc(null);			
				}
				nltrans.setDat(sledger.getDat());				
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch(nBatch.getBatchNumber());		
				nltrans.setAmount(thisSaleLine.getGoods());
				nltrans.setDescription(thisSaleLine.getMyProductType().getPlu() + ": " + thisSaleLine.getDescription());
				nltrans.setLocation((short)myHead.getLocation());
				nltrans.setRef(new Integer(myHead.getRef()).toString());
				nltrans.setMyWsJob(myHead.getMyWsJob());
				nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
			}
		}

		//Disposal Lines
		if (myHead.getDisposalLines() != null) {
			int lineNumber = 1;
			List thisDisposalLines = myHead.getDisposalLines();
			for (Iterator i = thisDisposalLines.iterator(); i.hasNext(); ) {
				DisposalLine thisDisposalLine = (DisposalLine)i.next();
				// Each disposal line is cast to InvoiceDisposalDetail and posted in reverse into
				// the same batch, with the header's ref and date.
				ProcessReverseDisposal disposalProcess = new ProcessReverseDisposal();
				disposalProcess.loadDisposal((InvoiceDisposalDetail)thisDisposalLine);
				disposalProcess.setInvoice_ref(new Integer(myHead.getRef()).toString());
				disposalProcess.setDate(myHead.getDat());				
				disposalProcess.updateNominal(nBatch);				
			}
		}
		
		// Update the sledger with batch and source
		sledger.setBatch(nBatch.getBatchNumber());
		sledger.setSource(nBatch.getSource());
		try {
			// A JDataUserException is turned into a runtime exception, which none of run's catch
			// blocks handle; it leaves run, and finally rolls the transaction back.
			sledger.save();
		} catch (JDataUserException exc) {
			throw new JDataRuntimeException(
				"Error updating the Sales Ledger",
				exc);
		}	
	}
	/**
	 * Returns the batch cached for the period's string key, or creates one that copies the first
	 * batch's source, ledger, location, date and journal ref with this period and caches it. Rows
	 * in two different periods therefore end up in two batches.
	 */
	private NominalBatch getNominalBatch(Period aPeriod) {
		NominalBatch aBatch = (NominalBatch)nlBatchMap.get(aPeriod.toString());
		if (aBatch == null) {
			aBatch = new NominalBatch(nominalBatch.getSource(), nominalBatch.getLedger(),
					nominalBatch.getLocation());
			aBatch.setPeriod(aPeriod);
			aBatch.setDat(nominalBatch.getDat());
			aBatch.setJournalRef(nominalBatch.getJournalRef());
				// Keep a reference to our newly created batch
			nlBatchMap.put(aPeriod.toString(), aBatch);
		}
		return aBatch;
	}
}
