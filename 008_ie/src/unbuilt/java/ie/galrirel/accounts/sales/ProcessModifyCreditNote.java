/*
 * Changes or removes an existing sales credit note and keeps its postings in step. completeProcess
 * walks the rental and sale lines. It posts each new line in full, each deleted line as a negation
 * and each edited line as the difference from its stored values. It then moves the note's effect
 * from the original customer's balance to the current customer's, posts debtor and VAT adjustments
 * and rewrites the sales ledger entry. deleteCreditNote reverses what the note posted, including
 * stock when it was adjusted, and deletes the ledger entry and document. Both work inside one
 * database transaction that is rolled back on any Throwable, and both need setSledger to have been
 * called first.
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
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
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
 * Modify-mode processor: it reuses the inherited document and customer fields and adds the sales
 * ledger entry that all changes are measured against.
 */
public class ProcessModifyCreditNote extends ProcessCreditNoteSimple
{

	/**
	 * Sales ledger entry of the note; its amount and VAT hold the negated note total and VAT, and
	 * both public processing methods read them as the note's old values.
	 */
	protected Sledger thisSledger = null;

	public ProcessModifyCreditNote ()
	{
		// super() must leave thisDocument set, since the next line asks it for its find process.
		super();
		this.thisFindProcess = this.thisDocument.getFindProcess();
		this.thisQueryHelper = this.thisFindProcess.getQueryHelper();

		// Marks the document as an existing one rather than a new one.
		this.newDocument = false;
	}

	
	/**
	 * 
	 * Reverses all the entries resulting from this credit note.
	 * The nominal batch must still be set before this method is called in order
	 * to void nominal transactions against that batch.
	 * 
	 */
	public void deleteCreditNote()
	{
		// The rest of the method works through thisCreditNote, so it is pointed at the loaded
		// document before anything else.
		this.thisCreditNote = this.thisDocument;
		
		SalecrStkStatus salecrStkStatus;
		// A missing stock status row is not an error: a fresh SalecrStkStatus is used instead, and
		// stock is credited back only if its isStockAdjusted returns true. This lookup runs before
		// the transaction starts.
		try
		{
			salecrStkStatus = SalecrStkStatus.findbyPK(thisDocument.getNsuk());
		}
		catch (JDataNotFoundException nerr)
		{
			salecrStkStatus = new SalecrStkStatus();
		}
		
		// Customer, nominal, stock, ledger and document writes below all follow this start, and
		// any Throwable rolls the transaction back.
		DBConnection.startTransaction("ProcessModifyCrNote");
		try
		{
			// rentals
			if (this.thisCreditNote.getRentalLines() != null)
			{
				int lineNumber = 1;
				List thisRentalLines = this.thisCreditNote.getRentalLines();
				Iterator i = thisRentalLines.iterator();
				while (i.hasNext())
				{
					RentalLine thisRentalLine = (RentalLine) i.next();
					// Without a nominal batch no postings are reversed, but the line is still
					// marked deleted. With one, handleDeleteRentalLine(false) restamps the line
					// with the original customer and posts its current goods and VAT negated.
					if(this.thisCreditNote.getNominalBatch() != null)
					{
						handleDeleteRentalLine(thisRentalLine, false);
					}
					thisRentalLine.setDeleted();
				}
			}
			//sales
			if (this.thisCreditNote.getSaleLines() != null)
			{
				int lineNumber = 1;
				List thisSaleLines = this.thisCreditNote.getSaleLines();
				Iterator i = thisSaleLines.iterator();
				while (i.hasNext())
				{
					SaleLine thisSaleLine = (SaleLine) i.next();
					if(this.thisCreditNote.getNominalBatch() != null)
					{
						handleDeleteSaleLine(thisSaleLine, false);			
					}
					
					// Stock is put back only when the note had adjusted it. The quantity is
					// negated to undo the earlier credit, so a 3-unit line calls creditStock with
					// -3 at the same unit price.
					if(salecrStkStatus.isStockAdjusted())
					{
						// The document depot, narrowed to short, is passed as the from location.
						short acLocation = new Integer(thisDocument.getDepot())
											.shortValue();
						StockDB.creditStock(thisSaleLine.getProductType(),
								thisDocument.getLocation(),
								thisSaleLine.getQty().negate(), thisSaleLine.getUnitSell(), 
								thisDocument.getDate(),
								acLocation, // From
								thisDocument.getCust(), thisDocument.getRef());
					}
					
					thisSaleLine.setDeleted();
				}
			}
			//update sales account
			Customer cust = 
			    Customer.findbyLocationCust((short) thisCreditNote.getDepot(),
			        thisCreditNote.getCustomer());

			
			// The customer is found by the note's depot and customer code. The ledger amount is
			// the negated note total, so a 100.00 note stored as -100.00 raises the balance by
			// 100.00 and lowers unallocated by 100.00.
			cust.setBalance(cust.getBalance()
					.add(thisSledger.getAmount().negate()));
			cust.setUnallocated(cust.getUnallocated()
					.subtract(thisSledger.getAmount().negate()));
			try
			{
				// A user-level save error is rethrown as a runtime exception so the outer catch
				// rolls everything back.
				cust.save();
			}
			catch (JDataUserException jue)
			{
				throw new JDataRuntimeException(
						"Error updating customer account", jue);
			}
			
			//revert the nominal batch
			if(this.thisCreditNote.getNominalBatch() != null)
			{
				// Negating the ledger entry gives the old values back as positive numbers. The
				// debtors line below posts +oldTotal and the VAT line posts -oldVat, which is what
				// completeProcess would post for a new total and VAT of zero.
				BigDecimal oldVat = thisSledger.getVat().negate();
				BigDecimal oldTotal = thisSledger.getAmount().negate();
				//credit debtors
				NominalTransaction nltrans = new NominalTransaction();
			
				// This is the debtors control account; a cost centre from the note location is set
				// only when that nominal is a trading account.
				String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				if (Nominal.findbyPK(debtorNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
							.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(new Date());
				// Source and batch number are copied from the note's nominal batch, and the line
				// is added with ACCOUNT_CONSOLIDATION.
				nltrans.setSource(this.getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short) this.getDocument().getNominalBatch()
						.getBatchNumber());
				nltrans.setAmount(oldTotal);
				nltrans.setDescription("Sales Credit Notes");
				nltrans.setLocation((short) this.thisCreditNote.getLocation());
				nltrans.setRef(new Integer(this.thisCreditNote.getRef())
						.toString());
	
				try
				{
					this.getDocument().getNominalBatch().addTransactions(
							nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException dce)
				{
					throw new JDataRuntimeException(
							"Error adding debtor transaction to batch", dce);
				}
				nltrans = null;
				//debit vat
				nltrans = new NominalTransaction();
	
				String vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				if (Nominal.findbyPK(vatNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
							.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(new Date());
				nltrans.setSource(this.getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short) this.getDocument().getNominalBatch()
						.getBatchNumber());
				// VAT takes the opposite sign to debtors, so an oldVat of 20.00 posts -20.00.
				nltrans.setAmount(oldVat.negate());
				nltrans.setDescription("Sales Credit Notes");
				nltrans.setLocation((short) this.thisCreditNote.getLocation());
				nltrans.setRef(new Integer(this.thisCreditNote.getRef())
						.toString());
	
				try
				{
					this.getDocument().getNominalBatch().addTransactions(
							nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException dce)
				{
					throw new JDataRuntimeException(
							"Error adding vat transaction to batch", dce);
				}
			}

			//delete sledger
			this.thisSledger.setDeleted();
			try
			{
				// The ledger entry was marked deleted on the line above, and this save writes that
				// out.
				this.thisSledger.save();
			}
			catch (JDataUserException jue)
			{
				throw new JDataRuntimeException(
						"Error deleting sales ledger transaction", jue);
			}

			//delete the document
			try
			{
				// Any document that is not an Ihead is cast to SalesInvoice; in both branches
				// saveAllDetails follows setDeleted so that the deletion is written.
				if (thisCreditNote instanceof Ihead)
				{
					Ihead thisIhead = (Ihead) this.thisCreditNote;
					thisIhead.setDeleted();
					thisIhead.saveAllDetails();
				}
				else
				{
					SalesInvoice thisSalesInvoice = (SalesInvoice) this.thisCreditNote;
					thisSalesInvoice.setDeleted();
					thisSalesInvoice.saveAllDetails();
				}
			}
			catch (Throwable t)
			{
				throw new JDataRuntimeException(
						"Error deleting document", t);
			}
		}
		catch (Throwable t)
		{
			// The transaction is rolled back before rethrowing; commitFinal below is reached only
			// when no Throwable occurred.
			DBConnection.rollback();
			
			String msg = "Rollback completing Delete Cr note";
	
			throw new JDataRuntimeException(msg, t);
		}

		DBConnection.commitFinal();
	}

	
	@Override
	public void completeProcess()
	{
		// completeProcess likewise works through thisCreditNote, so it is assigned before the
		// transaction starts.
		this.thisCreditNote = this.thisDocument;
		
		DBConnection.startTransaction("ProcessModifyCrNote");
		try
		{

			// Line postings happen only when a nominal batch exists. Without one the lines are
			// still saved, and the customers and ledger are still updated.
			if(this.thisCreditNote.getNominalBatch() != null)
			{
			
				//Ok, process any rental line changes
				if (this.thisCreditNote.getRentalLines() != null)
				{
					int lineNumber = 1;
					List thisRentalLines = this.thisCreditNote.getRentalLines();
					Iterator i = thisRentalLines.iterator();
					while (i.hasNext())
					{
						RentalLine thisRentalLine = (RentalLine) i.next();
						// Each rental line is routed by state: unsaved lines are posted in full,
						// saved lines flagged deleted are reversed at current values, and the rest
						// are either reposted or posted as a difference.
						if (thisRentalLine.isPersistent() == false)
			            {
			                handleNewRentalLine(thisRentalLine);
			            }
						else if (thisRentalLine.isDeleted())
						{
			                handleDeleteRentalLine(thisRentalLine, false);
			            }
						else
						{
			                // A changed plant description, customer code or depot means the old
			                // posting went to another nominal or customer. The original values are
			                // therefore reversed against the original customer, and the line is
			                // then posted afresh for the current customer.
			                if (thisRentalLine.getRow()
								.isColChanged("plant_desc")
									|| thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0 || thisCustomer.getDepot() != myOriginalCustomer.getDepot()) //if plant desc changed then as a simple way through this we delete the old and add the new
							{
			                  //delete using the original plant desc
			                  handleDeleteRentalLine(thisRentalLine, true);
			                  //and handle this one
			                  handleNewRentalLine(thisRentalLine);
							}
							else
							{
								// With the same plant description and customer, only the
								// differences in goods and VAT are posted.
								handleEditRentalLine(thisRentalLine);
							}
			            }
			        }
			    }
				//Ok, process any sale line changes
				if (this.thisCreditNote.getSaleLines() != null)
				{
					int lineNumber = 1;
					List thisSaleLines = this.thisCreditNote.getSaleLines();
					Iterator i = thisSaleLines.iterator();
					while (i.hasNext())
					{
						SaleLine thisSaleLine = (SaleLine) i.next();
						// Sale lines follow the same routing as rental lines, keyed on product
						// type instead of plant description.
						if (thisSaleLine.isPersistent() == false)
			            {
			                handleNewSaleLine(thisSaleLine);
			            }
						else if (thisSaleLine.isDeleted())
						{
			                handleDeleteSaleLine(thisSaleLine, false);
			            }
						else
						{
			                // A changed product type or customer reverses the original product's
			                // posting and then posts the line as new.
			                if (thisSaleLine.getRow()
								.isColChanged("product_type")
								|| thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0 || thisCustomer.getDepot() != myOriginalCustomer.getDepot()) // if the product type changed then as a simple way through this we delete the old and add the new
							{
			                  //delete using the original Product Type
			                  handleDeleteSaleLine(thisSaleLine, true);
			                  //and handle this one
			                  handleNewSaleLine(thisSaleLine);
							}
							else
							{
								handleEditSaleLine(thisSaleLine);
							}
			            }
			        }
			    }
			}
			// Saving comes after the postings above, which read change flags and original column
			// values from each row.
			this.thisCreditNote.saveAllDetails();
			
			
			try
			{
				//First reverse the balances on the original customer
				myOriginalCustomer = Customer.findbyLocationCust(
						myOriginalCustomer.getDepot(),
						myOriginalCustomer.getCod());
				// The original customer is reloaded, and the old note's effect is removed. With a
				// ledger amount of -100.00, its balance rises by 100.00 and unallocated falls by
				// 100.00.
				myOriginalCustomer.setBalance(myOriginalCustomer.getBalance()
						.add(thisSledger.getAmount().negate()));
				myOriginalCustomer.setUnallocated(myOriginalCustomer
						.getUnallocated().subtract(thisSledger.getAmount().negate()));
				myOriginalCustomer.save();
				
				//next update the new customer (in case it was changed)
				
				//this will be the same as the original if the customer wasnt changed - but that doesnt matter
				thisCustomer = Customer.findbyLocationCust(
						thisCustomer.getDepot(), thisCustomer.getCod());

				
				// The current customer is fetched only after the original was saved, so when the
				// customer is unchanged both adjustments apply to one record. For example, with a
				// balance of 500, an old note of 100 and a new note of 120, the balance goes from
				// 500 to 600 and then to 480, and unallocated goes from 0 to -100 and then to 20.
				thisCustomer.setBalance(thisCustomer.getBalance()
						.subtract(thisCreditNote.getTot()));
				thisCustomer.setUnallocated(thisCustomer.getUnallocated()
						.add(thisCreditNote.getTot()));
				thisCustomer.save();

				
			}
			catch (JDataUserException jue)
			{
				throw new JDataRuntimeException(
						"Error updating customer account", jue);
			}
			
			//now modify the ledger and nominal batch
			BigDecimal oldVat = thisSledger.getVat().negate();
			// The old values are read from the ledger entry before it is rewritten below; reading
			// them afterwards would yield the new totals and a zero adjustment.
			BigDecimal oldTotal = thisSledger.getAmount().negate();
			BigDecimal newVat = thisCreditNote.getVat();
			BigDecimal newTotal = thisCreditNote.getTot();
			if(this.thisCreditNote.getNominalBatch() != null)
			{
				//credit debtors
				NominalTransaction nltrans = new NominalTransaction();
			
				String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				if (Nominal.findbyPK(debtorNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
							.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(new Date());
				nltrans.setSource(this.getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short) this.getDocument().getNominalBatch()
						.getBatchNumber());
				// Debtors get the negated change in total: an old total of 100.00 and a new one of
				// 120.00 post -20.00, and a reduced note posts a positive amount.
				nltrans.setAmount(newTotal.subtract(oldTotal).negate());
				nltrans.setDescription("Sales Credit Notes");
				nltrans.setLocation((short) this.thisCreditNote.getLocation());
				nltrans.setRef(new Integer(this.thisCreditNote.getRef())
						.toString());
	
				try
				{
					this.getDocument().getNominalBatch().addTransactions(
							nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException dce)
				{
					throw new JDataRuntimeException(
							"Error adding debtor transaction to batch", dce);
				}
				nltrans = null;
				//debit vat
				nltrans = new NominalTransaction();
	
				String vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				if (Nominal.findbyPK(vatNominal).isTrading())
					nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
							.getLocation()));
				else
					nltrans.setCc(null);
				nltrans.setDat(new Date());
				nltrans.setSource(this.getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short) this.getDocument().getNominalBatch()
						.getBatchNumber());
				// VAT gets the change with its own sign: an old VAT of 20.00 and a new one of
				// 24.00 post +4.00.
				nltrans.setAmount(newVat.subtract(oldVat));
				nltrans.setDescription("Sales Credit Notes");
				nltrans.setLocation((short) this.thisCreditNote.getLocation());
				nltrans.setRef(new Integer(this.thisCreditNote.getRef())
						.toString());
	
				try
				{
					this.getDocument().getNominalBatch().addTransactions(
							nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException dce)
				{
					throw new JDataRuntimeException(
							"Error adding vat transaction to batch", dce);
				}
			}

			//sales ledger
			thisSledger.setDepot(thisCustomer.getDepot());
			// The entry follows the current customer, so a customer change moves it to the new
			// account.
			thisSledger.setCod(thisCustomer.getCod());
			thisSledger.setDat(thisCreditNote.getDate());
			thisSledger.setPeriod(thisCreditNote.getPeriod());
			// Amount and VAT are stored negated, which the old-value reads in deleteCreditNote and
			// completeProcess depend on.
			thisSledger.setAmount(thisCreditNote.getTot().negate());
			thisSledger.setVat(thisCreditNote.getVat().negate());
			thisSledger.setLocation((short) thisCreditNote.getLocation());
			thisSledger.setRef(String.valueOf(thisCreditNote.getRef()));
			// Contract is copied from whichever document type applies; if neither applies, the
			// entry keeps its existing contract value.
			if (thisCreditNote instanceof Ihead)
			{
				Ihead thisIhead = (Ihead) this.thisCreditNote;
				thisSledger.setContract(String.valueOf(thisIhead.getContract()));
			}
			if (thisCreditNote instanceof SalesInvoice)
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice) this.thisCreditNote;
				thisSledger.setContract(String.valueOf(thisSalesInvoice
						.getContract()));
			}
			//OS value is the transaction amount
			thisSledger.setOs(thisCreditNote.getTot());

			// The entry is stamped with the logged-in operator and the current time.
			thisSledger.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			thisSledger.setTim(new java.util.Date());
			try
			{
				thisSledger.save();
			}
			catch (JDataUserException jue)
			{
				throw new JDataRuntimeException(
						"Error saving sales ledger transaction", jue);
			}
		}
		catch (Throwable t)
		{
			// The message carries the note reference, and the original cause is kept as the
			// wrapped Throwable.
			DBConnection.rollback();
			
			String msg = "Rollback completing Modify Credit Note : "
					+ String.valueOf(this.thisCreditNote.getRef());

			throw new JDataRuntimeException(msg, t);
		}

		DBConnection.commitFinal();
	}

	/**
	 * Shared posting path for every rental line change. Goods and VAT arrive already signed:
	 * positive for new lines, negated for reversals, and a difference for edits. Goods are posted
	 * to the plant description's nominal, and VAT is recorded under SalesType.INVOICE. Hire
	 * turnover, dxTurnover, Hanal and Siteha figures are then updated. A nominal batch on the
	 * document is required, and the line must be an InvoiceHireDetail.
	 */
	private void handleNewRentalLineINNERS(String pdescCode, BigDecimal goods,
			int vcode, BigDecimal vat, String custCode, RentalLine thisRentalLine)
	{
		PlantDesc pdesc = PlantDesc.findbyPK(pdescCode);
		NominalTransaction nltrans = new NominalTransaction();
		String pdescNominal = pdesc.getNominal();

		nltrans.setCod(pdescNominal);

		if (Nominal.findbyPK(pdescNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
					.getLocation()));
		else
			nltrans.setCc(null);
		nltrans.setDat(new Date());
		nltrans.setSource(this.getDocument().getNominalBatch().getSource());
		nltrans.setBatch((short) this.getDocument().getNominalBatch()
				.getBatchNumber());
		nltrans.setAmount(goods);
		nltrans.setDescription("Sales Credit Notes");
		nltrans.setLocation((short) this.thisCreditNote.getLocation());
		nltrans.setRef(new Integer(this.thisCreditNote.getRef()).toString());

		try
		{
			this.getDocument().getNominalBatch().addTransactions(nltrans,
					NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			Vat.addSales(vcode, SalesType.INVOICE, goods, vat);
			// Only hire turnover uses custCode; Hanal and Siteha take the depot and customer from
			// the document itself.
			Turnover.updateHire((short) this.thisCreditNote.getLocation(),
					custCode, goods);
			Turnover.dxTurnover(this.getDocument(), (DetailLine) thisRentalLine,0);
			// The analysis period comes from the document's period.
			Period aPeriod = new Period(this.getDocument().getPeriod());
			int aDepot = this.getDocument().getDepot();
			String aCust = this.getDocument().getCust();
			Hanal.creditNoteChanged(aPeriod, this.getDocument().getDepot(),
					this.getDocument().getCust(),
					(InvoiceHireDetail) thisRentalLine);
			Siteha.updateCreditSales(aPeriod, this.getDocument().getDepot(),
					this.getDocument().getCust(), this.getDocument().getSite(),
					(InvoiceHireDetail) thisRentalLine);
		}
		catch (DCException dce)
		{
			// A DCException from any of these updates is rethrown as a runtime exception, which
			// aborts the caller's transaction.
			throw new JDataRuntimeException(
					"Error adding hire transaction to batch", dce);
		}

	}

	/**
	 * Stamps the line with the current customer's depot and code, then posts the line's full goods
	 * and VAT.
	 */
	private void handleNewRentalLine(RentalLine thisRentalLine)
	{
		String pdesc = thisRentalLine.getPdesc();
		int vcode = thisRentalLine.getVcode();
		BigDecimal goods = thisRentalLine.getGoods();
		BigDecimal vat = thisRentalLine.getVat();
		
		thisRentalLine.setAcLocation(thisCustomer.getDepot());
		thisRentalLine.setCust(thisCustomer.getCod());

		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisCustomer.getCod(), 
			thisRentalLine);
	}

	/**
	 * A change to any of six columns triggers a posting, but only the goods and VAT differences
	 * are posted, so a change to rate or qty alone posts zero amounts. For example, goods edited
	 * from 50.00 to 65.00 post +15.00.
	 */
	private void handleEditRentalLine(RentalLine thisRentalLine)
	{
		JDataRow myRow = thisRentalLine.getRow();
		boolean changed=false;
		if (myRow.isColChanged("plant_desc"))
			changed = true;
		if (myRow.isColChanged("rate"))
			changed = true;
		if (myRow.isColChanged("goods"))
			changed = true;
		if (myRow.isColChanged("vcode"))
			changed = true;
		if (myRow.isColChanged("vat"))
			changed = true;
		if (myRow.isColChanged("qty"))
			changed = true;
		
		if (changed){
			String pdesc = thisRentalLine.getPdesc();
			int vcode = thisRentalLine.getVcode();
			BigDecimal goodsOrig = thisRentalLine.getRow().getOrigBigDecimal("goods");
			BigDecimal goods = thisRentalLine.getGoods().subtract(goodsOrig);
			BigDecimal vatOrig = thisRentalLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisRentalLine.getVat().subtract(vatOrig);
			
			// Hire turnover is credited to the customer code already stored on the line.
			handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisRentalLine.getCust(), 
				thisRentalLine);
		}
	}

	/**
	 * Reverses a rental line against the original customer, restamping the line with that customer
	 * first. When useOriginalValues is set, the stored plant description, VAT code, goods and VAT
	 * are used, so a line whose description or customer changed is backed out of its old nominal.
	 * Otherwise the current description and code are used, with current amounts negated.
	 */
	private void handleDeleteRentalLine(RentalLine thisRentalLine,
			boolean useOriginalValues)
	{
		String pdesc = thisRentalLine.getPdesc();
		int vcode = thisRentalLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;
		
		thisRentalLine.setAcLocation(myOriginalCustomer.getDepot());
		thisRentalLine.setCust(myOriginalCustomer.getCod());

		if (useOriginalValues)
		{
			pdesc = thisRentalLine.getRow().getOrigString("plant_desc");
			vcode = thisRentalLine.getRow().getOrigInt("vcode");
			goods = thisRentalLine.getRow().getOrigBigDecimal("goods")
					.negate();
			vat = thisRentalLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			goods = thisRentalLine.getGoods().negate();
			vat = thisRentalLine.getVat().negate();
		}

		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, myOriginalCustomer.getCod(), 
			thisRentalLine);
	}

	/**
	 * Sale-line counterpart of the rental posting path. Goods go to the sales nominal of the
	 * product that owns the product type, and VAT is recorded under SalesType.INVOICE. dxTurnover
	 * and Sanal are then updated using the document's period, depot and customer. Amounts arrive
	 * signed by the caller, and a nominal batch must be present.
	 */
	private void handleNewSaleLineINNERS(int prodTypeCode, BigDecimal goods,
			int vcode, BigDecimal vat, SaleLine thisSaleLine)
	{
		ProductType productType = ProductType.findbyPK(prodTypeCode);
		NominalTransaction nltrans = new NominalTransaction();
		Product product = Product.findbyPK(productType.getProduct());
		String productTypeNominal = product.getSalesNominal();
		nltrans.setCod(productTypeNominal);

		if (Nominal.findbyPK(productTypeNominal).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre((short) this.thisCreditNote
					.getLocation()));
		else
			nltrans.setCc(null);
		nltrans.setDat(new Date());
		nltrans.setSource(this.getDocument().getNominalBatch().getSource());
		nltrans.setBatch((short) this.getDocument().getNominalBatch()
				.getBatchNumber());
		nltrans.setAmount(goods);
		nltrans.setDescription("Sales Credit Notes");
		nltrans.setLocation((short) this.thisCreditNote.getLocation());
		nltrans.setRef(new Integer(this.thisCreditNote.getRef()).toString());

		try
		{
			this.getDocument().getNominalBatch().addTransactions(nltrans,
					NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			Vat.addSales(vcode, SalesType.INVOICE, goods, vat);

			Period aPeriod = new Period(this.getDocument().getPeriod());
			int aDepot = this.getDocument().getDepot();
			String aCust = this.getDocument().getCust();
			Turnover.dxTurnover(this.getDocument(), (DetailLine) thisSaleLine, 0);
			Sanal.creditNoteChanged(aPeriod, aDepot, aCust, thisSaleLine);

		}
		catch (DCException dce)
		{
			throw new JDataRuntimeException(
					"Error adding sale transaction to batch", dce);
		}
	}

	/**
	 * Posts a new sale line at its full goods and VAT; unlike rental lines, no customer is stamped
	 * on the line.
	 */
	private void handleNewSaleLine(SaleLine thisSaleLine)
	{
		int ptype = thisSaleLine.getProductType();
		int vcode = thisSaleLine.getVcode();
		BigDecimal goods = thisSaleLine.getGoods();
		BigDecimal vat = thisSaleLine.getVat();
		

		handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
	}

	/**
	 * A change to any of five columns triggers a posting of the goods and VAT differences, so a
	 * qty change with unchanged goods and VAT posts zero amounts.
	 */
	private void handleEditSaleLine(SaleLine thisSaleLine)
	{
		if (thisSaleLine.getRow().isColChanged("product_type")
				|| thisSaleLine.getRow().isColChanged("goods")
				|| thisSaleLine.getRow().isColChanged("qty")
				|| thisSaleLine.getRow().isColChanged("vcode")
				|| thisSaleLine.getRow().isColChanged("vat"))
		{
			int ptype = thisSaleLine.getProductType();
			int vcode = thisSaleLine.getVcode();
			BigDecimal goodsOrig = thisSaleLine.getRow().getOrigBigDecimal(
					"goods");
			BigDecimal goods = thisSaleLine.getGoods().subtract(goodsOrig);
			BigDecimal vatOrig = thisSaleLine.getRow().getOrigBigDecimal("vat");
			BigDecimal vat = thisSaleLine.getVat().subtract(vatOrig);
			
			handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
		}
	}

	/**
	 * Reverses a sale line. When useOriginalValues is set, the stored product type, VAT code,
	 * goods and VAT are used, so the old product's nominal is backed out. Otherwise the current
	 * product type and code are used, with amounts negated.
	 */
	private void handleDeleteSaleLine(SaleLine thisSaleLine,
			boolean useOriginalValues)
	{
		int ptype = thisSaleLine.getProductType();
		int vcode = thisSaleLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat = null;

		if (useOriginalValues)
		{
			ptype = thisSaleLine.getRow().getOrigInt("product_type");
			vcode = thisSaleLine.getRow().getOrigInt("vcode");
			goods = thisSaleLine.getRow().getOrigBigDecimal("goods").negate();
			vat = thisSaleLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else
		{
			goods = thisSaleLine.getGoods().negate();
			vat = thisSaleLine.getVat().negate();
		}

		handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
	}

	/**
	 * Must be called before deleteCreditNote or completeProcess, since both read this entry's
	 * amount and VAT as the note's old values.
	 */
	public void setSledger(Sledger anSledger)
	{
		thisSledger = anSledger;
	}

	/**
	 * Sets all detail lines as deleted.
	 *
	 */
	public void setAllDeleted()
	{
		//rental
		if (this.thisCreditNote.getRentalLines() != null)
		{
			// Only flags the lines; nothing is posted here. This reads thisCreditNote, which this
			// class assigns at the start of deleteCreditNote and completeProcess. A later
			// completeProcess sends each saved, flagged line to the matching delete handler.
			Iterator i = this.thisCreditNote.getRentalLines().iterator();
			while (i.hasNext())
			{
				RentalLine thisRentalLine = (RentalLine) i.next();
				thisRentalLine.setDeleted();
			}
		}
		//sales
		if(this.thisCreditNote.getSaleLines() != null )
		{
			Iterator i = this.thisCreditNote.getSaleLines().iterator();
			while (i.hasNext())
			{
				SaleLine thisSaleLine= (SaleLine) i.next();
				thisSaleLine.setDeleted();
			}
		}
		
	}

	
}
