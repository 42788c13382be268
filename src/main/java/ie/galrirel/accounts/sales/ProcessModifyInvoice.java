/*
 * Applies an edit to, or the deletion of, an existing sales or hire invoice, keeping the nominal
 * batch, VAT, turnover, analysis records, customer balances and the sales ledger row in step
 * inside one database transaction. The caller passes in the ledger row with setSledger first, then
 * calls completeProcess to post the edits or deleteInvoice to reverse everything; setAllDeleted
 * only flags lines. Both entry points walk the document's rental and sale lines and route each one
 * to a new, edit or delete handler. Those handlers all feed two posting methods, one for rental
 * lines and one for sale lines, which write the sales nominal transaction and update VAT, turnover
 * and analysis. The debtors and VAT control postings, the customer balances and the ledger row are
 * then adjusted from the amounts the ledger row last stored.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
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
 * <p>Title: ProcessModifyInvoice</p>
 * <p>Description: Process to modify an invoice for Sales/Hire systems</p>
 */

public class ProcessModifyInvoice extends ProcessInvoiceSimple
{
	/**
	 * Ledger row of the invoice being changed. Its amount and VAT are the figures posted last
	 * time, so both entry points read them as the old values. It must be set before either entry
	 * point is called; a null here fails inside the transaction and rolls everything back.
	 */
	private Sledger thisSledger = null;

	/*
	 ***********************************************************************
	 * CONSTRUCTOR(S)
	 ***********************************************************************
	 */

	public ProcessModifyInvoice() {
		// The superclass constructor supplies thisDocument, which the next lines use to reach the
		// find process and its query helper; newDocument is set false for this process.
		super();

		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		newDocument = false;
	}

		/*
	   ***********************************************************************
	   * PUBLIC INSTANCE METHODS
	   ***********************************************************************
	   */
	
	public void setSledger(final Sledger anSledger){
		// Required before deleteInvoice or completeProcess, since both read and save this row.
		thisSledger = anSledger;
	}
	
	/**
	 * Deletes the invoice, reversing its nominal, customer and sales ledger postings.
	 */
	public void deleteInvoice() {
		// Every step up to commitFinal runs in this one transaction. Any Throwable in the try is
		// caught at the end, rolled back and rethrown, so no part of the reversal is committed on
		// its own.
		DBConnection.startTransaction("ProcessModifyInvoice");
		
		try {

			//--------------------------------
			// Process all rental lines
			//--------------------------------
			if( thisDocument.getRentalLines() != null) {
				int lineNumber = 1;
				final List thisRentalLines = thisDocument.getRentalLines();
				final Iterator i = thisRentalLines.iterator();
				while(i.hasNext()) {
					final RentalLine thisRentalLine = (RentalLine)i.next();
					
					// Lines are posted only when the document has a nominal batch, but they are
					// flagged deleted either way. Passing false reverses each line's current
					// values rather than the values it was loaded with.
					if(thisDocument.getNominalBatch() != null) {
						handleDeleteRentalLine(thisRentalLine, false);
					}
					
					thisRentalLine.setDeleted();				
				}
			}
//	      ---------------------------------------------------------------------------
			//                                  Process all sale lines
			//----------------------------------------------------------------------------
			if( thisDocument.getSaleLines() != null) {
				int lineNumber = 1;
				final List thisSaleLines = thisDocument.getSaleLines();
				final Iterator i = thisSaleLines.iterator();
				while(i.hasNext()) {
					final SaleLine thisSaleLine = (SaleLine)i.next();
					
					if(thisDocument.getNominalBatch() != null) {
						handleDeleteSaleLine(thisSaleLine, false);
					}
					// Releases the stock allocations for the line's whole quantity before the line
					// is flagged deleted.
					thisSaleLine.freeMyAllocations(thisSaleLine.getQty());
					thisSaleLine.setDeleted();
				}
			}

			//----------------------------------------------------------------------------
			//                       Top and Tail                    
			//----------------------------------------------------------------------------  
			Customer cust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCustomer());
			// Takes off what the ledger row last added to the account; for example, a balance of
			// 500 with a ledger amount of 123 becomes 377.
			cust.setBalance( cust.getBalance().subtract(thisSledger.getAmount()));
			try{
				cust.save();
			}
			catch(JDataUserException jue){
				throw new JDataRuntimeException("Error updating customer account", jue);
			}

				//----------------------------------------
				//  Reverse any original nominal values
				//----------------------------------------
				if(thisDocument.getNominalBatch() != null) {
					// The reversal uses the ledger row's stored figures rather than the
					// document's, so the control accounts get back exactly what was posted last
					// time.
					final BigDecimal oldVat   = thisSledger.getVat();
					final BigDecimal oldTotal = thisSledger.getAmount();
										
					NominalTransaction nltrans = null;
					
					//	Pass a single debtor transaction
					nltrans = new NominalTransaction();
					final String debtorNominal = NominalControl.DebtorsReservedAccount();
					nltrans.setCod(debtorNominal);
					if( Nominal.findbyPK(debtorNominal).isTrading() ) {
						nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
					}
					else {
						nltrans.setCc(null);
					}
					nltrans.setDat(new Date());
					nltrans.setSource(getDocument().getNominalBatch().getSource());
					nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
					// Debtors are credited with the old total; an old total of 123 posts -123.
					nltrans.setAmount(oldTotal.negate());
					nltrans.setDescription("Sales Invoices");
					nltrans.setLocation((short)thisDocument.getLocation());
					nltrans.setRef(new Integer(thisDocument.getRef()).toString());
					// A ledger row in a batch is that batch's debtors line, which the row's own save below
					// moves; the debtors transaction is added only for a row in no batch yet.
					if (thisSledger.getBatch() == 0)
					try {
						getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
					}
					catch(DCException dce) {
						throw new JDataRuntimeException("Error adding debtor transaction to batch", dce);
					}
					nltrans = null;
					
					// Pass a single vat transaction
					nltrans = new NominalTransaction();
					final String vatNominal = NominalControl.VatReservedAccount();
					nltrans.setCod(vatNominal);
					if( Nominal.findbyPK(vatNominal).isTrading() ) {
						nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
					}
					else {
						nltrans.setCc(null);
					}
					nltrans.setDat(new Date());
					nltrans.setSource(getDocument().getNominalBatch().getSource());
					nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
					// VAT goes in positive, undoing the earlier credit. With an old total of 123,
					// VAT of 23 and reversed line goods of +100, the batch entries for this
					// invoice sum to zero.
					nltrans.setAmount(oldVat);
					nltrans.setDescription("Sales Invoices");
					nltrans.setLocation((short)thisDocument.getLocation());
					nltrans.setRef(new Integer(thisDocument.getRef()).toString());
					try {
						getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
					}
					catch(DCException dce) {
						throw new JDataRuntimeException("Error adding vat transaction to batch", dce);
					}
				}	
				

			//----------------------------------------------------------------------------
			//                      Update Sales Ledger                    
			//----------------------------------------------------------------------------  
			thisSledger.setDeleted();
			// The row is flagged deleted and saved only after the control postings, which still
			// need its amount, VAT and batch.
			try{
				thisSledger.save();
			}
			catch(JDataUserException jue){
				throw new JDataRuntimeException("Error deleting sales ledger transaction", jue);
			}

			//----------------------------------------
			//             Save the object 
			//----------------------------------------
			try {
				// A document that is not an Ihead is cast to SalesInvoice; any other type throws
				// here and the outer catch rolls back.
				if(thisDocument instanceof Ihead) {
					final Ihead thisIhead = (Ihead)thisDocument;
					thisIhead.setDeleted();
//				 and all details..
					thisIhead.saveAllDetails();
				}
				else {
					final SalesInvoice thisSalesInvoice = (SalesInvoice)thisDocument;
					thisSalesInvoice.setDeleted();
//				 and all details..
					thisSalesInvoice.saveAllDetails();
				}
			}
			catch(Throwable a) { 
				// This wrapper is caught again by the outer catch, so the caller gets it nested
				// inside the rollback exception.
				throw new JDataRuntimeException("Error deleting document", a);
			}
		}
		catch(Throwable a) {
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Delete Invoice", a);
		}

		// Reached only when the whole try block completed without a throw.
		DBConnection.commitFinal();
	}
	
 	/**
	 * Saves the modified invoice and posts the differences to the nominal,
	 * customer accounts and sales ledger.
	 */
	@Override
	public void completeProcess() {

		// As in deleteInvoice, all postings and saves share this transaction and any failure rolls
		// back all of them.
		DBConnection.startTransaction("ProcessModifyInvoice");

	  try {

			//----------------------------------------------------------------------------
			//                          Process all rental lines
			//----------------------------------------------------------------------------      
			if(thisDocument.getNominalBatch() != null) {
				// Line postings read each row's change flags and original column values, so they
				// run before saveAllDetails. Without a nominal batch, no line is posted and the
				// document is just saved.
				if( thisDocument.getRentalLines() != null) {
					int lineNumber = 1;
					final List thisRentalLines = thisDocument.getRentalLines();
					final Iterator i = thisRentalLines.iterator();
					while(i.hasNext()) {
						final RentalLine thisRentalLine = (RentalLine)i.next();
						
						//--------------------------------------------
						// Handle additions
						//--------------------------------------------
						if(thisRentalLine.isPersistent() == false) {
							// A line not yet stored is posted in full under the current customer.
							handleNewRentalLine(thisRentalLine);
						}
						//--------------------------------------------
						// Handle edits and deletes
						//--------------------------------------------
						else {
                            			//----------------------------------------------------
							//  Line has been deleted 
                            			//----------------------------------------------------
							if(thisRentalLine.isDeleted()) {
								// A stored line flagged deleted has its current values reversed,
								// and the hire analysis records it under the original customer.
								handleDeleteRentalLine(thisRentalLine, false);
							}
							//---------------------------------------------------------------------
							//  
							// I) To the same customer on the same account
							//    nominal code has NOT been modified
							//
							//	handleEditLine
							//
							//
							// 2) Another of the possible alternatives
							//    - Line has been deleted and new one added like original
							//    - All original funds credited and new charges added
							//
							//  handleDeleteLine
							//	handleAddLine
							//
							//----------------------------------------------------------------------------
							else {
								// Posting only the difference is valid only while the plant
								// description and the account (customer code and depot) are
								// unchanged. For example, goods going from 100 to 150 on the same
								// account posts a further -50 to the sales nominal.
								if( (thisRentalLine.getRow().isColChanged("plant_desc") == false) &&
									(thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) == 0) &&
									(thisCustomer.getDepot() == myOriginalCustomer.getDepot()    )   ) {
									handleEditRentalLine(thisRentalLine);
								}
								else {
									// Otherwise the original posting is reversed from the loaded
									// values and the line is posted again in full. Goods going
									// from 100 to 150 after a customer change posts +100 and then
									// -150.
									handleDeleteRentalLine(thisRentalLine, true);
									handleNewRentalLine(thisRentalLine);
								}
							}
						}
					}  
				}
				

//	            ----------------------------------------------------------------------------
				//                            Process all sale lines
				//----------------------------------------------------------------------------      
				if( thisDocument.getSaleLines() != null) {
					int lineNumber = 1;
					final List thisSaleLines = thisDocument.getSaleLines();
					final Iterator i = thisSaleLines.iterator();
					while(i.hasNext()) {
						final SaleLine thisSaleLine = (SaleLine)i.next();
						
						//--------------------------------------------
						// Handle additions
						//--------------------------------------------
						if(thisSaleLine.isPersistent() == false) {
							// New sale lines are posted in full with their current values.
							handleNewSaleLine(thisSaleLine);
						}
						//--------------------------------------------
						// Handle edits and deletes
						//--------------------------------------------
						else {
                            				//----------------------------------------------------
							//  Line has been deleted 
                            				//----------------------------------------------------
							if(thisSaleLine.isDeleted()) {
								// A deleted stored sale line reverses its current values.
								handleDeleteSaleLine(thisSaleLine, false);
							}
							//---------------------------------------------------------------------
							//  
							// I) To the same customer on the same account
							//    nominal code has NOT been modified
							//
							//	handleEditLine
							//
							//
							// 2) Another of the possible alternatives
							//    - Line has been deleted and new one added like original
							//    - All original funds credited and new charges added
							//
							//  handleDeleteLine
							//	handleAddLine
							//
							//----------------------------------------------------------------------------
							else {
								// Same rule as for rental lines, with product_type deciding
								// whether the sales nominal may have moved.
								if( (thisSaleLine.getRow().isColChanged("product_type") == false) &&
									(thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) == 0) &&
									(thisCustomer.getDepot() == myOriginalCustomer.getDepot()    )   ) {
									handleEditSaleLine(thisSaleLine);
								}
								else {
									// Reverses the original product type, VAT code and amounts,
									// then posts the line again in full.
									handleDeleteSaleLine(thisSaleLine, true);
									handleNewSaleLine(thisSaleLine);
								}
							}
						}
					}  
				}
	        }   

			//----------------------------------------
			//           Save the object 
			//----------------------------------------
			thisDocument.saveAllDetails();

			//----------------------------------------------------------------------------
			//                                  Top and Tail                    
			//----------------------------------------------------------------------------  

			//----------------------------------------------------------------------------
			//                       Update customer accounts.                    
			//----------------------------------------------------------------------------  
			try{
				
				// Both customers are looked up again by depot and code before being adjusted. The
				// original customer loses the old ledger amount and the current customer gains the
				// new document total; for example, an old amount of 123 and a new total of 246
				// take 123 off one balance and add 246 to the other.
				myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(), myOriginalCustomer.getCod() );
				myOriginalCustomer.setBalance( myOriginalCustomer.getBalance().subtract(thisSledger.getAmount()));
				myOriginalCustomer.save();

				thisCustomer = Customer.findbyLocationCust(thisCustomer.getDepot(), thisCustomer.getCod() );
				thisCustomer.setBalance( thisCustomer.getBalance().add(thisDocument.getTot()));
				thisCustomer.save();
			}
			catch(JDataUserException jue){
				throw new JDataRuntimeException("Error updating customer account", jue);
			}


			//----------------------------------------
			//  Handle the update to any nominal values
			//----------------------------------------
			if(thisDocument.getNominalBatch() != null) {
				// The old figures come from the ledger row, which is overwritten further down, and
				// the new figures come from the document.
				final BigDecimal oldVat   = thisSledger.getVat();
				final BigDecimal oldTotal = thisSledger.getAmount();
				final BigDecimal newVat   = thisDocument.getVat();
				final BigDecimal newTotal = thisDocument.getTot();
									
				NominalTransaction nltrans = null;
				
				//	Pass a single debtor transaction
				nltrans = new NominalTransaction();
				final String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltrans.setCod(debtorNominal);
				if( Nominal.findbyPK(debtorNominal).isTrading() ) {
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				}
				else {
					nltrans.setCc(null);
				}
				nltrans.setDat(new Date());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
				// Debtors move by the change in total. Going from 123 to 246 posts +123, and a
				// reduction posts a negative amount.
				nltrans.setAmount(newTotal.subtract(oldTotal));
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef(new Integer(thisDocument.getRef()).toString());
				// A ledger row in a batch is that batch's debtors line, which the row's own save below
				// moves; the debtors transaction is added only for a row in no batch yet.
				if (thisSledger.getBatch() == 0)
				try {
					getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch(DCException dce) {
					throw new JDataRuntimeException("Error adding debtor transaction to batch", dce);
				}
				nltrans = null;
				
				// Pass a single vat transaction
				nltrans = new NominalTransaction();
				final String vatNominal = NominalControl.VatReservedAccount();
				nltrans.setCod(vatNominal);
				if( Nominal.findbyPK(vatNominal).isTrading() ) {
					nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
				}
				else {
					nltrans.setCc(null);
				}
				nltrans.setDat(new Date());
				nltrans.setSource(getDocument().getNominalBatch().getSource());
				nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
				// VAT moves by the negated change. Going from 23 to 46 posts -23, a further credit
				// to match the extra VAT charged.
				nltrans.setAmount(newVat.subtract(oldVat).negate());
				nltrans.setDescription("Sales Invoices");
				nltrans.setLocation((short)thisDocument.getLocation());
				nltrans.setRef(new Integer(thisDocument.getRef()).toString());
				try {
					getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch(DCException dce) {
					throw new JDataRuntimeException("Error adding vat transaction to batch", dce);
				}
			}	
	        
			
			//----------------------------------------------------------------------------
			//                      Update Sales Ledger                    
			//----------------------------------------------------------------------------  
			thisSledger.setDepot(thisCustomer.getDepot());
			// The ledger row is rewritten with the current customer and document figures only
			// after the customer balances and control postings have read its old amount and VAT.
			// setOs is given the full new total.
			thisSledger.setCod(thisCustomer.getCod());
			thisSledger.setDat(thisDocument.getDate());
			thisSledger.setPeriod(thisDocument.getPeriod()); 
			thisSledger.setAmount(thisDocument.getTot());
			thisSledger.setVat(thisDocument.getVat());
			thisSledger.setLocation((short)thisDocument.getLocation());
			thisSledger.setRef(String.valueOf(thisDocument.getRef()));
			// The contract comes from whichever document type applies; a document of neither type
			// keeps its existing contract value.
			if(thisDocument instanceof Ihead) {
				final Ihead thisIhead = (Ihead)thisDocument;
				thisSledger.setContract(String.valueOf(thisIhead.getContract()));
			}
			if(thisDocument instanceof SalesInvoice) {
				final SalesInvoice thisSalesInvoice= (SalesInvoice)thisDocument;
				thisSledger.setContract(String.valueOf(thisSalesInvoice.getContract()));
			}
			thisSledger.setOs(thisDocument.getTot());
			try{
				thisSledger.save();
			}
			catch(JDataUserException jue){
				throw new JDataRuntimeException("Error saving sales ledger transaction", jue);
			}
		
		}
		catch(Throwable a) {
			// Any failure from the line handlers, the saves or the postings ends here, and nothing
			// is committed.
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Modify Invoice", a);
		}
		
	  DBConnection.commitFinal();
  }
  

  /* ****************************************************************************************************
   * Handle new rental line
   *****************************************************************************************************/
	private void handleNewRentalLineINNERS(final String pdescCode, final BigDecimal goods, final int vcode, final BigDecimal vat, final String custCode, final RentalLine thisRentalLine) {
		// add sales to category
		final PlantDesc pdesc = PlantDesc.findbyPK(pdescCode);
		// Shared posting for every rental case. goods arrives already signed as the change to
		// record (the full amount for a new line, the difference for an edit, a negated amount for
		// a reversal) and is negated onto the plant description's nominal. So a new line of 100
		// posts -100, and a reversal of that line posts +100.
		NominalTransaction nltrans = new NominalTransaction();
		final String pdescNominal = pdesc.getNominal();
		nltrans.setCod(pdescNominal);
		// Trading nominal accounts get the location's cost centre; other accounts get none.
		if( Nominal.findbyPK(pdescNominal).isTrading() ) {
			nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
		}
		else {
			nltrans.setCc(null);
		}
		nltrans.setDat(new Date());
		nltrans.setSource(getDocument().getNominalBatch().getSource());
		nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
		nltrans.setAmount(goods.negate());
		nltrans.setDescription("Sales Invoices");
		nltrans.setLocation((short)thisDocument.getLocation());
		nltrans.setRef(new Integer(thisDocument.getRef()).toString());
		try {
			// Line postings consolidate by account and cost centre, while the debtors and VAT
			// controls consolidate by account only. The same signed goods and VAT then go to the
			// VAT sales totals.
			getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
			Vat.addSales(vcode, SalesType.INVOICE, goods, vat);
			Turnover.dxTurnover(getDocument(), (DetailLine)thisRentalLine, 1);	
//		  call Hanal    
			final Period aPeriod = new Period(thisDocument.getPeriod());
				// The hire analysis is keyed by the customer code passed in: the original customer
				// for reversals, the current one for new lines. The site analysis uses the
				// document's customer and site. Both casts need the line to be an
				// InvoiceHireDetail.
				Hanal.invoiceChanged(aPeriod, thisDocument.getDepot(), custCode, (InvoiceHireDetail)thisRentalLine);
//	   call Siteha
			Siteha.invoiceChanged(aPeriod, thisDocument.getDepot(), thisDocument.getCust(), thisDocument.getSite(), (InvoiceHireDetail)thisRentalLine);
		}
		catch(DCException dce) {
			// A DCException from any of these calls becomes a runtime exception, which the
			// caller's catch turns into a rollback.
			throw new JDataRuntimeException("Error adding hire transaction to batch", dce);
		}
	}
	
	private void handleNewRentalLine(final RentalLine thisRentalLine) {
		final String pdesc  = thisRentalLine.getPdesc();
		final int    vcode  = thisRentalLine.getVcode();
		final BigDecimal goods = thisRentalLine.getGoods();
		final BigDecimal vat   = thisRentalLine.getVat();
		// Stamps the line with the current customer's depot and code before posting, so the line
		// saved later carries the new account.
		thisRentalLine.setAcLocation(thisCustomer.getDepot());
		thisRentalLine.setCust(thisCustomer.getCod());
		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisCustomer.getCod(), thisRentalLine);
	}


  /* ****************************************************************************************************
   *  Handle a changed rental line on an existing customer and nominal code
   *****************************************************************************************************/
	private void handleEditRentalLine(final RentalLine thisRentalLine) {
		// Any of six columns counts as a change, but only the goods and VAT differences are
		// posted. A change to rate or quantity that leaves goods and VAT unchanged still runs the
		// posting, with zero amounts.
		final JDataRow myRow = thisRentalLine.getRow();
		boolean changed = false;
		if(myRow.isColChanged("plant_desc") == true) {
			changed=true;
		}
		if(myRow.isColChanged("rate") == true) {
			changed=true;
		}
		if(myRow.isColChanged("goods") == true) {
			changed=true;
		}
		if(myRow.isColChanged("vcode") == true) {
			changed=true;
		}
		if(myRow.isColChanged("vat") == true) {
			changed=true;
		}
		if(myRow.isColChanged("qty") == true) {
			changed=true;
		}
		if(changed == true) {
			final String pdesc  = thisRentalLine.getPdesc();
			final int    vcode  = thisRentalLine.getVcode();
			// Difference from the loaded values: goods going from 100 to 150 gives 50, posted as
			// -50; VAT going from 23 to 34.5 gives 11.5.
			final BigDecimal goodsOrig = thisRentalLine.getRow().getOrigBigDecimal("goods");
			final BigDecimal goods     = thisRentalLine.getGoods().subtract(goodsOrig);
			final BigDecimal vatOrig = thisRentalLine.getRow().getOrigBigDecimal("vat");
			final BigDecimal vat     = thisRentalLine.getVat().subtract(vatOrig);
			handleNewRentalLineINNERS(pdesc, goods, vcode, vat, thisRentalLine.getCust(), thisRentalLine);

		}
	}
	/* ****************************************************************************************************
    *  Handle a deleted rental line on an existing customer and nominal code
    *****************************************************************************************************/
	private void handleDeleteRentalLine(final RentalLine thisRentalLine, final boolean useOriginalValues) {
		// With useOriginalValues true, the reversal hits the plant description, VAT code and
		// amounts the line was loaded with, which is needed when the category or customer has
		// changed since. With false, the line's current values are reversed.
		final String pdesc  = useOriginalValues ? thisRentalLine.getRow().getOrigString("plant_desc") : thisRentalLine.getPdesc();
		final int    vcode  = useOriginalValues ? thisRentalLine.getRow().getOrigInt("vcode") : thisRentalLine.getVcode();
		BigDecimal goods = null;
		BigDecimal vat   = null;
		if(useOriginalValues == true) {
			goods = thisRentalLine.getRow().getOrigBigDecimal("goods").negate();
			vat   = thisRentalLine.getRow().getOrigBigDecimal("vat").negate();
		}
		else {
			goods = thisRentalLine.getGoods().negate();
			vat   = thisRentalLine.getVat().negate();
		}
		// Reversals are always recorded in the hire analysis under the original customer's code.
		handleNewRentalLineINNERS(pdesc, goods, vcode, vat, myOriginalCustomer.getCod(), thisRentalLine);
	}
	
	/* ****************************************************************************************************
 * Handle new sales line
 *****************************************************************************************************/
private void handleNewSaleLineINNERS(final int prodTypeCode, final BigDecimal goods, final int vcode, final BigDecimal vat, final SaleLine thisSaleLine) {
	// add sales to category
	final ProductType productType = ProductType.findbyPK(prodTypeCode);
	// The sales nominal is found in two steps: from the product type to its product, then to that
	// product's sales nominal.
	NominalTransaction nltrans = new NominalTransaction();
	final Product product = Product.findbyPK(productType.getProduct());
	final String productTypeNominal = product.getSalesNominal();
	nltrans.setCod(productTypeNominal);
	if( Nominal.findbyPK(productTypeNominal).isTrading() ) {
		nltrans.setCc(Depot.getDepotCostCentre((short)thisDocument.getLocation()));
	}
	else {
		nltrans.setCc(null);
	}
	nltrans.setDat(new Date());
	nltrans.setSource(getDocument().getNominalBatch().getSource());
	nltrans.setBatch((short)getDocument().getNominalBatch().getBatchNumber());
	nltrans.setAmount(goods.negate());
	nltrans.setDescription("Sales Invoices");
	nltrans.setLocation((short)thisDocument.getLocation());
	nltrans.setRef(new Integer(thisDocument.getRef()).toString());
	try {
		getDocument().getNominalBatch().addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		Vat.addSales(vcode, SalesType.INVOICE, goods, vat);
		// Sale analysis is keyed by the document's period, depot and customer, whichever handler
		// called this method.
		final Period aPeriod = new Period(getDocument().getPeriod());
		final int aDepot = getDocument().getDepot();
		final String aCust = getDocument().getCust();
//		call Sanal
		Turnover.dxTurnover(getDocument(), (DetailLine)thisSaleLine, 1);	
		Sanal.invoiceChanged(aPeriod, aDepot, aCust, thisSaleLine);
	}
	catch(DCException dce) {
		throw new JDataRuntimeException("Error adding sale transaction to batch", dce);
	}
}

private void handleNewSaleLine(final SaleLine thisSaleLine) {
	// Unlike rental lines, a new sale line is not stamped with the customer before posting.
	final int    ptype  = thisSaleLine.getProductType();
	final int    vcode  = thisSaleLine.getVcode();
	final BigDecimal goods = thisSaleLine.getGoods();
	final BigDecimal vat   = thisSaleLine.getVat();
	handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
}

/* ****************************************************************************************************
*  Handle a changed sales line on an existing customer and nominal code
*****************************************************************************************************/
private void handleEditSaleLine(final SaleLine thisSaleLine) {
	// Any change to the four columns posts the goods and VAT differences. For example, goods going
	// from 80 to 60 gives -20, which is posted as +20 to the sales nominal.
	if( (thisSaleLine.getRow().isColChanged("product_type") == true) ||
		(thisSaleLine.getRow().isColChanged("goods") == true)        ||
		(thisSaleLine.getRow().isColChanged("vcode") == true)        ||
		(thisSaleLine.getRow().isColChanged("vat")   == true) ) {
		final int    ptype  = thisSaleLine.getProductType();
		final int    vcode  = thisSaleLine.getVcode();
		final BigDecimal goodsOrig = thisSaleLine.getRow().getOrigBigDecimal("goods");
		final BigDecimal goods = thisSaleLine.getGoods().subtract(goodsOrig);
		final BigDecimal vatOrig = thisSaleLine.getRow().getOrigBigDecimal("vat");
		final BigDecimal vat     = thisSaleLine.getVat().subtract(vatOrig);
		handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
	}
}
/* ****************************************************************************************************
*  Handle a deleted sales line on an existing customer and nominal code
*****************************************************************************************************/
private void handleDeleteSaleLine(final SaleLine thisSaleLine, final boolean useOriginalValues) {
	// The original product type is read as a BigDecimal and converted to int to match the current
	// value's type.
	final int    ptype  = useOriginalValues ? thisSaleLine.getRow().getOrigBigDecimal("product_type").intValue() : thisSaleLine.getProductType();
	final int    vcode  = useOriginalValues ? thisSaleLine.getRow().getOrigInt("vcode") : thisSaleLine.getVcode();
	BigDecimal goods = null;
	BigDecimal vat   = null;
	if(useOriginalValues == true) {
		goods = thisSaleLine.getRow().getOrigBigDecimal("goods").negate();
		vat   = thisSaleLine.getRow().getOrigBigDecimal("vat").negate();
	}
	else {
		goods = thisSaleLine.getGoods().negate();
		vat   = thisSaleLine.getVat().negate();
	}
	handleNewSaleLineINNERS(ptype, goods, vcode, vat, thisSaleLine);
}

	
	
	/* ****************************************************************************************************
	*
	* Set all lines to deleted
	*
	*****************************************************************************************************/
	
	public void setAllDeleted() {
		// Only flags lines in memory; nothing is posted and no allocations are freed. A later
		// completeProcess sends the stored lines among them to the delete handlers.
		if(thisDocument.getRentalLines() != null) {
			final Iterator i = thisDocument.getRentalLines().iterator();
			while(i.hasNext()) {
				final RentalLine thisRentalLine = (RentalLine)i.next();
				thisRentalLine.setDeleted();				
			}
		}
		if(thisDocument.getSaleLines() != null) {
			final Iterator i = thisDocument.getSaleLines().iterator();
			while(i.hasNext()) {
				final SaleLine thisSaleLine = (SaleLine)i.next();
				thisSaleLine.setDeleted();				
			}
		}
	}

}
