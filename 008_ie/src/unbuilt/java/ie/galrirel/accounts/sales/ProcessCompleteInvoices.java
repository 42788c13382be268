/*
 * Posts incomplete sales ledger invoices to the nominal ledger inside one database transaction,
 * reporting progress to a monitor. run works through three groups in turn (manual, cash, then auto
 * invoices). It creates one nominal batch for each group that has entries and passes every entry,
 * with that batch, to completeSLedger. completeSLedger writes debtors and VAT control postings
 * from the invoice header, then per-line sales postings plus VAT, turnover and analysis updates,
 * and finally stamps the ledger entry with the batch and saves it. The transaction is committed
 * only if the run ends uncancelled; cancellation or any exception rolls it back.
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

public class ProcessCompleteInvoices implements IMonitorableTask {
	
	/**
	 * When true, run shows the created batch numbers in a message box after a successful commit;
	 * nothing is shown after a cancel or a failure.
	 */
	private boolean displayResult;
	
    /**
     * Defaults to showing the result message.
     */
    public ProcessCompleteInvoices() {
    	this(true);
    }
    
    
    public ProcessCompleteInvoices(final boolean displayResult) {
    	super();
        this.displayResult	= displayResult;
    }
    
    /**
     * Progress budget: totalWork is 3,000,000, each of the three list queries adds 150,000 and
     * each invoice loop shares 750,000 among its entries. After the manual and cash phases the
     * reported work jumps to one third and two thirds of the total, and the auto phase finishes at
     * the full total.
     */
    public void run(IProgressMonitor monitor) {
        
    	final int totalWork = 3000000, workToDoQuery = totalWork / 20, workToDoLoop = (totalWork / 4);
    	int progress = 0;
    	
    	monitor.taskStarted("Complete Invoices", totalWork);
        
        // Everything below (batch creation, nominal postings, VAT, turnover and analysis updates,
        // ledger saves) runs in this one transaction, which is committed or rolled back under the
        // same name.
        DBConnection.startTransaction("complete invoices");
    
        try
        {
            //Get a list of all the records for processing
            ArrayList batches = new ArrayList();

            monitor.changeMessage("Searching for manual invoices");
            
            List incompleteSLedgers = Sledger.listIncompleteManualInvoices();
            
            progress += workToDoQuery;
            monitor.setWorkDone(progress);
            
            //If any records through the list and update
            if(incompleteSLedgers.size() > 0)
            {
            	// The size check above guards this division. Integer division drops the remainder:
            	// with 7 invoices each unit is 107,142, so the loop adds 749,994 rather than
            	// 750,000.
            	final int workUnit = workToDoLoop / incompleteSLedgers.size();
            	
	            //Create a new Nominal Batch
	            NominalBatch nominalBatch = new NominalBatch("MI", "S",  SystemInfo.getDepot().getCod());
	            // The batch carries the operating date and the current period, while each posting
	            // made in completeSLedger is dated with the current clock time.
	            nominalBatch.setDat(SystemInfo.getOperatingDate());
	            nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	            // Batches are recorded as soon as they are created so their numbers can be listed
	            // once all phases are done.
	            batches.add(nominalBatch);
	            
	            //The updat each line in the list
	            Iterator iter = incompleteSLedgers.iterator();
	            int i = 0;
	            while(iter.hasNext())
	            {
	                final Sledger currentSledger = (Sledger)iter.next();
	                // i is pre-incremented, so the message counts invoices from 1 to the list
	                // size.
	                monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size() + " Cust: " + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: " + currentSledger.getRef());
	                completeSLedger(currentSledger, nominalBatch);
	                
	                progress += workUnit;
	                monitor.setWorkDone(progress);
	                // Cancellation is checked after each invoice is completed; the exception jumps
	                // to the catch below, which rolls back all work done so far.
	                if(monitor.isCancelled()) {
	                	throw new CancelException();
	                }
	            }
	            
	            // Called only after every entry of this phase has been added to the batch.
	            nominalBatch.CompleteBatch();
            }
	            
            // This sets the reported work to one third but leaves progress unchanged, so the cash
            // phase adds to the value reached in the loop.
            monitor.setWorkDone(totalWork / 3);
            
            // Cancellation is also checked between phases, which covers the case where the manual
            // list was empty and the loop never ran.
            if(monitor.isCancelled()) {
            	throw new CancelException();
            }

            //
            // Cash invoices
            //	            
            monitor.changeMessage("Searching for cash invoices");
            
            // The list variable is reused; the cash phase follows the same steps as the manual
            // phase but uses its own batch.
            incompleteSLedgers = Sledger.listIncompleteCashInvoices();
            
            progress += workToDoQuery;
            monitor.setWorkDone(progress);
            
            //If any records through the list and update
            if(incompleteSLedgers.size() > 0)
            {
            	final int workUnit = workToDoLoop / incompleteSLedgers.size();
            	
	            //Create a new Nominal Batch
	            NominalBatch nominalBatch = new NominalBatch("CI", "S",  SystemInfo.getDepot().getCod());
	            nominalBatch.setDat(SystemInfo.getOperatingDate());
	            nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	            batches.add(nominalBatch);
	            
	            //The updat each line in the list
	            Iterator iter = incompleteSLedgers.iterator();
	            int i = 0;
	            while(iter.hasNext())
	            {
	                final Sledger currentSledger = (Sledger)iter.next();
	                monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size() + " Cust: " + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: " + currentSledger.getRef());
	                completeSLedger(currentSledger, nominalBatch);

	                progress += workUnit;
	                monitor.setWorkDone(progress);
	                if(monitor.isCancelled()) {
	                	throw new CancelException();
	                }
	            }
	            
	            nominalBatch.CompleteBatch();
            }            
            
            
            // Marks two thirds done before the auto phase.
            monitor.setWorkDone(totalWork / 3 * 2);
            // Resets progress to 2,000,000 so the auto phase counts from a fixed point whatever
            // the earlier phases added.
            progress = totalWork / 3 * 2;
            
            
            if(monitor.isCancelled()) {
            	throw new CancelException();
            }
            
            //
            // Auto invoices
            //
            monitor.changeMessage("Searching for auto invoices");
            
            incompleteSLedgers = Sledger.listIncompleteAutoInvoices();
            
            progress += workToDoQuery;
            monitor.setWorkDone(progress);
            
            //If any records through the list and update
            if(incompleteSLedgers.size() > 0)
            {
            	final int workUnit = workToDoLoop / incompleteSLedgers.size();
            	
	            //Create a new Nominal Batch
	            NominalBatch nominalBatch = new NominalBatch("AI", "S",  SystemInfo.getDepot().getCod());
	            nominalBatch.setDat(SystemInfo.getOperatingDate());
	            nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	            batches.add(nominalBatch);
	            
	            //The updat each line in the list
	            Iterator iter = incompleteSLedgers.iterator();
	            int i = 0;
	            while(iter.hasNext())
	            {
	                final Sledger currentSledger = (Sledger)iter.next();
	                monitor.changeMessage("Completing invoice " + ++i + " of " + incompleteSLedgers.size() + " Cust: " + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: " + currentSledger.getRef());
	                completeSLedger(currentSledger, nominalBatch);
	                
	                progress += workUnit;
	                monitor.setWorkDone(progress);
	                if(monitor.isCancelled()) {
	                	throw new CancelException();
	                }
	            }
	            
	            nominalBatch.CompleteBatch();
            }
            
            // Finish Up
            String batchString = "";
            // Builds a comma-separated list of batch numbers; for batches 12 and 13 the loop gives
            // "12" and then "12, 13".
            Iterator iter = batches.iterator();
            while(iter.hasNext())
            {
                final NominalBatch currentBatch = (NominalBatch)iter.next();
                if(batchString.length() > 0) 
                {
                    batchString = batchString + ", ";
                }
                batchString = batchString + currentBatch.getBatchNumber();
            }

            // Last cancellation check before commit. A cancel seen here rolls back and returns
            // without the message or taskFinished.
            if(!monitor.isCancelled()) {
            	DBConnection.commit("complete invoices");
            }
            else {
            	DBConnection.rollback("complete invoices");
            	return;
            }
            
            monitor.changeMessage("Completed");
            monitor.setWorkDone(totalWork);
            
            if (displayResult) {
	            //Display the result
	            String message = "";
	            // No batches means all three lists were empty, so nothing was posted.
	            if (batches.size() == 0) {
	                message = "Job Completed.  No batches were created";
	            }
	            else {
	                message = "Job Completed.  Batch Number(s) " + batchString;
	            }
	            
	            // A final copy is needed because the anonymous Runnable can only capture final
	            // locals.
	            final String message_final = message;
	            // invokeAndWait runs the message box on the Swing event thread and waits for that
	            // runnable before taskFinished is called. Its checked exceptions fall through to
	            // the Throwable handler below.
	            SwingUtilities.invokeAndWait(new Runnable() {
	            	public void run() {
	            		Helper.msgBoxI(null, message_final, "Completed");
	            	}
	            });
            }
            
            monitor.taskFinished();
            
        } catch(CancelException cancelexc) {
        	DBConnection.rollback("complete invoices");
        } catch(final Throwable exc) {
        	DBConnection.rollback("complete invoices");
    		// After rolling back, the failure is rethrown on the Swing event thread as a
    		// JDataRuntimeException with the cause's class and message. run itself returns
    		// normally and its caller sees no exception.
    		SwingUtilities.invokeLater(new Runnable() { 
    			public void run(){
    				throw new JDataRuntimeException("Could not complete invoices: " + exc.getClass().getName() + " " + exc.getMessage(), exc);
    			}
    		});
        }
    }

    /**
     * Used only to break out of the nested loops in run on cancellation. It is always caught there
     * and never leaves the class.
     */
    private class CancelException extends Exception {
    	private CancelException() {
    		super("Cancelled");
    	}
    }
 
    /**
     * Posts one invoice into the given batch. Signs are fixed here: debtors gets the invoice total
     * as a positive amount, VAT control gets the VAT negated and each line's goods are negated.
     * For goods 100, VAT 23 and total 123 the postings are +123, -23 and -100, which net to zero
     * when the total equals goods plus VAT. Any failure propagates to run and rolls back the whole
     * transaction.
     */
    private void completeSLedger(Sledger sledger, NominalBatch nBatch)
    {
        //Get the invoice header associated with the sledger
        Ihead myHead = sledger.getMyIhead();

        //Add the transaction for the debtors control
        NominalTransaction nltrans = new NominalTransaction();
        // A control account goes to the depot cost centre only when it is a trading nominal;
        // otherwise the cost centre is cleared.
        String debtorNominal = NominalControl.DebtorsReservedAccount();
        nltrans.setCod(debtorNominal);
        
        // trading nominal specifically Debtors & VAT must have depot costcentre
        if (Nominal.findbyPK(debtorNominal).isTrading()) {
	        // The cost centre comes from the invoice header's location, cast to short.
	        nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
        }
        else {
        	nltrans.setCc(null);
        }
        
        nltrans.setDat(new Date());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(new Short((short)nBatch.getBatchNumber()));
        nltrans.setAmount(myHead.getTot());
        nltrans.setDescription("Sales Invoices");
        nltrans.setLocation((short)myHead.getLocation());
        nltrans.setRef(myHead.getRef() + "");
        // Control postings always use account-only consolidation, even for a trading nominal,
        // while the line postings below switch to account and cost centre consolidation when
        // trading.
        nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
        
        //Add the transaction for the VAT Control
        nltrans = null;
        nltrans = new NominalTransaction();
        String vatNominal = NominalControl.VatReservedAccount();
        nltrans.setCod(vatNominal);
        final boolean trading = Nominal.findbyPK(vatNominal).isTrading();
        if (trading) {
	        nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
        }
        else {
        	nltrans.setCc(null);
        }
        nltrans.setDat(new Date());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(new Short((short)nBatch.getBatchNumber()));
        // The VAT amount is negated so it opposes the positive debtors total.
        nltrans.setAmount(myHead.getVat().negate());
        nltrans.setDescription("Sales Invoices");
        nltrans.setLocation((short)myHead.getLocation());
        nltrans.setRef(myHead.getRef() + "");
        nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

        //Get each of the hire lines as a list
        if(myHead.getRentalLines() != null)
        {
            int lineNumber = 1;
            List thisRentalLines = myHead.getRentalLines();
            Iterator i = thisRentalLines.iterator();
            while(i.hasNext())
            {
                //Nominal A/C for the assoiciated pdesc 
                RentalLine thisRentalLine = (RentalLine)i.next();
                // The nominal account for a rental line comes from its plant description.
                PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());

                //Phase 1 - Update the NLTRANS
                //============================
                nltrans = new NominalTransaction();
                Nominal pdescNominal = Nominal.findbyPK(pdesc.getNominal());
                nltrans.setCod(pdescNominal.getCod());
                final boolean trading2 = pdescNominal.isTrading();
                if (trading2) {
                	// With a non-trading nominal the cost centre is simply left unset on this new
                	// transaction.
                	nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
                }
                nltrans.setDat(new Date());
                nltrans.setSource(nBatch.getSource());
                nltrans.setBatch((short)nBatch.getBatchNumber());
                nltrans.setAmount(thisRentalLine.getGoods().negate());
                nltrans.setDescription("Sales Invoices");
                nltrans.setLocation((short)myHead.getLocation());
                nltrans.setRef(new Integer(myHead.getRef()).toString());
                NominalConsolidationType type = null;
                // Trading postings are consolidated per account and cost centre, others per
                // account only.
                if (trading2) {
                	type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
                }
                else {
                	type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
                }
                nBatch.addTxs(nltrans, type);
                
                //Phase 2 - Update the VATTAB
                //===========================
                Vat.addSales(thisRentalLine.getVcode(), SalesType.INVOICE, thisRentalLine.getGoods(), thisRentalLine.getVat());
                
                //Phase3 - Update the TURNOVER
                //============================
                Turnover.updateHire(myHead.getAcLocation(), myHead.getCust(), thisRentalLine.getGoods());
                
                // New Analysis (Hire)
                //============================
                final Period aPeriod = new Period(myHead.getPeriod());
                // The rental line is cast to InvoiceHireDetail for the hire analysis; a line of
                // another class would throw ClassCastException and roll back the run.
                Hanal.updateSales(aPeriod, myHead.getLocation(), myHead.getCust(), (InvoiceHireDetail)thisRentalLine);
                // New Analysis (Site)
                Siteha.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), myHead.getSite(), (InvoiceHireDetail)thisRentalLine);
            }
        }
        
        //Get each of the sale lines as a list
        if(myHead.getSaleLines() != null)
        {
            int lineNumber = 1;
            List thisSaleLines = myHead.getSaleLines();
            Iterator i = thisSaleLines.iterator();
            while(i.hasNext())
            {
                //Product type of the sale line
                SaleLine thisSaleLine = (SaleLine)i.next();
                // A sale line's nominal is found through its product type's product, which
                // supplies the sales nominal.
                ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());

                //Phase 1 - Update the NLTRANS
                //============================
                nltrans = null;
                nltrans = new NominalTransaction();
                Product product = Product.findbyPK(productType.getProduct());
                String productTypeNominal = product.getSalesNominal();
                nltrans.setCod(productTypeNominal);
                final boolean trading3 = Nominal.findbyPK(productTypeNominal).isTrading();
                if (trading3) {
                	nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
                }
                else {
                	nltrans.setCc(null);
                }
                nltrans.setDat(new Date());
                nltrans.setSource(nBatch.getSource());
                nltrans.setBatch((short)nBatch.getBatchNumber());
                nltrans.setAmount(thisSaleLine.getGoods().negate());
                nltrans.setDescription("Sales Invoices");
                nltrans.setLocation((short)myHead.getLocation());
                nltrans.setRef(new Integer(myHead.getRef()).toString());
                NominalConsolidationType type = null;
                if (trading3) {
                	type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
                }
                else {
                	type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
                }
                nBatch.addTxs(nltrans, type);
                
                //Phase 2 - Update the VATTAB
                //===========================
                Vat.addSales(thisSaleLine.getVcode(), SalesType.INVOICE, thisSaleLine.getGoods(), thisSaleLine.getVat());
                
                //Phase3 - Update the TURNOVERS
                //=============================
                final Period aPeriod = new Period(myHead.getPeriod());
                // Depot and customer are captured once per line; site sales analysis is keyed by
                // depot while Sanal uses location and Turnover uses the account location.
                final int aDepot = myHead.getDepot();
                final String aCust = myHead.getCust();
                
                Turnover.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), thisSaleLine.getGoods());
                
				// New Analysis (Sales)
                //============================
				Sanal.updateSales(aPeriod, myHead.getLocation(), aCust, thisSaleLine);
				// New Analysis (Site)
				Sitesa.updateSales(aPeriod, aDepot, aCust, myHead.getSite(), thisSaleLine);
            }
        }

        //Get each of the disposal lines as a list
        if(myHead.getDisposalLines() != null)
        {
            int lineNumber = 1;
            List thisDisposalLines = myHead.getDisposalLines();
            Iterator i = thisDisposalLines.iterator();
            while(i.hasNext())
            {
                DisposalLine thisDisposalLine = (DisposalLine)i.next();

                //Update the nominal for the disposal
                ProcessDisposal disposalProcess = new ProcessDisposal();
                // Nominal postings for disposals are delegated to ProcessDisposal, which adds them
                // to the same batch; the line must be an InvoiceDisposalDetail for the cast to
                // succeed.
                disposalProcess.updateNominal(nBatch, (InvoiceDisposalDetail)thisDisposalLine);

                //Phase2 - Update the VATTAB
                //===========================
                Vat.addSales(thisDisposalLine.getVcode(), SalesType.INVOICE, thisDisposalLine.getGoods(), thisDisposalLine.getVat());

                //Phase3 - Update the TURNOVERS
                //=============================
                final Period aPeriod = new Period(myHead.getPeriod());
                final int aDepot = myHead.getDepot();
                final String aCust = myHead.getCust();
                // Disposal turnover is keyed by the header's depot rather than its account
                // location.
                Turnover.updateDisposals(aPeriod, aDepot, aCust, thisDisposalLine.getGoods());
                
				// New Analysis (Disposal)
                //============================
				Danal.updateSales(aPeriod, myHead.getLocation(), aCust, thisDisposalLine);
				// New Analysis (Site)
				Siteda.updateSales(aPeriod, aDepot, aCust, myHead.getSite(), thisDisposalLine);
            }
        }
        
        //Phase 4 - Update SLEDGER
        //============================
        sledger.setBatch(new Short((short)nBatch.getBatchNumber()));
        // Stamping the batch number and source on the ledger entry records which nominal batch it
        // was posted in.
        sledger.setSource(nBatch.getSource());
        
        try {
			sledger.save();
		} catch (JDataUserException exc) {
			// The checked save error is wrapped as a runtime exception so it reaches the Throwable
			// handler in run, which rolls back every posting made so far.
			throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
		}
    }
}
