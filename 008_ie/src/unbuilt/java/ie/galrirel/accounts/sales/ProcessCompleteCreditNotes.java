/*
 * Posts nominal entries for sales-ledger credit notes that are not yet complete, all inside one
 * database transaction. run lists the incomplete credit notes and creates a single nominal batch
 * when any exist. It passes each note to completeSLedger, reports progress to the monitor and
 * stops early when the monitor is cancelled. completeSLedger loads the credit note header and adds
 * debtor and VAT control transactions plus one transaction per rental and sale line. It hands
 * disposal lines to ProcessReverseDisposal, reverses VAT, turnover and customer analysis totals,
 * and stamps the ledger row with the batch number and source.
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
import ie.torletec.hire.ProcessReverseDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessCompleteCreditNotes implements IMonitorableTask
{
	/**
	 * When true, run shows a message box on the Swing event thread after committing; the
	 * no-argument constructor leaves it true.
	 */
	private boolean displayResult = true;
	
	public ProcessCompleteCreditNotes()
	{
		this(true);
	}
	
	public ProcessCompleteCreditNotes(boolean displayResult)
	{
		this.displayResult = displayResult;
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.common.task.IMonitorableTask#run(ie.galrirel.common.task.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor)
	{
		// Progress budget: the search takes 200000 of 1000000 units, and the loop shares the
		// remaining 800000 evenly among credit notes.
		int totalWork = 1000000;
		int workToDoQuery = 200000;
		int workToDoLoop = 800000;
		int progress = 0;
		
		monitor.taskStarted("Complete Credit Notes", totalWork);
		DBConnection.startTransaction("complete credit notes");
		
		try
		{
			monitor.changeMessage("Searching for credit notes");
			List incompleteSLedgers = Sledger.listIncompleteCreditNotes();
			
			progress += workToDoQuery;
			monitor.setWorkDone(progress);
			NominalBatch nominalBatch = null;
			
			if(incompleteSLedgers.size() > 0)
			{
				// Integer division, so with 3 notes each step is 266666 and the loop ends at
				// 999998; setWorkDone(totalWork) after the commit fills the gap. This code only
				// runs when the list is non-empty, so it never divides by zero.
				int workUnit = workToDoLoop / incompleteSLedgers.size();
				// The batch exists only when there is work, so nominalBatch stays null otherwise
				// and the result message reports that no batch was created.
				nominalBatch = new NominalBatch("MC", "S", SystemInfo.getDepot().getCod());
				nominalBatch.setDat(SystemInfo.getOperatingDate());
				nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
					
				int i = 0;
											
				Iterator iter = incompleteSLedgers.iterator();
				while (iter.hasNext())
				{
					Sledger currentSledger = (Sledger) iter.next();
					monitor.changeMessage("Completing credit note " + (++i) + " of " + incompleteSLedgers.size() + 
											" Cust: " + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() +  "Ref: " + currentSledger.getRef());
					completeSLedger(currentSledger, nominalBatch);
					
					progress += workUnit;
					monitor.setWorkDone(progress);
					
					// Cancellation is checked only after a note is fully posted, so no note is
					// left half-processed; the rollback below then discards every note posted so
					// far.
					if(monitor.isCancelled())
						break;
				}
				
				// The batch is completed even after a cancel, before the rollback further down
				// runs.
				nominalBatch.CompleteBatch();
			}
			
			
			if(monitor.isCancelled())
			{
				// This early return skips both the result message and taskFinished.
				DBConnection.rollback("complete credit notes"); 
				return;
			}
			DBConnection.commit("complete credit notes");

			monitor.changeMessage("Completed");
			monitor.setWorkDone(totalWork);
			

			if(displayResult)
			{
				final String message = nominalBatch == null ? "Job Completed.  No batch was created"
						: ("Job Completed.  Batch Number " + nominalBatch.getBatchNumber()); 
				// invokeAndWait blocks the task thread until the user dismisses the box, so
				// taskFinished is signalled only afterwards.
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
		catch(final Throwable finalThrowable)
		{
			// Any throwable rolls back and is rethrown on the event thread, wrapped in
			// JDataRuntimeException, so it surfaces in the UI instead of on the task thread;
			// taskFinished is not called on this path.
			DBConnection.rollback("complete credit notes");
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					throw new JDataRuntimeException("Could not complete credit notes", finalThrowable);
				}
			});
		}
	}

	/**
	 * Finds the credit note header by location, customer, reference and document type "CR". Each
	 * posting gets the depot cost centre for the header's location when its nominal account is
	 * trading, and a null cost centre otherwise.
	 */
	private void completeSLedger(Sledger sledger, NominalBatch nBatch)
	{
		String docType = "CR";
		String ref = sledger.getRef();
		short location = sledger.getLocation();
		String cust = sledger.getCod();
		final Ihead myHead = Ihead.findbyPK(location, cust, ref, docType);
					
		NominalTransaction nltrans = new NominalTransaction();
		final String debtorNominal = NominalControl.DebtorsReservedAccount();
		
		nltrans.setCod(debtorNominal);
		if(Nominal.findbyPK(debtorNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)(myHead.getLocation())));
		else
			nltrans.setCc(null);
		nltrans.setDat(new java.util.Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch((short)(nBatch.getBatchNumber()));
		// For a credit with a header total of 123 and VAT of 23, the debtor control entry is -123
		// and the VAT entry below is +23.
		nltrans.setAmount((myHead.getTot()).negate());
		nltrans.setDescription("Sales Credit");
		nltrans.setLocation((short)(myHead.getLocation()));
		// The header's int reference is stored as a string reference on every transaction this
		// method creates.
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
		//add Vat 
		nltrans = null;
		nltrans = new NominalTransaction();
		final String vatNominal = NominalControl.VatReservedAccount();
		
		nltrans.setCod(vatNominal);
		if(Nominal.findbyPK(vatNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)(myHead.getLocation())));
		else
			nltrans.setCc(null);
		nltrans.setDat(new java.util.Date());
		nltrans.setSource(nBatch.getSource());
		nltrans.setBatch((short)(nBatch.getBatchNumber()));
		nltrans.setAmount(myHead.getVat());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)(myHead.getLocation()));
		nltrans.setRef(new Integer(myHead.getRef()).toString());
		nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
		//add in Rental Lines  
		if(myHead.getRentalLines() != null)
		{
			int lineNumber = 1;
			List thisRentalLines = myHead.getRentalLines();
			Iterator i = thisRentalLines.iterator();
			while(i.hasNext())
			{
				RentalLine thisRentalLine = (RentalLine)i.next();

				// Each rental line posts its goods amount to the nominal account of its plant
				// description.
				PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());					

				nltrans = null;
				nltrans = new NominalTransaction();
				final String pdescNominal = pdesc.getNominal();
				
				nltrans.setCod(pdescNominal);
				if(Nominal.findbyPK(pdescNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)(myHead.getLocation())));
				else
					nltrans.setCc(null);
				nltrans.setDat(new java.util.Date());
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch((short)(nBatch.getBatchNumber()));
				nltrans.setAmount(thisRentalLine.getGoods());
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)(myHead.getLocation()));
				nltrans.setRef(new Integer(myHead.getRef()).toString());
				nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
					
				// VAT 
				Vat.addSales(thisRentalLine.getVcode(), SalesType.INVOICE, thisRentalLine.getGoods().negate(), thisRentalLine.getVat().negate());
				
				//TURNOVER 
				Turnover.updateHire(myHead.getAcLocation(), myHead.getCust(), thisRentalLine.getGoods().negate());
				
				// CUSTOMER FLEET 
				final Period aPeriod = new Period(myHead.getPeriod());
				// The cast requires each rental line object to also be an InvoiceHireDetail;
				// otherwise a ClassCastException reaches run's catch and the whole job rolls back.
				Hanal.updateCreditSales(aPeriod, myHead.getDepot(), myHead.getCust(), (InvoiceHireDetail)thisRentalLine);
				
				// CUSTOMER SITES 
				Siteha.updateCreditSales(aPeriod, myHead.getDepot(), myHead.getCust(), myHead.getSite(), (InvoiceHireDetail)thisRentalLine);
			}
		}
			
		//add in Sales Lines 
		if(myHead.getSaleLines() != null)
		{
			int lineNumber = 1;
			List thisSaleLines = myHead.getSaleLines();
			Iterator i = thisSaleLines.iterator();
			while(i.hasNext())
			{
				SaleLine thisSaleLine = (SaleLine)i.next();
				ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());					

				nltrans = null;
				nltrans = new NominalTransaction();
				// A sale line's nominal account comes from its product type's product, which takes
				// two lookups per line.
				Product product = Product.findbyPK(productType.getProduct());
				final String productTypeNominal = product.getSalesNominal();

				nltrans.setCod(productTypeNominal);
				if(Nominal.findbyPK(productTypeNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)(myHead.getLocation())));
				else
					nltrans.setCc(null);
				nltrans.setDat(new java.util.Date());
				nltrans.setSource(nBatch.getSource());
				nltrans.setBatch((short)(nBatch.getBatchNumber()));
				nltrans.setAmount(thisSaleLine.getGoods());
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)(myHead.getLocation()));
				nltrans.setRef(new Integer(myHead.getRef()).toString());
				nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				
				
				// VAT 
				Vat.addSales(thisSaleLine.getVcode(), SalesType.INVOICE, thisSaleLine.getGoods().negate(), thisSaleLine.getVat().negate());
				
				//TURNOVER 
				Turnover.updateCreditSales(myHead, thisSaleLine);
					
				// CUSTOMER FLEET 
				final Period aPeriod = new Period(myHead.getPeriod());
				final int aDepot = myHead.getDepot();
				final String aCust = myHead.getCust();
					
				Sanal.updateCreditSales(aPeriod, aDepot, aCust, thisSaleLine);
								
				// CUSTOMER SITE 
				Sitesa.updateCreditSales(aPeriod, myHead.getDepot(), myHead.getCust(), myHead.getSite(), thisSaleLine);
			}
		}
				
		//add in Disposal Lines 
		if(myHead.getDisposalLines() != null)
		{
			@SuppressWarnings("unused")
			int lineNumber = 1;
			List thisDisposalLines = myHead.getDisposalLines();
			Iterator i = thisDisposalLines.iterator();
			while(i.hasNext())
			{
				DisposalLine thisDisposalLine = (DisposalLine)i.next();
					
				ProcessReverseDisposal disposalProcess = new ProcessReverseDisposal();
				// Disposal nominal postings are delegated to ProcessReverseDisposal, which adds
				// them to the same batch; the line must also be an InvoiceDisposalDetail.
				disposalProcess.updateNominal(nBatch, (InvoiceDisposalDetail)thisDisposalLine);

				// VAT 
				Vat.addSales(thisDisposalLine.getVcode(), SalesType.INVOICE, thisDisposalLine.getGoods().negate(), thisDisposalLine.getVat().negate());
			
				//TURNOVER
				final Period aPeriod = new Period(myHead.getPeriod());
				myHead.getLocation();
				myHead.getCust();
				// Turnover is keyed by the header's accounting location, while the analyses below
				// use the depot.
				Turnover.updateDisposals(aPeriod, myHead.getAcLocation(), myHead.getCust(), thisDisposalLine.getGoods().negate());

				// CUSTOMER WHOLE 
				Danal.updateCreditSales(aPeriod, myHead.getDepot(), myHead.getCust(), thisDisposalLine);
				
				// CUSTOMER SITE		
				Siteda.updateCreditSales(aPeriod, myHead.getDepot(), myHead.getCust(), myHead.getSite(), thisDisposalLine);
			}
		}
		

		// Records on the ledger row which batch and source posted this credit note.
		sledger.setBatch(new Short((short)(nBatch.getBatchNumber())));
		sledger.setSource(nBatch.getSource());
		
		try
		{
			sledger.save();
		}
		catch (JDataUserException exc)
		{
			// A save failure is rethrown unchecked so it reaches run's catch, which rolls back
			// every note in the transaction.
			throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
		}
	}
}
