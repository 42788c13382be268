/*
 * Completes outstanding sales invoices as a monitorable task inside one database transaction named
 * "complete invoices". run handles manual, cash and auto invoices in turn. For each of these three
 * kinds that has incomplete Sledger records, it opens a NominalBatch and passes every record to
 * completeSLedger. completeSLedger posts the debtor, VAT and per-line nominal transactions,
 * updates the VAT, turnover and analysis figures, and saves the record with the batch's number and
 * source. The work is committed only if the monitor was not cancelled. Cancellation or any thrown
 * error rolls everything back, so no batch or ledger change survives a partial run.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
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
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Completes all outstanding manual, cash and auto sales invoices into the nominal ledger,
 * creating one nominal batch per invoice type.
 */
public class ProcessCompleteInvoices implements IMonitorableTask{

	/**
	 * When true, run shows a message box listing the created batch numbers once the commit has
	 * succeeded.
	 */
	private boolean displayResult = true;
	
	/**
	 * Delegates with true, so a task built this way reports its batches in a dialog.
	 */
	public ProcessCompleteInvoices() {
		this(true);
	}
	
	/**
	 * @param displayResult whether to show a dialog with the created batches when finished
	 */
	public ProcessCompleteInvoices(boolean displayResult){
		this.displayResult = displayResult;
	}
	
	/**
	 * Progress is measured against a fixed budget rather than invoice counts. Every exit from the
	 * try block either commits or rolls back the transaction opened below.
	 */
	@Override
	public void run(final IProgressMonitor monitor) {
		// Each of the three sections spends 1/20 of the budget on its query (150,000) and up to
		// 1/4 on its loop (750,000). After each section, the displayed progress is set to a fixed
		// checkpoint at one third and two thirds.
		final int totalWork = 3000000;
		final int workToDoQuery = (int)(totalWork/20);
		final int workToDoLoop = (int)(totalWork/4);
		int progress = 0;
		
		monitor.taskStarted("Complete Invoices", totalWork);
		// All batches, nominal transactions and ledger saves below belong to this transaction,
		// which is closed by commit or rollback under the same name.
		DBConnection.startTransaction("complete invoices");
        
		
		try {
			ArrayList batches = new ArrayList();
			int i = 0;
			
			List incompleteSLedgers = null;
			NominalBatch nominalBatch = null;
			int workUnit = 0;
			Sledger currentSledger = null;
			Iterator iter = null;
			String batchString = "";
			NominalBatch currentBatch = null;
			//Find manual invoices
					
			
			/****************************************************************************
			 *  manual invoices
			 ****************************************************************************/
			
			monitor.changeMessage("Searching for manual invoices");
			// A batch is created only when this list is non-empty, so an empty category adds
			// nothing to batches and leaves no batch number behind.
			incompleteSLedgers = Sledger.listIncompleteManualInvoices();
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			if (incompleteSLedgers.size() > 0){
				// Integer division spreads the loop share over the invoices. For 7 invoices, each
				// step is 107,142, so the loop reports 749,994 rather than the full 750,000.
				workUnit = (int)(workToDoLoop/incompleteSLedgers.size());
				//create batch to store nominal records
				nominalBatch = new NominalBatch("MI", "S", SystemInfo.getDepot().getCod());
				// The batch takes the system operating date and the current period's date, not the
				// wall-clock time.
				nominalBatch.setDat(SystemInfo.getOperatingDate());
				nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
				batches.add(nominalBatch);
				i = 0;
				iter = incompleteSLedgers.iterator();
				while (iter.hasNext()){
					
					currentSledger = (Sledger)iter.next();
					monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size());
					// Every invoice in this category is posted into the same batch, so they share
					// one batch number.
					completeSLedger(currentSledger,nominalBatch);
					
					progress += workUnit;
					monitor.setWorkDone(progress);
					// Cancellation is checked after each invoice. Throwing here skips the batch
					// completion and reaches the rollback handler.
					if (monitor.isCancelled()) throw new CancelException();
				}
				//while loop completed.  Complete batch record
				nominalBatch.CompleteBatch();
			}
			// This resets the displayed progress to the one-third checkpoint whether or not any
			// manual invoices were found.
			monitor.setWorkDone(totalWork/3);
			if (monitor.isCancelled()) throw new CancelException();
			
			
			/****************************************************************************
			 *  cash invoices
			 ****************************************************************************/
			monitor.changeMessage("Searching for cash invoices");
			// Cash invoices follow the same steps as manual ones but get their own batch.
			incompleteSLedgers = Sledger.listIncompleteCashInvoices();
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			if (incompleteSLedgers.size() > 0){
				workUnit = (int)(workToDoLoop/incompleteSLedgers.size());
				//create batch to store nominal records
				nominalBatch = new NominalBatch("CI", "S", SystemInfo.getDepot().getCod());
				nominalBatch.setDat(SystemInfo.getOperatingDate());
				nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
				batches.add(nominalBatch);
				i = 0;
				iter = incompleteSLedgers.iterator();
				while (iter.hasNext()){
					
					currentSledger = (Sledger)iter.next();
					monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size());
					completeSLedger(currentSledger,nominalBatch);
					
					progress += workUnit;
					monitor.setWorkDone(progress);
					if (monitor.isCancelled()) throw new CancelException();
				}
				//while loop completed.  Complete batch record
				nominalBatch.CompleteBatch();
			}
			
			
			monitor.setWorkDone(totalWork/3 * 2);
			if (monitor.isCancelled()) throw new CancelException();
			
			/****************************************************************************
			 *  auto invoices
			 ****************************************************************************/
			monitor.changeMessage("Searching for auto invoices");
			// Auto invoices get a third batch, again only if any are outstanding.
			incompleteSLedgers = Sledger.listIncompleteAutoInvoices();
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			if (incompleteSLedgers.size() > 0){
				workUnit = (int)(workToDoLoop/incompleteSLedgers.size());
				//create batch to store nominal records
				nominalBatch = new NominalBatch("AI", "S", SystemInfo.getDepot().getCod());
				nominalBatch.setDat(SystemInfo.getOperatingDate());
				nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
				batches.add(nominalBatch);
				i = 0;
				iter = incompleteSLedgers.iterator();
				while (iter.hasNext()){
					
					currentSledger = (Sledger)iter.next();
					monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size());
					completeSLedger(currentSledger,nominalBatch);
					
					progress += workUnit;
					monitor.setWorkDone(progress);
					if (monitor.isCancelled()) throw new CancelException();
				}
				//while loop completed.  Complete batch record
				nominalBatch.CompleteBatch();
			}
			
			//compose batch number string
			batchString = "";
			// Builds a comma-separated list in creation order. Batches 101 and 102 would give
			// "101, 102".
			iter = batches.iterator();
			while (iter.hasNext()){
				currentBatch = (NominalBatch) iter.next();
				if (batchString.length()  > 0){
					batchString += ", ";
				}
				batchString += currentBatch.getBatchNumber();
			}

			// This is the last cancellation check. A cancel requested after the commit has no
			// effect on the saved work.
			if (!monitor.isCancelled()){
				DBConnection.commit("complete invoices");
			}
			else{
				throw new CancelException();
			}
			
			//Show success dialog
			if (displayResult){
				// batches is empty only when all three queries returned no records.
				final String message = batches.size() == 0 ? "Job Completed.  No batches were created" : 
					"Job Completed.  Batch Number(s) " + batchString;
				// invokeAndWait runs the message box on the Swing event thread and blocks this
				// worker until that Runnable returns.
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run(){
						Helper.msgBoxI(null, message, "Completed");
					}
				});
			}
			/*****************************************************
			 * This is the end of the job
			 */
			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			// Reached only on success. The cancel and error paths return without calling
			// taskFinished.
			monitor.taskFinished();
		
		}
		catch (CancelException cancelexc){

			// Undoes every batch and ledger save made so far in this run, then returns quietly
			// without a message.
			DBConnection.rollback("complete invoices");
			return;
		}
		catch (final Throwable finalThrowable){
			
			DBConnection.rollback("complete invoices");
			// After the rollback, the failure is rethrown as a JDataRuntimeException on the Swing
			// event thread, wrapping the original throwable, while run itself returns normally.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					throw new JDataRuntimeException("Could not complete invoices: " + finalThrowable.getClass().getName() + " " + finalThrowable.getMessage(), finalThrowable);
				}
			});
			return;
		}

	}
	
	
	/**
	 * Posts one invoice into nBatch. It adds a debtor transaction for the invoice total and a VAT
	 * transaction for the negated VAT. Each rental and sale line then gets its negated goods
	 * value, and disposal lines are handed to ProcessDisposal. Every transaction carries the
	 * batch's source and number and the header's ref and location. Any failure propagates to run,
	 * which rolls back the whole job.
	 */
	private void completeSLedger(Sledger sledger, NominalBatch nBatch){
		Ihead myHead = sledger.getMyIhead();
		NominalTransaction nltrans = new NominalTransaction();
		String debtorNominal = NominalControl.DebtorsReservedAccount();
		nltrans.setCod(debtorNominal);
		// A cost centre is set only when the debtor account is a trading account. It uses the
		// depot cost centre of the invoice's location.
		if (Nominal.findbyPK(debtorNominal).isTrading()) nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
		else nltrans.setCc(null);
		nltrans.setDat(new Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(new Short((short)nBatch.getBatchNumber()));
		// The debtor side is posted as the invoice total unchanged, while VAT and line goods below
		// are negated.
		nltrans.setAmount(myHead.getTot());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)myHead.getLocation()); 
		nltrans.setRef(myHead.getRef() + "");
		nBatch.addTxs(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		nltrans = null;
		
		nltrans = new NominalTransaction();
		String vatNominal = NominalControl.VatReservedAccount();
		nltrans.setCod(vatNominal);
		boolean trading = Nominal.findbyPK(vatNominal).isTrading();
		if (trading) nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
		else nltrans.setCc(null);
		nltrans.setDat(new Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch(new Short((short)nBatch.getBatchNumber()));
		// Unlike the sale-line postings, the debtor and VAT transactions use account consolidation
		// even when the account is trading.
		nltrans.setAmount(myHead.getVat().negate());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)myHead.getLocation()); 
		nltrans.setRef(myHead.getRef() + "");
		nBatch.addTxs(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		
		NominalConsolidationType type;
	    // Each line is skipped only when its list is null. An empty list simply runs no
	    // iterations.
	    if (myHead.getRentalLines() != null) {
	      int lineNumber = 1;
	      List thisRentalLines = myHead.getRentalLines();

	      Iterator i = thisRentalLines.iterator();
	      while (i.hasNext()) {
	        RentalLine thisRentalLine = (RentalLine)i.next();

	        // The rental line's plant description supplies the nominal account for the goods
	        // posting.
	        PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());
	        nltrans = new NominalTransaction();
	        Nominal pdescNominal = Nominal.findbyPK(pdesc.getNominal());
	        nltrans.setCod(pdescNominal.getCod());
	        trading = pdescNominal.isTrading();
	        if (trading) nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
	        nltrans.setDat(new java.util.Date());
	        nltrans.setSource(nBatch.getSource());
	        nltrans.setBatch((short) nBatch.getBatchNumber());
	        nltrans.setAmount(thisRentalLine.getGoods().negate());
	        nltrans.setDescription("Sales Invoices");
	        nltrans.setLocation((short)myHead.getLocation());
	        nltrans.setRef(new Integer(myHead.getRef()).toString());
	        type = null;
	        // Trading accounts are consolidated by account and cost centre, and the others by
	        // account only.
	        if (trading) type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
	        else type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
	        
	        nBatch.addTxs(nltrans, type);

	        // VAT sales figures are updated per line with the line's own VAT code, goods and VAT
	        // amounts.
	        Vat.addSales(thisRentalLine.getVcode(), 
            SalesType.INVOICE, 
            thisRentalLine.getGoods(), 
            thisRentalLine.getVat());

	        Turnover.updateHire(myHead.getAcLocation(), myHead.getCust(), thisRentalLine.getGoods());

	        Period aPeriod = new Period(myHead.getPeriod());
	        // The casts to InvoiceHireDetail need every rental line to be of that type. Otherwise
	        // a ClassCastException fails the whole run.
	        Hanal.updateSales(aPeriod, myHead.getLocation(), myHead.getCust(), 
	                          (InvoiceHireDetail)thisRentalLine);
	        Siteha.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), myHead.getSite(), (InvoiceHireDetail)thisRentalLine);

	      }
	    }

	    if (myHead.getSaleLines() != null) {
	      int lineNumber = 1;
	      List thisSaleLines = myHead.getSaleLines();

	      Iterator i = thisSaleLines.iterator();
	      while (i.hasNext()) {
	        SaleLine thisSaleLine = (SaleLine)i.next();

	        // The sales nominal is found through two lookups, from the product type to its product
	        // and then to the product's sales nominal.
	        ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());
	        nltrans = null;
	        nltrans = new NominalTransaction();
	        Product product = Product.findbyPK(productType.getProduct());
	        String productTypeNominal = product.getSalesNominal();
	        nltrans.setCod(productTypeNominal);
	        trading = Nominal.findbyPK(productTypeNominal).isTrading();
	        if (trading) nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
	        else nltrans.setCc(null);
	        nltrans.setDat(new java.util.Date());
	        nltrans.setSource(nBatch.getSource());
	        nltrans.setBatch((short) nBatch.getBatchNumber());
	        nltrans.setAmount(thisSaleLine.getGoods().negate());
	        nltrans.setDescription("Sales Invoices");
	        nltrans.setLocation((short)myHead.getLocation());
	        nltrans.setRef(new Integer(myHead.getRef()).toString());
	        type = null;
	        if (trading) type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
	        else type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
	        
	        nBatch.addTxs(nltrans, type);

	        // Sale lines update the VAT totals in the same way as rental lines, then the turnover
	        // and site sales analyses.
	        Vat.addSales(thisSaleLine.getVcode(), 
            SalesType.INVOICE, 
            thisSaleLine.getGoods(), 
            thisSaleLine.getVat());

	        //update sales values
	        Period aPeriod = new Period(myHead.getPeriod());
	        int aDepot = myHead.getDepot();
	        String aCust = myHead.getCust();

	        //update Turnover
	        Turnover.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), thisSaleLine.getGoods());
	        Sanal.updateSales(aPeriod, myHead.getLocation(), aCust, thisSaleLine);
	        Sitesa.updateSales(aPeriod, aDepot, aCust, myHead.getSite(), thisSaleLine);
	      }
	    }

	    // Disposal lines do not build their own nominal transaction here. Instead, each line and
	    // the batch are passed to ProcessDisposal.updateNominal.
	    if (myHead.getDisposalLines() != null) {
	      int lineNumber = 1;
	      List thisDisposalLines = myHead.getDisposalLines();

	      Iterator i = thisDisposalLines.iterator();
	      while (i.hasNext()) {
	        DisposalLine thisDisposalLine = (DisposalLine)i.next();

	        ProcessDisposal disposalProcess = new ProcessDisposal();
	        // The cast needs each disposal line to be an InvoiceDisposalDetail.
	        disposalProcess.updateNominal(nBatch, (InvoiceDisposalDetail)thisDisposalLine);

	        Vat.addSales(thisDisposalLine.getVcode(), 
	                     SalesType.INVOICE, 
	                     thisDisposalLine.getGoods(), 
	                     thisDisposalLine.getVat());

	        Period aPeriod = new Period(myHead.getPeriod());
	        int aDepot = myHead.getDepot();
	        String aCust = myHead.getCust();
	        Turnover.updateDisposals(aPeriod, aDepot, aCust, thisDisposalLine.getGoods());
	        Danal.updateSales(aPeriod, myHead.getLocation(), aCust, thisDisposalLine);
	        Siteda.updateSales(aPeriod, aDepot, aCust, myHead.getSite(),
	                           thisDisposalLine);

	      }
	    }

	    //assign nominal batch & source used to the Sledger record before saving it
	    sledger.setBatch(new Short((short)nBatch.getBatchNumber()));
	    sledger.setSource(nBatch.getSource());
	    try{
	    	// The save comes last, so the record gets the batch number and source only after all
	    	// of its postings were added.
	    	sledger.save();
	    }
	    catch (JDataUserException exc){
	    	// The checked user exception is wrapped as a runtime exception so it reaches run's
	    	// Throwable handler and the transaction is rolled back.
	    	throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
	    }
	}
	
	
	/**
	 * allows jobs to cancel themselves
	 */
	private class CancelException extends Exception{
		/**
		 * Private and checked, so it is thrown and caught only within run. Its catch block ignores
		 * the "Cancelled" message.
		 */
		private CancelException() {
			super("Cancelled");
		}
	}

}
