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
import ie.torletec.hire.ProcessReverseDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Class to complete credit notes that have not been transferred to the nominal ledger
 * 
 */
public class ProcessCompleteCreditNotes implements IMonitorableTask {

	private boolean displayResult;
	
	public ProcessCompleteCreditNotes() {
		this(true);
	}
	
	public ProcessCompleteCreditNotes(boolean displayResult) {
		this.displayResult = displayResult;
	}
	
	public void run(IProgressMonitor monitor) {

		// Progress units: 200000 for the query and 800000 shared by the notes. With 3 notes,
		// workUnit is 266666 and the loop reaches 999998; setWorkDone(totalWork) at the end covers
		// the remainder.
		int totalWork     = 1000000;
		int workToDoQuery = 200000;
		int workToDoLoop  = 800000;
		int progress      = 0;
		
		monitor.taskStarted("Complete Credit Notes", totalWork);
		
		// One transaction covers every note and the batch, so any failure or a cancel undoes the
		// whole run.
		DBConnection.startTransaction("complete credit notes");

		try {
		
			monitor.changeMessage("Searching for credit notes");
			
			List incompleteSLedgers = Sledger.listIncompleteCreditNotes();
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
				
			NominalBatch nominalBatch = null;
			// With no notes, no batch is created and nominalBatch stays null; the empty run still
			// commits and reports that no batch was created.
			if (incompleteSLedgers.size() > 0) {
				int workUnit = workToDoLoop/incompleteSLedgers.size();
				nominalBatch = new NominalBatch("MC", "S", SystemInfo.getDepot().getCod());
				nominalBatch.setDat(SystemInfo.getOperatingDate());
				nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
				int i = 0;
				for(Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();) {
					Sledger currentSledger = (Sledger) iter.next();				
					monitor.changeMessage("Completing credit note " + (++i) + " of " + incompleteSLedgers.size());
					completeSLedger(currentSledger, nominalBatch); // will throw error if anything went wrong
					progress += workUnit;
					monitor.setWorkDone(progress);
					// Cancel is checked only after a note is fully completed; the rollback below
					// then discards the transaction.
					if (monitor.isCancelled())
						break;
				}
				nominalBatch.CompleteBatch(); // create the journals
			}
			
			if (monitor.isCancelled()) {
				DBConnection.rollback("complete credit notes");
				return;
			}
			DBConnection.commit("complete credit notes");		
	
			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			
			if (displayResult){
				final String message = nominalBatch == null ? "Job Completed.  No batch was created" : "Job Completed.  Batch Number " + nominalBatch.getBatchNumber();
				// invokeAndWait blocks this task thread until the message box is closed, so
				// taskFinished is signalled only afterwards.
				javax.swing.SwingUtilities.invokeAndWait(new Runnable(){
					
					public void run() {
						Helper.msgBoxI(null, message, "Completed");
					}
					
				});
			}
			monitor.taskFinished();
		
		} catch (final Throwable finalThrowable) {
			// Catch all and rollback, then report the error on the event thread
			DBConnection.rollback("complete credit notes");
			// The error is rethrown on the event dispatch thread, so run itself returns normally
			// and taskFinished is not called on this path.
			SwingUtilities.invokeLater(new Runnable(){
				
				public void run() {
					throw new JDataRuntimeException("Could not complete credit notes", finalThrowable);
				}
				
			});
		}
	}
	
	/**
	 * Posts one credit note to the batch and updates the VAT, turnover and analysis tables for
	 * each line. Callers must already hold the run's open transaction.
	 */
	private void completeSLedger(Sledger sledger, NominalBatch nBatch) {
		final String docType = "CR";

		String ref          = sledger.getRef();
		short location      = sledger.getLocation();
		String cust         = sledger.getCod();
		
		// Now lets get the header record from IHEAD
		Ihead myHead = Ihead.findbyPK(location, cust, ref, docType);		
		
		// This creates the debtors reserved account (control account)		
		NominalTransaction nltrans = new NominalTransaction();
		String debtorNominal = NominalControl.DebtorsReservedAccount();
		nltrans.setCod(debtorNominal);
		// A cost centre is set only for trading nominals; other nominals get null.
		if (Nominal.findbyPK(debtorNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
		else
			nltrans.setCc(null);
		nltrans.setDat(new java.util.Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch((short)nBatch.getBatchNumber());		
		// The debtors control posting is the negated header total, while the VAT and line postings
		// below take the amounts as stored.
		nltrans.setAmount(myHead.getTot().negate());
		nltrans.setDescription("Sales Credit");
		nltrans.setLocation((short)myHead.getLocation());
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		nltrans = null;
									
		// and this creates the vat account
		nltrans = new NominalTransaction();
		String vatNominal = NominalControl.VatReservedAccount();
		nltrans.setCod(vatNominal);
		if (Nominal.findbyPK(vatNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
		else
			nltrans.setCc(null);
		nltrans.setDat(new java.util.Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch((short)nBatch.getBatchNumber());		
		nltrans.setAmount(myHead.getVat());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)myHead.getLocation());
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

		/** check all the rental lines
		 *	Each rental line gets a nominal entry on its plant description's nominal.
		 */	  
	  if (myHead.getRentalLines() != null) {
	    int lineNumber = 1;
	    List thisRentalLines = myHead.getRentalLines();
	    for (Iterator i = thisRentalLines.iterator(); i.hasNext();) {
			RentalLine thisRentalLine = (RentalLine) i.next();
			// look up the plant description to find the nominal
			PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());
			nltrans = null;
			nltrans = new NominalTransaction();
			String pdescNominal = pdesc.getNominal();
			nltrans.setCod(pdescNominal);  
			if (Nominal.findbyPK(pdescNominal).isTrading())
				nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
			else
				nltrans.setCc(null);
			nltrans.setDat(new java.util.Date());
			nltrans.setSource(nBatch.getSource());
			nltrans.setBatch((short)nBatch.getBatchNumber());
			nltrans.setAmount(thisRentalLine.getGoods()); 
			nltrans.setDescription("Sales Invoices");
			nltrans.setLocation((short)myHead.getLocation());
			nltrans.setRef(new Integer(myHead.getRef()).toString());
			nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

			/**
			 * Now update the other tables for this rental line
			 */
			// add to the VATLED
            // goods and vat amounts are negated for the credit
			Vat.addSales(thisRentalLine.getVcode(),SalesType.INVOICE,thisRentalLine.getGoods().negate(),thisRentalLine.getVat().negate());

			// add to the TURNOVER
			Turnover.updateHire( myHead.getAcLocation(),myHead.getCust(),thisRentalLine.getGoods().negate());

			// add to the HANAL category
			Period aPeriod = new Period(myHead.getPeriod());	// create the current [Period] object
			// Each rental line must be an InvoiceHireDetail; a failed cast reaches the catch-all
			// in run and rolls back every note.
			Hanal.updateCreditSales(aPeriod,myHead.getDepot(),myHead.getCust(),(InvoiceHireDetail) thisRentalLine);

			// add to the SITEHA table
			Siteha.updateCreditSales(aPeriod,myHead.getDepot(),myHead.getCust(),myHead.getSite(),(InvoiceHireDetail) thisRentalLine);

	    }
	  }
	  
	  if (myHead.getSaleLines() != null) {
	    int lineNumber = 1;
	    List thisSaleLines = myHead.getSaleLines();
	    for (Iterator i = thisSaleLines.iterator(); i.hasNext();) {
			SaleLine thisSaleLine = (SaleLine) i.next();
			// look up the product type to find the product's sales nominal
			ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());
			nltrans = null;
			nltrans = new NominalTransaction();
			// The sales nominal comes from the product behind the line's product type, not from
			// the type itself.
			Product product = Product.findbyPK(productType.getProduct());
			String productTypeNominal = product.getSalesNominal();
			nltrans.setCod(productTypeNominal);
			if (Nominal.findbyPK(productTypeNominal).isTrading())
				nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
			else
				nltrans.setCc(null);
			nltrans.setDat(new java.util.Date());
			nltrans.setSource(nBatch.getSource());
			nltrans.setBatch((short)nBatch.getBatchNumber());
			nltrans.setAmount(thisSaleLine.getGoods());
			nltrans.setDescription("Sales Invoices");
			nltrans.setLocation((short)myHead.getLocation());
			nltrans.setRef(new Integer(myHead.getRef()).toString());
			nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

			/**
			 * Now update the other tables for this sale line
			 */
			// add to the VATLED
	       // goods and vat amounts are negated for the credit
	    	Vat.addSales(thisSaleLine.getVcode(),SalesType.INVOICE,thisSaleLine.getGoods().negate(),thisSaleLine.getVat().negate());

			// add to the TURNOVER
			Turnover.updateCreditSales(myHead,thisSaleLine);

			// add to the SANAL category
			Period aPeriod = new Period(myHead.getPeriod());	// create the current [Period] object
			int aDepot = myHead.getDepot();						// create the current [depot] number
			String aCust = myHead.getCust();					// create the current [customer] number
			Sanal.updateCreditSales(aPeriod,aDepot,aCust,thisSaleLine);

			// add to the SITESA table
			Sitesa.updateCreditSales(aPeriod,myHead.getDepot(),myHead.getCust(),myHead.getSite(),thisSaleLine);

	   }
		}



	  if (myHead.getDisposalLines() != null) {
	    int lineNumber = 1;
	    List thisDisposalLines = myHead.getDisposalLines();
	    for (Iterator i = thisDisposalLines.iterator(); i.hasNext();) {
			DisposalLine thisDisposalLine = (DisposalLine) i.next();

//			add a line to the nominal batch
			ProcessReverseDisposal disposalProcess
							  = new ProcessReverseDisposal();
			// Disposal lines post their nominal entries through ProcessReverseDisposal rather than
			// building them here.
			disposalProcess.updateNominal(nBatch, (InvoiceDisposalDetail) thisDisposalLine);
			/**
			* Now update the other tables for this disposal line
			*/
			// add to the VATLED
       // goods and vat amounts are negated for the credit
	    Vat.addSales(thisDisposalLine.getVcode(),SalesType.INVOICE,thisDisposalLine.getGoods().negate(),thisDisposalLine.getVat().negate());

			// add to the DANAL category
			Period aPeriod = new Period(myHead.getPeriod());	// create the current [Period] object
			int aDepot     = myHead.getLocation();						// get the current [depot] number
			String aCust   = myHead.getCust();					// get the current [customer] number
			// Disposal turnover is keyed by getAcLocation, while the analysis tables below use
			// getDepot.
			Turnover.updateDisposals(aPeriod,myHead.getAcLocation(),myHead.getCust(),thisDisposalLine.getGoods().negate());

			Danal.updateCreditSales(aPeriod,myHead.getDepot(),myHead.getCust(),thisDisposalLine);

			// add to the SITEDA table
			Siteda.updateCreditSales(aPeriod,myHead.getDepot(),myHead.getCust(),myHead.getSite(),thisDisposalLine);

		   }
			}

			// The ledger entry is tied to the batch number and source that carried its postings.
			sledger.setBatch(new Short((short)nBatch.getBatchNumber()));
			sledger.setSource(nBatch.getSource());
			
			try {
				sledger.save();
			} catch (JDataUserException exc) {
				// Turned into a runtime exception so that the catch-all in run rolls back the
				// whole transaction.
				throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
			}
	}
	
}
