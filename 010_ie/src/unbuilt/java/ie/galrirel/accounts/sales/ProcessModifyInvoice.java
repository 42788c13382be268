/*
 * Modifies or deletes an existing sales invoice, held in the inherited thisDocument as either an
 * Ihead or a SalesInvoice, together with its sales ledger row trans, which setSledger must supply
 * before completeProcess or either delete method runs. Each public operation runs in one named
 * DBConnection transaction. That transaction commits only if the try block reaches the success
 * flag, and rolls back otherwise. completeProcess drops the ledger row's linked transactions,
 * saves the document, moves the balance from the original customer to the current one, rewrites
 * trans and completes its batch. completeProcess_ and deleteInvoice_ instead post nominal, VAT,
 * turnover and analysis entries line by line through the handle methods, which feed into
 * handleNewRentalLineINNERS, handleNewSaleLineINNERS or the disposal processes.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.VerifyDebtorsNltrans;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;
import ie.torletec.dao.CorderIheadMapDAO;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessReverseDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.util.multicurrency.TransactionRowManager;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class ProcessModifyInvoice extends ProcessInvoiceSimple
{
	/**
	 * The find process and query helper come from the document the superclass builds, so super()
	 * must run first. Setting newDocument to false marks this process as working on an invoice
	 * that already exists.
	 */
	public ProcessModifyInvoice()
	{
		super();
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		newDocument = false;
	}

	/**
	 * Payment is never required when modifying an invoice.
	 */
	@Override
	public boolean isPaymentRequired()
	{
		return false;
	}


	/**
	 * Holds the ledger row that every public method reads old amounts and VAT from before
	 * rewriting or deleting it. completeProcess treats a null here as an invoice that already
	 * exists for the job.
	 */
	@Override
	public void setSledger( Sledger anSledger )
	{
		trans = anSledger;
	}

	/**
	 * this method deletes, rather than swapping
	 */
	public void deleteInvoice()	
	{
		// Flags every line and the document deleted, then removes the ledger row through
		// TransactionRowManager, all in one transaction. Unlike deleteInvoice_, this method itself
		// posts no nominal reversal and makes no customer balance change.
		String transaction = "ProcessModifyInvoice.deleteInvoice";
		DBConnection.startTransaction(transaction);	
		boolean success = false;
		try
		{					
			if( thisDocument.getRentalLines() != null )
			{
				List thisRentalLines = thisDocument.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while( i.hasNext() )
				{
					RentalLine thisRentalLine = (RentalLine) i.next();
					thisRentalLine.setDeleted();
				}			
			}
	
			if( thisDocument.getSaleLines() != null )
			{
				List thisSaleLines = thisDocument.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while( i.hasNext() )
				{
					SaleLine thisSaleLine = (SaleLine) i.next();
					// The line's allocations are released for its whole quantity before it is
					// flagged deleted.
					thisSaleLine.freeMyAllocations(thisSaleLine.getQty()); 
					thisSaleLine.setDeleted();
				}			
			}

			if( thisDocument.getDisposalLines() != null )
			{
				List thisDisposalLines = thisDocument.getDisposalLines();
				Iterator i = thisDisposalLines.iterator();
				while( i.hasNext() )
				{
					DisposalLine thisDisposalLine = (DisposalLine) i.next();
					thisDisposalLine.setDeleted();
				}			
			}			
			
		// An Ihead first has its customer-order mappings removed by its getNsuk value. Any other
		// document is cast to SalesInvoice.
		if( thisDocument instanceof Ihead )
		{		
			Ihead thisIhead = (Ihead) thisDocument;				
			CorderIheadMapDAO.deleteCorderMappingsFromIheadId(thisIhead.getNsuk());
			thisIhead.setDeleted();
			thisIhead.saveAllDetails();	
		}
		else
		{
			SalesInvoice thisSalesInvoice = (SalesInvoice) thisDocument;	
			thisSalesInvoice.setDeleted();
			thisSalesInvoice.saveAllDetails();
		}
			
		// The ledger row goes last, after the document save but inside the same transaction, so a
		// failure at any earlier step rolls back everything.
		TransactionRowManager.deleteSledger(	trans);

		success = true;
		}
		catch (JDataUserException user)
		{
			// Only JDataUserException is wrapped here. Any exception leaves success false, so the
			// finally block rolls back.
			throw new RuntimeException(user);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}		
	}


	/**
	 * this method deletes, rather than swapping
	 */
	public void deleteInvoice_()	
	{
		// Reverses everything the invoice posted, then deletes it. Each line, debtor and VAT
		// posting is made only when the document has a nominal batch, and that check is repeated
		// for each line.
		String transaction = "ProcessModifyInvoice";
		DBConnection.startTransaction(transaction);							
		boolean success = false;		
		try
		{
			if( thisDocument.getRentalLines() != null )
			{
				List thisRentalLines = thisDocument.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while( i.hasNext() )
				{
					RentalLine thisRentalLine = (RentalLine) i.next();
					if( thisDocument.getNominalBatch() != null )
						handleDeleteRentalLine(thisRentalLine, false);
					thisRentalLine.setDeleted();
				}			
			}
	
			if( thisDocument.getSaleLines() != null )
			{
				List thisSaleLines = thisDocument.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while( i.hasNext() )
				{
					SaleLine thisSaleLine = (SaleLine) i.next();
					if( thisDocument.getNominalBatch() != null )
						handleDeleteSaleLine(thisSaleLine, false);
					// Allocations are freed after the nominal reversal, which is computed from the
					// line as it stands.
					thisSaleLine.freeMyAllocations(thisSaleLine.getQty()); 
					thisSaleLine.setDeleted();
				}			
			}

			if( thisDocument.getDisposalLines() != null )
			{
				List thisDisposalLines = thisDocument.getDisposalLines();
				Iterator i = thisDisposalLines.iterator();
				while( i.hasNext() )
				{
					DisposalLine thisDisposalLine = (DisposalLine) i.next();
					if( thisDocument.getNominalBatch() != null )
					{
						NominalBatch nBatch = thisDocument.getNominalBatch();
						ProcessReverseDisposal disposalProcess = new ProcessReverseDisposal();
						// loadDisposal reads the line's current values, whereas
						// handleDeleteDispLine uses loadOrigDisposal. The reversal is stamped with
						// this invoice's ref and date.
						disposalProcess.loadDisposal((InvoiceDisposalDetail)thisDisposalLine);
						disposalProcess.setInvoice_ref(new Integer(thisDocument.getRef()).toString());
						disposalProcess.setDate(thisDocument.getDate());
						disposalProcess.updateNominal(nBatch);
					}
					thisDisposalLine.setDeleted();
				}			
			}
			
			// The ledger amount is still the total originally posted, because trans is never
			// rewritten on this path, so the customer's balance drops by exactly what the invoice
			// added.
			Customer cust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCustomer());
			cust.setBalance(cust.getBalance().subtract(trans.getAmount()));		
			cust.save();

			// reverse the vat and debtor nominals
			if( thisDocument.getNominalBatch() != null )
			{
				BigDecimal oldVat = trans.getVat();
				BigDecimal oldTotal = trans.getAmount();
	
				NominalTransaction nltrans = new NominalTransaction();
				// amount and vat
				String	debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				// A cost centre is set only when the nominal account is a trading one, using the
				// depot cost centre of the document's location.
				if (Nominal.findbyPK(debtorNominal).isTrading() )
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(thisDocument.getDate());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
				nltrans.setAmount(oldTotal.negate());
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef((new Integer(thisDocument.getRef())).toString());
				// Debtor and VAT postings use ACCOUNT_CONSOLIDATION, while line postings in the
				// INNERS methods use ACCOUNT_CC_CONSOLIDATION.
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

				nltrans = null;
				nltrans = new NominalTransaction();
				
				String	vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				if (Nominal.findbyPK(vatNominal).isTrading() )
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(thisDocument.getDate());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
				nltrans.setAmount(oldVat);
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef((new Integer(thisDocument.getRef())).toString());
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}

			// The ledger row is flagged and saved before the document and its lines are deleted.
			trans.setDeleted();
			trans.save();
			
		if( thisDocument instanceof Ihead )
		{		
			Ihead thisIhead = (Ihead) thisDocument;				
			CorderIheadMapDAO.deleteCorderMappingsFromIheadId(thisIhead.getNsuk());
			thisIhead.setDeleted();
			thisIhead.saveAllDetails();	
		}
		else
		{
			SalesInvoice thisSalesInvoice = (SalesInvoice) thisDocument;	
			thisSalesInvoice.setDeleted();
			thisSalesInvoice.saveAllDetails();
		}
		
		// The batch is completed only after every line, debtor and VAT posting has been added to
		// it.
		if( getDocument().getNominalBatch() != null )
			getDocument().getNominalBatch().CompleteBatch();			

		success = true;
			}
		catch (DCException ex)
		{
			// Both checked exceptions leave as RuntimeException, and the finally block rolls back
			// on the way out.
			throw new RuntimeException(ex);
		}
		catch (JDataUserException user)
		{
			throw new RuntimeException(user);
		}
		finally
		{	
			DBConnection.commitOrRollback(transaction, success);		
		}
	}

	@Override
	public void completeProcess()
	{
		// With no ledger row to rewrite, the user gets an error box and the method returns before
		// any transaction is started.
		if(trans == null)
		{
			Helper.msgBoxE(Helper.getMasterFrame(), "An Invoice already exists for this Job", "Invoice Not Created");
			return;
		}

		String tran = "ProcessModifyInvoice";

		DBConnection.startTransaction(tran);	
		boolean success = false;
		try
		{		
			// remove the other transactions linked to this sledger entry - they are re-created below
			
			TransactionRowManager.deleteTransactionsExcept(trans);
			
			// The document is saved after the linked rows are removed and before any balance
			// moves.
			thisDocument.saveAllDetails();

			// Both customers are re-read before their balances change, and the order matters when
			// the customer is unchanged. The second read sees the first save, so the net change is
			// the new total minus the old: old 123 and new 150 give -123 then +150, which is +27.
			myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(), myOriginalCustomer.getCod());
			// trans.getAmount still returns the old total here, because trans.setAmount runs
			// further down. Moving this below that call would subtract the new total instead.
			myOriginalCustomer.setBalance(myOriginalCustomer.getBalance().subtract(trans.getAmount()));		
			myOriginalCustomer.save();

			thisCustomer = Customer.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod());
			thisCustomer.setBalance(thisCustomer.getBalance().add(thisDocument.getTot()));		
			thisCustomer.save();

			// The ledger row is repointed to the current customer and refreshed from the document.
			// Its outstanding amount is reset to the full new total.
			trans.setDepot(thisCustomer.getDepot());	
			trans.setCod(thisCustomer.getCod());
			trans.setDat(thisDocument.getDate());
			trans.setPeriod(thisDocument.getPeriod());
			NominalBatch batch = getDocument().getNominalBatch();
			if( batch != null )
					trans.setBatch(batch.getBatchNumber());
			trans.setAmount(thisDocument.getTot());
			trans.setVat(thisDocument.getVat());
			trans.setLocation((short)thisDocument.getLocation());
			trans.setRef(String.valueOf(thisDocument.getRef()));
			if(thisDocument instanceof Ihead)
			{
				Ihead thisIhead = (Ihead) thisDocument;				
				trans.setContract(String.valueOf(thisIhead.getContract()));
			}
			// Both type tests run on their own, and the contract is taken from whichever type the
			// document is.
			if(thisDocument instanceof SalesInvoice)
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice) thisDocument;				
				trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
			}
			trans.setOs(thisDocument.getTot());	

			trans.save();		
			// completeSLedger gets the batch that trans reports and the document cast to Ihead.
			// That batch is completed only after the call returns.
			ProcessCompleteInvoices.completeSLedger(trans, trans.getMyBatch(), (Ihead)thisDocument, false);	
			
			trans.getMyBatch().CompleteBatch();
			
			success = true;
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{		
			DBConnection.commitOrRollback(tran, success);
		}	
	}

	/**
	 * Keeps the ledger row's existing postings and posts only the differences: line by line
	 * through the handle methods, then the debtor and VAT deltas. When the document has no nominal
	 * batch, every posting is skipped, but balances and trans are still updated.
	 */
	public void completeProcess_()
	{
		String tran = "ProcessModifyInvoice";
		DBConnection.startTransaction(tran);
		boolean success = false;		
		try
		{
			if( thisDocument.getNominalBatch() != null )
			{
				// for each record we try to work out what we are doing and save the data accordingly

				if( thisDocument.getRentalLines() != null )
				{
					List thisRentalLines = thisDocument.getRentalLines();
					Iterator i = thisRentalLines.iterator();			
					while( i.hasNext() )
					{
						RentalLine thisRentalLine = (RentalLine) i.next();

						// The persistence test comes first, so a rental line not yet saved counts
						// as new whatever its deleted flag. The sale-line test below excludes
						// deleted lines from its new branch.
						if( !thisRentalLine.isPersistent() )
						{
							// new line
							handleNewRentalLine(thisRentalLine);
						}
						else if(thisRentalLine.isDeleted())
						{
							// Passing false reverses the line's current values under the original
							// customer.
							handleDeleteRentalLine(thisRentalLine, false);
						}
						else
						{
							// existing line that has changed, one way or another
							if( thisRentalLine.getRow().isColChanged("plant_desc") ||
								(thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0) || 
								thisCustomer.getDepot() != myOriginalCustomer.getDepot()) 
							{
								// plant description changed/customer/location
								// so delete the old sledger nominal info and add the new
								handleDeleteRentalLine(thisRentalLine, true);
								// This is reached when the plant description, customer code or
								// depot changed. The original values are reversed under the
								// original customer, then the current values are posted under the
								// current customer, and the line is repointed to that customer.
								handleNewRentalLine(thisRentalLine);
							}
							else
							{
								// other data changed 
								// so just make the amount and vat adjustments
								handleEditRentalLine(thisRentalLine);
							}
						}                        				
					}
				}					
	
				if( thisDocument.getSaleLines() != null )
				{
					List thisSaleLines = thisDocument.getSaleLines();
					Iterator i = thisSaleLines.iterator();			
					while( i.hasNext() )
					{
						SaleLine thisSaleLine = (SaleLine) i.next();
		
						// A sale line counts as new only if it is neither saved nor flagged
						// deleted.
						if( !thisSaleLine.isPersistent() && !thisSaleLine.isDeleted() )
						{
							// new line
							handleNewSaleLine(thisSaleLine);
						}
						else if(thisSaleLine.isDeleted())
						{
							handleDeleteSaleLine(thisSaleLine, false);
						}
						else
						{
							// existing line that has changed, one way or another
							if( thisSaleLine.getRow().isColChanged("product_type") ||
								(thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0) || 
								thisCustomer.getDepot() != myOriginalCustomer.getDepot()) 
							{
								// product type changed/customer/location
								// so delete the old sledger nominal info and add the new
								handleDeleteSaleLine(thisSaleLine, true);
								// As with rental lines, the original product type values are
								// reversed and the current ones reposted. handleNewSaleLine leaves
								// the line's own customer fields untouched.
								handleNewSaleLine(thisSaleLine);
							}
							else
							{
								// other data changed 
								// so just make the amount and vat adjustments
								handleEditSaleLine(thisSaleLine);
							}
						}               
					}

					// This block sits inside the sale-line null check, so disposal lines are
					// examined only when the document has a sale-line list. Lines that are neither
					// saved nor deleted are skipped here.
					if( thisDocument.getDisposalLines() != null )
					{
						List thisDisposalLines = thisDocument.getDisposalLines();
						Iterator j = thisDisposalLines.iterator();			
						while( j.hasNext() )
						{
							DisposalLine thisDispLine = (DisposalLine) j.next();
						
							if( thisDispLine.isPersistent() || thisDispLine.isDeleted() )
							{
								if( thisDispLine.isDeleted() )
								{
									handleDeleteDispLine(thisDispLine);
								}
								else
								{
									// existing line, reverse and redo the disposal if needed
									if( thisDispLine.redoDisposal() ) 
									{
										// Only lines whose redoDisposal reports true are reversed
										// from their original values and posted again.
										handleEditDispLine(thisDispLine);
									}
								}
							}
						}
					}
				}
			}

			// The handlers above compare each row with its original values through isColChanged
			// and the getOrig readers, so they run before the document is saved.
			thisDocument.saveAllDetails();

			// The re-read order is the same as in completeProcess, so an unchanged customer nets
			// to the new total minus the old.
			myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(), myOriginalCustomer.getCod());
			myOriginalCustomer.setBalance(myOriginalCustomer.getBalance().subtract(trans.getAmount()));		
			myOriginalCustomer.save();

			thisCustomer = Customer.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod());
			thisCustomer.setBalance(thisCustomer.getBalance().add(thisDocument.getTot()));		
			thisCustomer.save();

			// adjust the original entry
				
			if( thisDocument.getNominalBatch() != null )
			{
				// The old figures come from trans before it is overwritten below. For an old total
				// of 123 (vat 23) and a new one of 246 (vat 46), debtors gets +123 and VAT gets
				// -23, which the line goods delta of 100, posted as -100, brings back to zero.
				BigDecimal oldVat = trans.getVat();
				BigDecimal oldTotal = trans.getAmount();
				BigDecimal newVat = thisDocument.getVat();
				BigDecimal newTotal = thisDocument.getTot();

				NominalTransaction nltrans = new NominalTransaction();
				// amount
				String	debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				if (Nominal.findbyPK(debtorNominal).isTrading() )
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(thisDocument.getDate());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
				nltrans.setAmount(newTotal.subtract(oldTotal));
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef((new Integer(thisDocument.getRef())).toString());
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	
				nltrans = null;
				nltrans = new NominalTransaction();
				
				String	vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				if (Nominal.findbyPK(vatNominal).isTrading() )
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(thisDocument.getDate());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
				// Negating the delta gives VAT the opposite sign to the debtor posting, as on the
				// original invoice.
				nltrans.setAmount(newVat.subtract(oldVat).negate());
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef((new Integer(thisDocument.getRef())).toString());
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}

			// change the details on trans
			trans.setDepot(thisCustomer.getDepot());	
			trans.setCod(thisCustomer.getCod());
			trans.setDat(thisDocument.getDate());
			trans.setPeriod(thisDocument.getPeriod());
			NominalBatch batch = getDocument().getNominalBatch();
			if( batch != null )
					trans.setBatch(batch.getBatchNumber());
			trans.setAmount(thisDocument.getTot());
			trans.setVat(thisDocument.getVat());
			trans.setLocation((short)thisDocument.getLocation());
			trans.setRef(String.valueOf(thisDocument.getRef()));
			if(thisDocument instanceof Ihead)
			{
				Ihead thisIhead = (Ihead) thisDocument;				
				trans.setContract(String.valueOf(thisIhead.getContract()));
			}
			if(thisDocument instanceof SalesInvoice)
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice) thisDocument;				
				trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
			}
			trans.setOs(thisDocument.getTot());	

			trans.save();

			// The ledger row is checked against the debtor postings only when a batch exists. This
			// method does not call CompleteBatch.
			if( batch != null )
			{
				VerifyDebtorsNltrans vtrans = new VerifyDebtorsNltrans();
				vtrans.checkSledgerTransaction(trans);
			}

			success = true;
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException(ex);
		}	
		catch( DCException ex )
			{
				throw new RuntimeException(ex);
			}		
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}

	/**
	 * generate an entry for the this rental line
	 */
	private void handleNewRentalLineINNERS(String pdescCode, BigDecimal goods, int vcode, BigDecimal vat, String custCode, RentalLine thisRentalLine)
	{
		// Posts goods negated to the plant description's nominal, so positive goods credit income
		// and negative goods (from a delete or a reduced edit) debit it. The same signed goods and
		// VAT go to the VAT sales record, turnover and hire analysis, so callers pass signed
		// deltas rather than whole values.
		PlantDesc pdesc = PlantDesc.findbyPK(pdescCode);
		
		NominalTransaction nltrans = new NominalTransaction();

		// do nominal
		String	pdescNominal = pdesc.getNominal();
		nltrans.setCod(pdescNominal);
		if (Nominal.findbyPK(pdescNominal).isTrading() )
			nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
		else
			nltrans.setCc(null);
		nltrans.setDat(thisDocument.getDate());
		nltrans.setSource(getDocument().getNominalBatch().getSource());
		nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
		// For goods 50 the amount is -50; for goods -100 (a reversal) it is +100.
		nltrans.setAmount(goods.negate());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)thisDocument.getLocation());
		nltrans.setRef((new Integer(thisDocument.getRef())).toString());
		try
		{
			// The calls that throw DCException sit in this try block and are rethrown as
			// JDataRuntimeException, which must be unchecked since no throws clause is declared.
			// It passes completeProcess_'s catch blocks and leaves success false, so that
			// transaction rolls back.
			getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

			Vat.addSales(vcode, SalesType.INVOICE, goods ,vat);

			// turnover by dx hire
			Turnover.dxTurnover(this.getDocument(), (DetailLine) thisRentalLine, 1);

			// update anal and siteha
			Period aPeriod = new Period(thisDocument.getPeriod());
			// Hanal is credited to the custCode argument, which is the original customer on
			// deletes, while Siteha always uses the document's current customer and site.
			Hanal.invoiceChanged(aPeriod, thisDocument.getDepot(), custCode, (InvoiceHireDetail) thisRentalLine);
			Siteha.invoiceChanged(aPeriod, thisDocument.getDepot(), thisDocument.getCust(), thisDocument.getSite(), (InvoiceHireDetail) thisRentalLine);
		}
		catch( DCException dce )
		{
			throw new JDataRuntimeException("Error adding hire transaction to batch", dce);
		}
	}

	/**
	 * generate an entry for this new rental line
	 */
	private void handleNewRentalLine(RentalLine thisRentalLine)
	{
		// The line is repointed to the current customer's depot and code before posting, so it is
		// saved under that customer.
		String pdesc = thisRentalLine.getPdesc();
		int vcode = thisRentalLine.getVcode();
		BigDecimal goods = (thisRentalLine.getGoods());
		BigDecimal vat = thisRentalLine.getVat();

		thisRentalLine.setAcLocation(thisCustomer.getDepot());
		thisRentalLine.setCust(thisCustomer.getCod());

		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisCustomer.getCod(), thisRentalLine);
	}


	/**
	 *  generate entry for this line
	 */	
	private void handleEditRentalLine(RentalLine thisRentalLine)
	{
		// A change to any of the six columns posts the difference. For goods 100 changed to 150
		// and VAT 23 changed to 34.50, the deltas are 50 and 11.50, and the plant nominal gets
		// -50.
		JDataRow myRow = thisRentalLine.getRow();
		
		boolean changed = false;

		if( myRow.isColChanged("plant_desc") )
			changed = true;
		if( myRow.isColChanged("rate") )
			changed = true;
		if( myRow.isColChanged("goods") )
			changed = true;
		if( myRow.isColChanged("vcode") )
			changed = true;
		if( myRow.isColChanged("vat") )
			changed = true;
		if( myRow.isColChanged("qty") )
			changed = true;

		if( changed )		
		{
			// changed something, post the difference in goods and vat
			String pdesc = thisRentalLine.getPdesc();
			int vcode = thisRentalLine.getVcode();
			BigDecimal goodsOrig =  thisRentalLine.getRow().getOrigBigDecimal("goods");
			BigDecimal goods = (thisRentalLine.getGoods()).subtract(goodsOrig);
			BigDecimal vatOrig =  thisRentalLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisRentalLine.getVat().subtract(vatOrig);
		
			// The line's own customer code is used, which still matches the original because the
			// customer-change case never reaches this method.
			handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisRentalLine.getCust(), thisRentalLine);
		}		
	}

	/**
	 * delete entry for this rental line
	 * generates an entry in opposite to the old entry
	 */
	private void handleDeleteRentalLine(RentalLine thisRentalLine, boolean useOriginalValues)
	{
		// With true, the original plant description, VAT code and amounts are reversed, undoing
		// exactly what was posted before the edit. With false, the current values are reversed, as
		// for a line that was deleted unchanged.
		String pdesc = useOriginalValues ? thisRentalLine.getRow().getOrigString("plant_desc") : thisRentalLine.getPdesc();
		int vcode = useOriginalValues ? thisRentalLine.getRow().getOrigInt("vcode") : thisRentalLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;
		if(useOriginalValues)
		{
			// this is a change in some field and we should remove the original changes by using original values
			goods =  thisRentalLine.getRow().getOrigBigDecimal("goods").negate();
			vat =  thisRentalLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			// this is an existing entry that has been deleted
			// we reverse by using the negative of the current values
			goods = (thisRentalLine.getGoods()).negate();
			vat = (thisRentalLine.getVat()).negate();
		}

		// The reversal's hire analysis is attributed to the original customer.
		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, myOriginalCustomer.getCod(), thisRentalLine);
	}

	/**
	 * generate an entry for the this sales line
	 */
	private void handleNewSaleLineINNERS(int prodTypeCode, BigDecimal goods, int vcode, BigDecimal vat, SaleLine thisSaleLine)
	{
		// do nominal transaction for sale
		ProductType productType = ProductType.findbyPK(prodTypeCode);
		
		// The income nominal is the sales nominal of the product behind the line's product type.
		// The same sign rule applies: positive goods are posted negated.
		NominalTransaction nltrans = new NominalTransaction();
		// do nominal						
		Product product = Product.findbyPK(productType.getProduct());
		String	productTypeNominal = product.getSalesNominal();
		nltrans.setCod(productTypeNominal);
		if (Nominal.findbyPK(productTypeNominal).isTrading() )
			nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
			else
			nltrans.setCc(null);
		nltrans.setDat(thisDocument.getDate());
		nltrans.setSource(getDocument().getNominalBatch().getSource());
		nltrans.setBatch(getDocument().getNominalBatch().getBatchNumber());
		nltrans.setAmount(goods.negate());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)thisDocument.getLocation());
		nltrans.setRef((new Integer(thisDocument.getRef())).toString());
		try
		{
			getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

			Vat.addSales(vcode, SalesType.INVOICE, goods, vat);					

				// turnover and sales analysis
				Period aPeriod = new Period(getDocument().getPeriod());							
				// Sales analysis always uses the document's current depot and customer, even for a
				// reversal, unlike Hanal in the rental path.
				int aDepot = getDocument().getDepot();
				String aCust = getDocument().getCust();

				Turnover.dxTurnover(this.getDocument(), (DetailLine) thisSaleLine, 1);

				Sanal.invoiceChanged(aPeriod, aDepot, aCust, thisSaleLine);
		}
		catch( DCException dce )
		{
			throw new JDataRuntimeException("Error adding sale transaction to batch", dce);
		}
	}


	/**
	 * generate an entry for this new sale line
	 */	
	private void handleNewSaleLine(SaleLine thisSaleLine)
	{
		// Posts the line's full current goods and VAT as a new entry.
		int ptype = thisSaleLine.getProductType();
		int vcode = thisSaleLine.getVcode();
		BigDecimal goods = (thisSaleLine.getGoods());
		BigDecimal vat = thisSaleLine.getVat();

		handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine );
	}

	/**
	 * edit entry for this sale line
	 */	
	private void handleEditSaleLine(SaleLine thisSaleLine)
	{
		// save the line changes, IF effect has changed
		if( thisSaleLine.getRow().isColChanged("product_type")  ||
			thisSaleLine.getRow().isColChanged("goods")  ||
			thisSaleLine.getRow().isColChanged("vcode")  ||
			thisSaleLine.getRow().isColChanged("vat") )
		{
			// Only a change to product type, goods, VAT code or VAT posts anything, so a change to
			// quantity alone posts nothing. The delta is posted against the current product type
			// and VAT code.
			int ptype = thisSaleLine.getProductType();
			int vcode = thisSaleLine.getVcode();
			BigDecimal goodsOrig =  thisSaleLine.getRow().getOrigBigDecimal("goods");
			BigDecimal goods = (thisSaleLine.getGoods()).subtract(goodsOrig);
			BigDecimal vatOrig =  thisSaleLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisSaleLine.getVat().subtract(vatOrig);
		
			handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine);			
		}
	}
	
	private void handleDeleteSaleLine(SaleLine thisSaleLine, boolean useOriginalValues)
	{
		// The original product type is read as a BigDecimal and narrowed with intValue, while the
		// VAT code uses getOrigInt.
		int ptype = useOriginalValues ? thisSaleLine.getRow().getOrigBigDecimal("product_type").intValue() : thisSaleLine.getProductType();
		int vcode = useOriginalValues ? thisSaleLine.getRow().getOrigInt("vcode") : thisSaleLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;
		if(useOriginalValues)
		{
			goods =  thisSaleLine.getRow().getOrigBigDecimal("goods").negate();
			vat =  thisSaleLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			goods = (thisSaleLine.getGoods()).negate();
			vat = (thisSaleLine.getVat()).negate();
		}

		handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine );

	}

	private void handleNewDispLine(DisposalLine thisDispLine)
	{
		// The disposal is loaded from the line's current values and posted to the document's batch
		// under this invoice's ref.
		ProcessDisposal disposalProcess = new ProcessDisposal();
		disposalProcess.setInvoice_ref((new Integer(thisDocument.getRef())).toString());
		disposalProcess.loadDisposal((InvoiceDisposalDetail)thisDispLine);
		
		disposalProcess.updateNominal(thisDocument.getNominalBatch());
	}

	private void handleDeleteDispLine(DisposalLine thisDispLine)
	{
		// loadOrigDisposal uses the values as last saved, so the reversal undoes what was actually
		// posted. It is stamped with this invoice's ref and date.
		ProcessReverseDisposal disposalProcess = new ProcessReverseDisposal();
		disposalProcess.loadOrigDisposal((InvoiceDisposalDetail)thisDispLine);
		
		disposalProcess.setInvoice_ref((new Integer(thisDocument.getRef())).toString());
		disposalProcess.setDate(thisDocument.getDate());
				
		disposalProcess.updateNominal(thisDocument.getNominalBatch());
	}

	private void handleEditDispLine(DisposalLine thisDispLine)
	{
		// The original disposal is reversed before the current one is posted, so the batch ends up
		// holding only the net change.
		handleDeleteDispLine(thisDispLine);
		handleNewDispLine(thisDispLine);
	}

	/**
	 * Set all Sub Records as deleted.
	 */
	public void setAllDeleted()
	{
		// Only rental and sale lines are flagged. Disposal lines and the document itself are left
		// as they are, and, unlike deleteInvoice, sale-line allocations are not freed.
		if( thisDocument.getRentalLines() != null )
		{
			Iterator i = thisDocument.getRentalLines().iterator();
			while( i.hasNext() )
			{
				RentalLine thisRentalLine = (RentalLine) i.next();
				thisRentalLine.setDeleted();
			}
		}

		if( thisDocument.getSaleLines() != null )
		{
			Iterator i = thisDocument.getSaleLines().iterator();
			while( i.hasNext() )
			{
				SaleLine thisSaleLine = (SaleLine) i.next();
				thisSaleLine.setDeleted();
			}
		}
	}

	/**
	 * Returns the delivery docket held by this process.
	 */
	@Override
	public Hmhead getDeliveryDocket()
	{
		return hmhead;
	}
	

}
