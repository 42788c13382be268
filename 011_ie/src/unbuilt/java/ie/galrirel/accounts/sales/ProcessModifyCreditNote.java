/*
 * Edits or deletes a saved sales credit note, keeping the nominal ledger, VAT and turnover
 * analysis, stock, customer balances and the saved Sledger row in step with it. Both public
 * operations run inside one named database transaction, which commits only if every step finishes.
 * When the credit note has a nominal batch, each rental or sale line is posted through a shared
 * helper that receives signed amounts: the full value for a new line, the change for an edited
 * line, and the negated value for a removed line. Debtors and VAT control postings are then made
 * from the difference between the old Sledger totals and the new document totals. setSledger must
 * be called first, because both operations read thisSledger without a null check, and the
 * line-delete path also reads myOriginalCustomer.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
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
import ie.galrirel.accounts.nominal.VerifyDebtorsNltrans;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Callers set the previously saved Sledger through setSledger before calling completeProcess or
 * deleteCreditNote, since both dereference thisSledger directly.
 */
public class ProcessModifyCreditNote extends ProcessCreditNoteSimple
{
	/**
	 * Holds the Sledger row for this credit note (previously saved)
	 */
	protected Sledger thisSledger = null;
	/**
	 * Links the Sledger serial to a credit reason id; setSledger loads it, and completeProcess
	 * creates it when no row is found.
	 */
	protected SledgerCreditNoteMap slcrmap = null;
	
	public ProcessModifyCreditNote()
	{
		// Reads thisDocument while the object is being built, so the superclass must already have
		// created the document.
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		// Marks the document as existing rather than new, so it is modified in place.
		newDocument = false;
	}
	
	/**
	 * Requires thisSledger and myOriginalCustomer to be set already, because line postings are
	 * charged to the original customer and the reversal amounts come from the Sledger row.
	 */
	public void deleteCreditNote()
	{
		thisCreditNote = thisDocument;

		SalecrStkStatus salecrStkStatus;
		try {
			// The stock status row tells whether stock was adjusted when the credit note was
			// saved, and so whether the stock movement must be undone.
			salecrStkStatus = SalecrStkStatus.findbyPK( thisDocument.getNsuk() );
		}
		catch (JDataNotFoundException nerr)
		{
			// A missing status row does not abort the delete; a fresh object stands in and is
			// checked for the adjusted flag in the same way.
			salecrStkStatus = new SalecrStkStatus();
		}
		
		final String transaction = "ProcessModifyCrNote";
		// Every change below shares this transaction; the finally block commits it only if success
		// is set.
		DBConnection.startTransaction( transaction );
		boolean success = false;
		
		try 
		{
			/*
			 * Transaction 1) reverse the postings of all rental lines,
			 * then set them deleted
			 */
			if( thisCreditNote.getRentalLines() != null )
			{
				int lineNumber = 1;
				List thisRentalLines = thisCreditNote.getRentalLines();
				for (Iterator i = thisRentalLines.iterator(); i.hasNext();)
				{
					RentalLine thisRentalLine = (RentalLine)i.next();

					// postings are only reversed when there is a nominal batch
					if (thisCreditNote.getNominalBatch() != null)
					{
						// Passing false reverses the line's current goods and VAT, negated,
						// against the original customer.
						handleDeleteRentalLine( thisRentalLine, false );
					}

					// Lines are marked deleted even without a nominal batch; they are written
					// later by saveAllDetails.
					thisRentalLine.setDeleted();					
				}
			}
			
			/*
			 * Transaction 2) reverse the postings of all sale lines,
			 * then set them deleted
			 */
			if( thisCreditNote.getSaleLines() != null )
			{
				int lineNumber = 1;
				List thisSaleLines = thisCreditNote.getSaleLines();
				for (Iterator i = thisSaleLines.iterator(); i.hasNext();)
				{
					SaleLine thisSaleLine = (SaleLine)i.next();

					// postings are only reversed when there is a nominal batch
					if (thisCreditNote.getNominalBatch() != null)
					{
						handleDeleteSaleLine( thisSaleLine, false );
					}

					// undo the stock adjustment made for this credit note
					if(salecrStkStatus.isStockAdjusted())
					{
						// Undoes the stock movement by crediting the negated quantity at the
						// line's unit sell price, with the depot narrowed to a short account
						// location.
						short acLocation = (new Integer(thisDocument.getDepot())).shortValue();
						// credit
						StockDB.creditStock(thisSaleLine.getProductType(),
							thisDocument.getLocation(), thisSaleLine.getQty().negate(),
							thisSaleLine.getUnitSell(), thisDocument.getDate(),
							acLocation, thisDocument.getCust(), thisDocument.getRef());
					
					}
				
					thisSaleLine.setDeleted();
				}
			}

			/*
			 * Transaction 3) adjust balance and unallocated of the customer,
			 * and reverse the debtors and vat control postings
			 */
			Customer cust = Customer.findbyLocationCust((short)thisCreditNote.getDepot(), thisCreditNote.getCustomer());
			// The Sledger amount is stored as the negated total, so for a credit of 100 (amount
			// -100) the balance goes up by 100 and the unallocated amount goes down by 100,
			// undoing what completeProcess applied.
			cust.setBalance( cust.getBalance().add( thisSledger.getAmount().negate() ));
			cust.setUnallocated( cust.getUnallocated().subtract( thisSledger.getAmount().negate() ));
			cust.save();
				
			if(thisCreditNote.getNominalBatch() != null)
			{
				// Negating the stored negatives gives the positive document totals, for example a
				// Sledger VAT of -23 becomes 23.
				BigDecimal oldVat = thisSledger.getVat().negate();
				BigDecimal oldTotal = thisSledger.getAmount().negate();
				
				/**
				 * Debtors Control Account
				 */
				NominalTransaction nltrans = new NominalTransaction();
				String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				// set cc
				if (Nominal.findbyPK(debtorNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
				else
					{nltrans.setCc(null);}
				nltrans.setDat( thisCreditNote.getDate() );
				nltrans.setSource( getDocument().getNominalBatch().getSource() );
				nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
				// Posts the positive old total to debtors, the opposite of the -(new - old) amount
				// completeProcess posts when there was no earlier value.
				nltrans.setAmount( oldTotal );
				nltrans.setDescription( "Sales Credit Notes" );
				nltrans.setLocation( (short)thisCreditNote.getLocation() );
				nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				nltrans = null;

				/**
				 * Vat Control Account
				 */
				nltrans = new NominalTransaction();
				String vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				// set cc
				if (Nominal.findbyPK(vatNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
				else
					{nltrans.setCc(null);}
				nltrans.setDat( thisCreditNote.getDate() );
				nltrans.setSource( getDocument().getNominalBatch().getSource() );
				nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
				// Negating again posts -23 to VAT control, reversing the positive VAT that
				// completeProcess posted.
				nltrans.setAmount( oldVat.negate() );
				nltrans.setDescription( "Sales Credit Notes" );
				nltrans.setLocation( (short)thisCreditNote.getLocation() );
				nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}

			/*
			 * Transaction 4) delete the sledger row, then
			 * delete the credit note
			 */
			thisSledger.setDeleted();
			// The Sledger row is saved at once; the document itself is saved below through
			// saveAllDetails.
			thisSledger.save();

			if( thisCreditNote instanceof Ihead)
			{
				Ihead thisIhead = (Ihead)thisCreditNote;
				thisIhead.setDeleted();
				
                // The stock status row is deleted only in the Ihead branch.
                salecrStkStatus.setDeleted();
                salecrStkStatus.save();
				
                thisIhead.saveAllDetails();
			}
			else
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
				thisSalesInvoice.setDeleted();
				thisSalesInvoice.saveAllDetails();
			}		// Deleting finished
			// Only reached when no exception was thrown, so any failure above leaves success false
			// and rolls back.
			success = true;
		}
		catch (JDataUserException userErr)
		{
			// Checked data errors are rethrown unchecked; the finally block still runs first.
			throw new RuntimeException(userErr);
		}
		catch (DCException ex)
		{
			throw new RuntimeException(ex);			
		}
		finally
		{
			// Commits on success and rolls back otherwise, including on unchecked exceptions from
			// the line helpers.
			DBConnection.commitOrRollback( transaction, success );
		}		

	}

	@Override
	public void completeProcess()
	{
		// The line helpers read thisCreditNote, so it must be assigned before any posting.
		thisCreditNote = thisDocument;
		
		final String trans = "ProcessModifyCrNote";
		DBConnection.startTransaction( trans );
		boolean success = false;
		
		try
		{
			/**
			 * Post the line changes to the nominal batch
			 * and adjust the hire/sale analysis
			 */
			if (thisCreditNote.getNominalBatch() != null)
			{				
				/*
				 * Rental lines, new, deleted or modified
				 */
				if( thisCreditNote.getRentalLines() != null )
				{
					int lineNumber = 1;
					// Without a nominal batch this whole block is skipped, so no line postings are
					// made and no line is stamped with a customer.
					List thisRentalLines = thisCreditNote.getRentalLines();
					
					for (Iterator i = thisRentalLines.iterator(); i.hasNext();)
					{
						RentalLine thisRentalLine = (RentalLine)i.next();

						// Brand New Invoice Detail
						if( thisRentalLine.isPersistent() == false )
						{
							// A line not yet in the database is posted at full value to the
							// current customer.
							handleNewRentalLine( thisRentalLine );
						}
						else if( thisRentalLine.isDeleted() == true )
						{
							// A saved line marked deleted has its current values reversed.
							handleDeleteRentalLine( thisRentalLine, false );
						}
						else
						{
							// Modify Detail
							// If the charged customer or the plant desc has changed, delete and recreate
							if( thisRentalLine.getRow().isColChanged("plant_desc")
							   || thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0
							   || thisCustomer.getDepot() != myOriginalCustomer.getDepot() )
							{
								// A change of plant description or customer means the original
								// values must leave the old account and customer, so they are
								// reversed first and the line is then posted again in full.
								handleDeleteRentalLine( thisRentalLine, true );
								handleNewRentalLine( thisRentalLine );
							}
							else
							{
								// Otherwise only the change in goods and VAT is posted.
								handleEditRentalLine( thisRentalLine );
							}
						}
					}
				}
					
				if( thisCreditNote.getSaleLines() != null )
				{
					int lineNumber = 1;
					List thisSaleLines = thisCreditNote.getSaleLines();

					for (Iterator i = thisSaleLines.iterator(); i.hasNext();)
					{
						SaleLine thisSaleLine = (SaleLine)i.next();
						// Brand New Invoice Detail
						if( thisSaleLine.isPersistent() == false )
						{
							// Sale lines follow the same four cases, with product type in place of
							// plant description.
							handleNewSaleLine( thisSaleLine );
						}
						else if( thisSaleLine.isDeleted() == true )
						{
							handleDeleteSaleLine( thisSaleLine, false );
						}
						else
						{
							// Modify Detail
							// If the charged customer or the product type has changed, delete and recreate
							if( thisSaleLine.getRow().isColChanged("product_type")
							   || thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0
							   || thisCustomer.getDepot() != myOriginalCustomer.getDepot() )
							{
								// Reverses the original product type, VAT code and amounts before
								// reposting the line.
								handleDeleteSaleLine( thisSaleLine, true );
								handleNewSaleLine( thisSaleLine );
							}
							else
							{
								handleEditSaleLine( thisSaleLine );
							}
						}
					}
				}
			} // NominalBatch != null

							
			/*
			 * Save main invoice details
			 */
			thisCreditNote.saveAllDetails();
				
			/*
			 * update Customer row(s)
			 */
			myOriginalCustomer = Customer.findbyLocationCust(
				myOriginalCustomer.getDepot(), myOriginalCustomer.getCod());
			// The original customer is read again so the update starts from the stored balance;
			// null balance, amount or unallocated values count as zero.
			BigDecimal balance = myOriginalCustomer.getBalance();
			if (balance == null)
				balance = BigDecimal.ZERO;
			BigDecimal amount = thisSledger.getAmount();
			if (amount == null)
				amount = BigDecimal.ZERO;
			BigDecimal unallocated = myOriginalCustomer.getUnallocated();
			if (unallocated == null)
				unallocated = BigDecimal.ZERO;
			// With an old Sledger amount of -100 and a balance of 500, the balance becomes 600 and
			// the unallocated amount falls by 100, taking off the old credit.
			myOriginalCustomer.setBalance(balance.add(amount.negate()));
			myOriginalCustomer.setUnallocated(unallocated.subtract(amount.negate()));
			myOriginalCustomer.save();
		
			/*
			 * Possible changed customer, save new customer
			 */
			thisCustomer = Customer.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod());				
			// Read again after the save above, so if the customer is unchanged the two updates add
			// up; for a new total of 80 the balance goes from 600 to 520 and the unallocated
			// amount rises by 80.
			thisCustomer.setBalance(thisCustomer.getBalance().subtract(thisCreditNote.getTot()));
			thisCustomer.setUnallocated(thisCustomer.getUnallocated().add(thisCreditNote.getTot()));
			thisCustomer.save();

			// The old values are taken from the Sledger before it is overwritten below, with their
			// stored signs flipped back to positive.
			BigDecimal oldVat = thisSledger.getVat().negate();
			BigDecimal oldTotal = thisSledger.getAmount().negate();
			BigDecimal newVat = thisCreditNote.getVat();
			BigDecimal newTotal = thisCreditNote.getTot();
			if(thisCreditNote.getNominalBatch() != null)
			{
				/**
				 * Debtors Control Account
				 */
				NominalTransaction nltrans = new NominalTransaction();
				String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				// set cc
				if (Nominal.findbyPK(debtorNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
				else
					{nltrans.setCc(null);}
				nltrans.setDat( thisCreditNote.getDate() );
				nltrans.setSource( getDocument().getNominalBatch().getSource() );
				nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
				// Debtors gets the negated change: old 100, new 80 gives -(80 - 100) = 20; for a
				// first save with old 0 and new 100 it gives -100.
				nltrans.setAmount( newTotal.subtract( oldTotal ).negate() );
				nltrans.setDescription( "Sales Credit Notes" );
				nltrans.setLocation( (short)thisCreditNote.getLocation() );
				nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
				try{
					getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				} catch(DCException dce)
				{
					throw new JDataRuntimeException("Error adding debtor transaction to batch", dce);
				}
				nltrans = null;

				/**
				 * Vat Control Account
				 */
				nltrans = new NominalTransaction();
				String vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				// set cc
				if (Nominal.findbyPK(vatNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
				else
					{nltrans.setCc(null);}
				nltrans.setDat( thisCreditNote.getDate() );
				nltrans.setSource( getDocument().getNominalBatch().getSource() );
				nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
				// VAT gets the plain change: old 23, new 18 posts -5.
				nltrans.setAmount( newVat.subtract( oldVat ) );
				nltrans.setDescription( "Sales Credit Notes" );
				nltrans.setLocation( (short)thisCreditNote.getLocation() );
				nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
				getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}

			// The Sledger row is rewritten from the current customer and document, so a change of
			// customer moves it.
			thisSledger.setDepot(	thisCustomer.getDepot() );
			thisSledger.setCod(	thisCustomer.getCod() );
			thisSledger.setDat(	thisCreditNote.getDate() );
			thisSledger.setPeriod(	thisCreditNote.getPeriod() );
			NominalBatch batch = getDocument().getNominalBatch();
			// The batch number is kept as it was when there is no nominal batch.
			if (batch != null)
				thisSledger.setBatch(	batch.getBatchNumber() );
			// Amount and VAT are stored negated, while the outstanding amount is set to the
			// positive total.
			thisSledger.setAmount(	thisCreditNote.getTot().negate() );
			thisSledger.setVat(	thisCreditNote.getVat().negate() );
			thisSledger.setLocation( (short)thisCreditNote.getLocation() );
			thisSledger.setRef( String.valueOf(thisCreditNote.getRef(	)));
			if (thisCreditNote instanceof Ihead)
			{
				Ihead thisIhead = (Ihead)thisCreditNote;
				// The contract is copied as text from whichever concrete document type this is.
				thisSledger.setContract( String.valueOf(thisIhead.getContract()) );
			}
			if (thisCreditNote instanceof SalesInvoice)
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
				thisSledger.setContract( String.valueOf(thisSalesInvoice.getContract()) );
			}
			thisSledger.setOs(	thisCreditNote.getTot() );
			thisSledger.setOperator(	(short)SystemInfo.OPERATOR_LOGGED_IN );
			// The operator and timestamp record who last saved the row and when.
			thisSledger.setTim(	new Date() );
			thisSledger.save();		// end of dealing with Sledger
			
			// updates the reason for the cr note
			slcrmap = SledgerCreditNoteMap.findBySledgerSer(thisSledger.getSer());
			
			// Creates the reason map row on first save; otherwise the existing row gets the
			// current reason.
			if (slcrmap == null)
			{
				slcrmap = new SledgerCreditNoteMap();
				slcrmap.setSledgerSer(thisSledger.getSer());
				slcrmap.setCreditReasonId(getCreditNoteReason());
				slcrmap.save();
			}
			else
			{
				slcrmap.setCreditReasonId(getCreditNoteReason());
				slcrmap.save();
			}
			
			if (batch != null)
			{
				// The debtors nominal postings for this Sledger row are checked only when a batch
				// was posted.
				VerifyDebtorsNltrans vtrans = new VerifyDebtorsNltrans();
				vtrans.checkSledgerTransaction(thisSledger);
			}
			success = true;
		}
		catch (JDataUserException userErr)
		{
			throw new RuntimeException(userErr);
		}
		catch (DCException dcErr)
		{
			throw new RuntimeException(dcErr);
		}
		finally
		{
			// The same commit-or-rollback rule as in deleteCreditNote.
			DBConnection.commitOrRollback( trans, success );
		}

	}
/***************** Rental Line Logic *****************************/
	private void handleNewRentalLineINNERS( String pdescCode, BigDecimal goods, int vcode, BigDecimal vat, String custCode, RentalLine thisRentalLine )
	{
		// All rental-line postings pass through here with signed amounts, positive for additions
		// and negative for reversals, and update the hire nominal account, VAT sales, hire
		// turnover and the hire and site analyses.
		PlantDesc pdesc = PlantDesc.findbyPK(pdescCode);

		/**
		 * Hire nominal posting for the plant desc
		 */
		NominalTransaction nltrans = new NominalTransaction();
		// The posting goes to the plant description's nominal account; a cost centre is set only
		// when that account is a trading account, taken from the credit note's location.
		String pdescNominal = pdesc.getNominal();
		nltrans.setCod(pdescNominal);
		// set cc
		if (Nominal.findbyPK(pdescNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
		else
			{nltrans.setCc(null);}
		nltrans.setDat( thisCreditNote.getDate() );
		nltrans.setSource( getDocument().getNominalBatch().getSource() );
		nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
		nltrans.setAmount( goods );
		nltrans.setDescription( "Sales Credit Notes" );
		nltrans.setLocation( (short)thisCreditNote.getLocation() );
		nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
		try {
			getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			// VAT is recorded with SalesType.INVOICE and the same signed goods and VAT, so
			// reversals subtract from the totals.
			Vat.addSales( vcode, SalesType.INVOICE, goods, vat);
			Turnover.updateHire((short)thisCreditNote.getLocation(),custCode,goods);
			Turnover.dxTurnover(getDocument(), (DetailLine)thisRentalLine, 0);
			Period aPeriod = new Period(getDocument().getPeriod());
			int aDepot = getDocument().getDepot();
			String aCust = getDocument().getCust();
			// The rental line is passed on cast to InvoiceHireDetail, so only lines of that type
			// can be handled here.
			Hanal.creditNoteChanged(aPeriod, getDocument().getDepot(), getDocument().getCust(),
					(InvoiceHireDetail)thisRentalLine);
			
			Siteha.updateCreditSales(aPeriod, getDocument().getDepot(), getDocument().getCust(),
					getDocument().getSite(), (InvoiceHireDetail)thisRentalLine);
		}
		catch(DCException dce) {
			// Batch errors become an unchecked exception, which rolls back the caller's
			// transaction.
			throw new JDataRuntimeException("Error adding hire transaction to batch", dce);
		}
	}

	private void handleNewRentalLine( RentalLine thisRentalLine )
	{
		// Posts the line's full current goods and VAT.
		String pdesc = thisRentalLine.getPdesc();
		int vcode = thisRentalLine.getVcode();
		BigDecimal goods = thisRentalLine.getGoods();
		BigDecimal vat = thisRentalLine.getVat();

		// Stamps the line with the current customer so later reversals and edits charge the same
		// account.
		thisRentalLine.setAcLocation( thisCustomer.getDepot() );
		thisRentalLine.setCust( thisCustomer.getCod() );

		handleNewRentalLineINNERS( pdesc, goods, vcode, vat, thisCustomer.getCod(), thisRentalLine );
	}

	private void handleEditRentalLine( RentalLine thisRentalLine )
	{
		// Any of these six column changes counts as an edit.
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

		if( changed == true )
		{
			String pdesc = thisRentalLine.getPdesc();
			int vcode = thisRentalLine.getVcode();
			BigDecimal goodsOrig = thisRentalLine.getRow().getOrigBigDecimal("goods");
			// Only the difference is posted, so goods that change from 50 to 70 post 20, under the
			// current plant description and VAT code.
			BigDecimal goods = thisRentalLine.getGoods().subtract(goodsOrig);
			BigDecimal vatOrig = thisRentalLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisRentalLine.getVat().subtract(vatOrig);

			handleNewRentalLineINNERS( pdesc, goods, vcode, vat, thisRentalLine.getCust(), thisRentalLine);
		}
	}


	// useOriginalValues reverses the line's original amounts instead of its current ones
	private void handleDeleteRentalLine( RentalLine thisRentalLine, boolean useOriginalValues )
	{
		// Defaults to the current plant description and VAT code, which are replaced when original
		// values are requested.
		String pdesc = thisRentalLine.getPdesc();
		int vcode = thisRentalLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;

		// Reversals always charge the original customer, even when the document now belongs to
		// another one.
		thisRentalLine.setAcLocation( myOriginalCustomer.getDepot() );
		thisRentalLine.setCust( myOriginalCustomer.getCod() );

		if( useOriginalValues == true )
		{
			// Original values are used when the line is about to be reposted, so the reversal hits
			// the account and VAT code it was first posted to; original goods of 50 post -50.
			pdesc = thisRentalLine.getRow().getOrigString("plant_desc");
			vcode = thisRentalLine.getRow().getOrigInt("vcode");
			goods = thisRentalLine.getRow().getOrigBigDecimal("goods").negate();
			vat = thisRentalLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			// For a plain delete the current values are negated, which match the stored ones
			// because the line was not edited.
			goods = thisRentalLine.getGoods().negate();
			vat = thisRentalLine.getVat().negate();
		}
		
		handleNewRentalLineINNERS( pdesc, goods, vcode, vat, myOriginalCustomer.getCod(), thisRentalLine );
	}
	/*************************** End Rental Line Logic *****************************/

/************************************ Sale Line Logic ****************************************/

	private void handleNewSaleLineINNERS( int prodTypeCode, BigDecimal goods, int vcode, BigDecimal vat, SaleLine thisSaleLine )
	{
		// Find the nominal account for this product type
		ProductType productType = ProductType.findbyPK(prodTypeCode);

		/**
		 * Sales nominal posting for the product
		 */
		NominalTransaction nltrans = new NominalTransaction();
		// The sales nominal account comes from the product linked to the product type.
		Product product = Product.findbyPK( productType.getProduct() );
		String productTypeNominal = product.getSalesNominal();
		nltrans.setCod(productTypeNominal);
		// set cc
		if (Nominal.findbyPK(productTypeNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
		else
			{nltrans.setCc(null);}
		nltrans.setDat( thisCreditNote.getDate() );
		nltrans.setSource( getDocument().getNominalBatch().getSource() );
		nltrans.setBatch( getDocument().getNominalBatch().getBatchNumber() );
		nltrans.setAmount( goods );
		nltrans.setDescription( "Sales Credit Notes" );
		nltrans.setLocation( (short)thisCreditNote.getLocation() );
		nltrans.setRef( (new Integer(thisCreditNote.getRef())).toString() );
		
		try {
			getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			// As for rental lines, VAT is recorded under SalesType.INVOICE with signed amounts.
			Vat.addSales( vcode, SalesType.INVOICE, goods, vat);
			Period aPeriod = new Period(getDocument().getPeriod());
			int aDepot = getDocument().getDepot();
			String aCust = getDocument().getCust();
			Turnover.dxTurnover(getDocument(), (DetailLine)thisSaleLine, 0);
			// Sale analysis is updated from the document's period, depot and customer, not from
			// the line.
			Sanal.creditNoteChanged( aPeriod, aDepot, aCust, thisSaleLine);
		}
		catch(DCException dce) {
			throw new JDataRuntimeException("Error adding sale transaction to batch", dce);
		}
	}
	
	private void handleNewSaleLine( SaleLine thisSaleLine )
	{
		// Unlike the rental path, the line is not stamped with a customer here.
		int ptype = thisSaleLine.getProductType();
		int vcode = thisSaleLine.getVcode();
		BigDecimal goods = thisSaleLine.getGoods();
		BigDecimal vat = thisSaleLine.getVat();
				
		handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine );
	}

	private void handleEditSaleLine( SaleLine thisSaleLine )
	{		
		boolean changed = false;

		// Any of these five column changes counts as an edit.
		if( 	thisSaleLine.getRow().isColChanged("product_type")
		 ||	thisSaleLine.getRow().isColChanged("goods")
		 ||	thisSaleLine.getRow().isColChanged("qty")
		 ||	thisSaleLine.getRow().isColChanged("vcode")
		 ||	thisSaleLine.getRow().isColChanged("vat") )
		{
			changed = true;
		}

		if( changed == true )
		{
			int ptype = thisSaleLine.getProductType();
			int vcode = thisSaleLine.getVcode();
			BigDecimal goodsOrig = thisSaleLine.getRow().getOrigBigDecimal("goods");
			// Goods that change from 40 to 25 post -15 against the current product type.
			BigDecimal goods = thisSaleLine.getGoods().subtract(goodsOrig);
			BigDecimal vatOrig = thisSaleLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisSaleLine.getVat().subtract(vatOrig);

			handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine );
		}
	}

	private void handleDeleteSaleLine( SaleLine thisSaleLine, boolean useOriginalValues )
	{
		int ptype = thisSaleLine.getProductType();
		int vcode = thisSaleLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;

		if( useOriginalValues == true )
		{
			// The original product type is read as a BigDecimal and narrowed to an int.
			ptype = thisSaleLine.getRow().getOrigBigDecimal("product_type").intValue();
			vcode = thisSaleLine.getRow().getOrigInt("vcode");
			// Original goods of 40 are reversed as -40.
			goods = thisSaleLine.getRow().getOrigBigDecimal("goods").negate();
			vat = thisSaleLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			goods = thisSaleLine.getGoods().negate();
			vat = thisSaleLine.getVat().negate();
		}
	
		handleNewSaleLineINNERS( ptype, goods, vcode, vat, thisSaleLine );
	}

	public void setSledger(Sledger anSledger)
	{
		// Stores the saved row that both operations use to derive the old totals.
		thisSledger = anSledger;
		
		// get the cr reason for this sledger row
		slcrmap = SledgerCreditNoteMap.findBySledgerSer(thisSledger.getSer());
		if (slcrmap != null)
		{
			// The reason is loaded only when a map row exists; otherwise the current reason is
			// kept.
			setCreditNoteReason(slcrmap.getCreditReasonId());
		}
	}
	
	public void setAllDeleted()
	{
		// Only marks lines; no postings are made here. It reads thisCreditNote, which this class
		// assigns only at the start of deleteCreditNote and completeProcess, and a later
		// completeProcess sends each saved line through the deleted-line reversal.
		if (thisCreditNote.getRentalLines() != null)
		{
			for(Iterator i = thisCreditNote.getRentalLines().iterator(); i.hasNext();)
			{
				RentalLine thisRentalLine = (RentalLine)i.next();
				thisRentalLine.setDeleted();
			}
		}
		if (thisCreditNote.getSaleLines() != null)
		{
			for(Iterator i = thisCreditNote.getSaleLines().iterator(); i.hasNext();)
			{
				SaleLine thisSaleLine = (SaleLine)i.next();
				thisSaleLine.setDeleted();
			}
		}
	}
}
