/*
 * Matches a supplier's purchase ledger lines against each other, and can load an existing match
 * for editing or undo it. Callers set the supplier, allocation currency and effective date, and
 * fill the master table model owned by the PurchaseAccountTableManager, directly or through
 * addPaymentToMasterTM, addInvoiceToMasterTM and autoAllocate. completeAllocation then reads each
 * line's allocated and discount columns and, in one database transaction, writes allocation rows,
 * ledger outstanding amounts, supplier totals and nominal entries. Exchange gains or losses and
 * settlement discounts each get their own ledger line and a pair of opposite nominal entries in a
 * batch that getBatch creates when first needed. To edit, loadAllocation first fills the editing
 * lists with the old rows paired to their ledger lines, so the next completeAllocation reverses
 * them through handleReversal before it posts the new figures.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.AutoEmailSupport;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

/**
 * Instances keep state between calls: the editing lists, the nominal batch and the exchange totals
 * stay on the object from one method call to the next.
 */
public class ProcessPurchaseAllocation 
{
    private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.purchases.ProcessPurchaseAllocation");
	/**
	 * Depot number set as the location of every nominal entry this class creates, and used to look
	 * up the cost centre wherever one is set.
	 */
	private short							PAYMENTDEPOT = 1;
    private Supplier						currentSupplier = null;
    private Depot                         	currentDepot = null;
    /**
     * Selected credit lines with columns date, serial and allocation, and the PurchaseLedger
     * object in shadow column 0; addCreditTransaction keeps one row per serial.
     */
    private DCSTableModel					thisPaymentsTM = null;
    private String							cashAccount;
    /**
     * PurchaseAllocation header rows loaded by loadAllocation, stored as they are; handleReversal
     * marks each one deleted.
     */
    private List							editingAllocpers = new Vector();
    /**
     * Each entry is a Vector whose element 0 is a loaded allocatee row and whose element 1, added
     * while loadAllocation links the rows, is the matching ledger line from the master table;
     * handleReversal reads both elements.
     */
    private List							editingAllocatees = new Vector();
    /**
     * Same pair layout as the allocatee list, holding the extension rows that tie an exchange gain
     * or loss ledger line to the allocation.
     */
    private List							editingAllocateExt = new Vector();
    /**
     * Same pair layout, holding allocator rows and their ledger lines.
     */
    private List							editingAllocaters = new Vector();
    /**
     * Set by loadAllocation; when true, completeAllocation first undoes the loaded allocation.
     */
    private boolean							editing = false;
    private PurchaseAccountTableManager 	thisPurchaseAccountTableManager;
    /**
     * Fetched again from the table manager at the start of each method that uses it.
     */
    private DCSTableModel					thisMasterTM = null;
    private DCSTableModel					thisLedgerTM = null; 

	/**
	 * Read and written only through getPlonex and setPlonex; setPlonex turns null into zero.
	 */
	private BigDecimal						plonexAmt = Helper.ZERO;
	/**
	 * Date given to the gain or loss ledger lines and their nominal entries, and the date of the
	 * day rate used to reduce the supplier's unallocated total.
	 */
	private Date							_effectiveAllocationDate = null;
	/**
	 * Currency the allocation is made in; null and the home currency code both take the
	 * home-currency paths.
	 */
	private String							_allocationCurrency = ForeignExchange.HOME_CURRENCY.getCod();
	/**
	 * Created by getBatch on first use and shared by every nominal entry this object makes, until
	 * setBatch replaces it or reverseAndSave clears it.
	 */
	private NominalBatch					_nominalBatch = null;
	/**
	 * Running sum, at scale 6, of the unrounded exchange differences; only completeAllocation adds
	 * to it and nothing in this class resets it, so it covers every allocation made by this
	 * object.
	 */
	private BigDecimal						totalPlonex = Helper.ZERO.setScale(6);
	private boolean							_aggregatePlonex = false;
	/**
	 * Units of allocation currency per home unit, worked out again by each completeAllocation; it
	 * stays one for home-currency allocations.
	 */
	private BigDecimal						_effectivePaymentExchRate = Helper.ONE;
	
	// creditors control account update option (off by default)
	private boolean							_updateCC = false;
    
	/**
	 * Private, so every instance is built with a table manager.
	 */
	private ProcessPurchaseAllocation()
	{
	}
	
	
    /**
     * Builds the payments table model with three visible columns and one shadow column that holds
     * the PurchaseLedger line each row stands for.
     */
    public ProcessPurchaseAllocation(PurchaseAccountTableManager aPurchaseAccountTableManager)
    {
    	thisPurchaseAccountTableManager = aPurchaseAccountTableManager;
		
		Class[] dataTypes = {
				Date.class,
				Integer.class,
				BigDecimal.class
		};
			
		String[] headings = {
				"Date",
				"Serial",
				"Allocation"
			};		
		
		Class[] shadowDataTypes = {
				PurchaseLedger.class
			};
		
			String[] shadowHeadings = {
					"PurchaseLedger"
			};
					
		thisPaymentsTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
    }
	
	
	/**
	 * Delegates to the table manager and returns its result unchanged.
	 */
	public int addTransaction(PurchaseLedger pl, BigDecimal amt) 
	{
		return thisPurchaseAccountTableManager.addTransaction(pl, amt);
	}
	
    
    /**
     * Adds a credit line to the payments table with a zero allocation, and returns at once if a
     * row with the same serial is already there.
     */
    public void addCreditTransaction(PurchaseLedger thisCreditTransaction)
    {
		for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
		{
			PurchaseLedger purchaseLedgerLine = (PurchaseLedger) thisPaymentsTM.getShadowValueAt(i, 0);
			if (purchaseLedgerLine.getSer() == thisCreditTransaction.getSer())
			{
				// already selected
				return;
			}
			
		}
		
		Object[] obj = new Object[3];
		Object[] shadobj = new Object[1];
		
		obj[0] = thisCreditTransaction.getDat();
		obj[1] = new Integer(thisCreditTransaction.getSer());
		// Allocation starts at zero; setCreditAllocation fills it in later.
		obj[2] = new BigDecimal(0);
	
		shadobj[0] = thisCreditTransaction;
		
		thisPaymentsTM.addDataRow(obj, shadobj);		
    }
    
    
    /**
     * Writes the amount into the allocation column of every row whose ledger serial matches;
     * nothing changes if the line was never added.
     */
    public void setCreditAllocation(PurchaseLedger thisCreditTransaction, BigDecimal allocated)
    {
		for (int i = 0; i < thisPaymentsTM.getRowCount(); i++)
		{
			PurchaseLedger purchaseLedgerLine = (PurchaseLedger) thisPaymentsTM.getShadowValueAt(i, 0);
			if (purchaseLedgerLine.getSer() == thisCreditTransaction.getSer())
			{
				thisPaymentsTM.setValueAt(allocated, i, 2);
			}
			
		}
    }
	
    
    public void setCurrentDepot(Depot aDepot)
    {
		currentDepot = aDepot;
    }
    
    
    public Depot getCurrentDepot()
    {
		return currentDepot;
    }
	
    
    public void setCurrentSupplier(Supplier aSupplier)
    {
		currentSupplier = aSupplier;
		// Also passes the supplier to the table manager, so both work on the same account.
		thisPurchaseAccountTableManager.setSupplier(aSupplier);
    }
	
    
    public Supplier getCurrentSupplier()
    {
		return currentSupplier;
    }


	public BigDecimal getCurrentRemaining()
	{
		// Returns the table manager's getCurrentAllocated figure, which autoAllocate passes on as
		// the amount to spread.
		return thisPurchaseAccountTableManager.getCurrentAllocated();
	}


	public void setCashAccount(String cashac)
	{
		// A null account leaves the previous value in place.
		if (cashac != null)
			cashAccount = cashac;
	}


	public String getCashAccount()
	{
		return cashAccount;
	}


    /**
     * Appends a ledger line to the master table as an empty row, has Helper refresh that new last
     * row, then sets its allocated column to the payment negated, so a payment of 50.00 reads
     * -50.00.
     */
    public void addPaymentToMasterTM(PurchaseLedger pl, BigDecimal payment) 
    {
    	  	
    	thisMasterTM = thisPurchaseAccountTableManager.getMasterTransactionsTM();
    			
		// add the new line to the thisMasterTM
		Vector rowData = new Vector();
    	Vector shadowData = new Vector();
    	
    	shadowData.add( 0, pl);
    	
    	thisMasterTM.addDataRow(rowData, shadowData);
    	
		// The new row is the last one, so getRowCount()-1 addresses it.
		Helper.refreshDCSTableModelRow(thisMasterTM, thisMasterTM.getRowCount()-1);
		
		thisMasterTM.setValueAt(payment.negate(), thisMasterTM.getRowCount()-1, PurchaseAccountTableManager.ALLOCATED_COLUMN);
				
		return;    	
    }

    /**
     * Same as addPaymentToMasterTM, except the allocated column takes the amount unchanged.
     */
    public void addInvoiceToMasterTM(PurchaseLedger pl, BigDecimal payment) 
    {
    	  	
    	thisMasterTM = thisPurchaseAccountTableManager.getMasterTransactionsTM();
    			
		// add the new line to the thisMasterTM
		Vector rowData = new Vector();
    	Vector shadowData = new Vector();
    	
    	shadowData.add( 0, pl);
    	
    	thisMasterTM.addDataRow(rowData, shadowData);
    	
		Helper.refreshDCSTableModelRow(thisMasterTM, thisMasterTM.getRowCount()-1);
		
		thisMasterTM.setValueAt(payment, thisMasterTM.getRowCount()-1, PurchaseAccountTableManager.ALLOCATED_COLUMN);
				
		return;    	
    }

    /**
     * Posts the allocation described by the master table's allocated and discount columns,
     * skipping deleted ledger lines in every pass. Any failure in the main block rolls the
     * transaction back and is rethrown wrapped, and the editing lists are cleared only after
     * success.
     */
    public void completeAllocation()
    {
    	BigDecimal	discount = new BigDecimal("0.00");
		thisMasterTM = thisPurchaseAccountTableManager.getMasterTransactionsTM();
    	
	 	// Everything up to the commit belongs to this transaction, including the reversal of an
	 	// allocation that is being edited.
	 	DBConnection.startTransaction();

	 	try
		{
		 	
		 	// handle case of edit, i.e. first reverse the previous data
		 	if (editing)
		 		handleReversal();
		 	
		 	// create an allocated payment
		 	PurchaseAllocation pallocPayment = new PurchaseAllocation();
		 	// The allocation header takes the operating date and its period, not the effective
		 	// allocation date.
		 	pallocPayment.setSupplier(currentSupplier.getCod() );
			pallocPayment.setDat(SystemInfo.getOperatingDate() );
			pallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
			pallocPayment.setPeriod(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
			
		
		// scan the master table modifying or adding to the allocated invoices
		 	discount = new BigDecimal("0.00");
		 	
		 	// Set back to one on each call, so a rate from an earlier foreign allocation never
		 	// carries into a home-currency one.
		 	_effectivePaymentExchRate = Helper.ONE;
		 	// For a foreign allocation the effective rate is the allocated total over its home
		 	// value, counting only lines of type above 10 with a non-zero allocation, each
		 	// converted at its own rate. Example: 110.00 at 1.10 and 120.00 at 1.20 give 230 over
		 	// 200, a rate of 1.15.
		 	if ((_allocationCurrency != null) && 
		 		(!ForeignExchange.HOME_CURRENCY.getCod().equals(_allocationCurrency)))
		 	{
		 		// calculate an 'effective' exchange rate
		 		BigDecimal fxTotalAllocated = Helper.ZERO.setScale(6);
		 		BigDecimal totalAllocated = Helper.ZERO.setScale(6);
		 		
			 	for (int i = 0; i < thisMasterTM.getRowCount(); i++)
			 	{
					PurchaseLedger purchaseLedgerLine = (PurchaseLedger) thisMasterTM.getShadowValueAt(i, 0);
					
					if (purchaseLedgerLine.isDeleted())
						continue;

		 			if (purchaseLedgerLine.getTyp() <= 10)
		 				continue;

		 			// The cell value is read through toString, so the BigDecimal takes its scale
		 			// from the text of the cell.
		 			BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i, PurchaseAccountTableManager.ALLOCATED_COLUMN).toString());
		 					 			
		 			if (allocated.compareTo(Helper.ZERO) != 0)
		 			{
		 				fxTotalAllocated = fxTotalAllocated.add(allocated);
		 				// Here 4 is the rounding mode (half up), not a scale: the quotient keeps
		 				// the scale of the dividend. Every two-argument divide in this class works
		 				// the same way.
		 				totalAllocated = 
		 						totalAllocated.add(allocated.divide(purchaseLedgerLine.getConversionRate(), 4));
		 			}
		 		}
			 	
			 	if (totalAllocated.compareTo(Helper.ZERO) != 0)
			 	{
			 		// avoid division by zero
			 		_effectivePaymentExchRate = fxTotalAllocated.divide(totalAllocated, 4);
			 		System.out.println("Effective exchange rate : " + _effectivePaymentExchRate);
			 	}
		 	}
		 	
		 	
			// Lines of type below 10 become allocatees and may carry a discount; all other lines
			// become allocators and reduce the supplier's unallocated total.
			for (int i = 0; i < thisMasterTM.getRowCount(); i++)
			{
				PurchaseLedger purchaseLedgerLine = (PurchaseLedger) thisMasterTM.getShadowValueAt(i, 0);
				

				if (purchaseLedgerLine.isDeleted())
					continue;

	 			BigDecimal allocated = new BigDecimal(thisMasterTM.getValueAt(i, PurchaseAccountTableManager.ALLOCATED_COLUMN).toString());
	 			// The discount is read for every line, but only lines of type below 10 use it.
	 			BigDecimal discounted = new BigDecimal(thisMasterTM.getValueAt(i, PurchaseAccountTableManager.DISCOUNT_COLUMN).toString());
	 			
	 			if (purchaseLedgerLine.getTyp() < 10)
				{
	 				// process credit	
	 				logger.info("purchase ledger type < 10");
	 				
	 				// A line is posted if either its allocation or its discount is non-zero.
	 				if (allocated.compareTo(Helper.ZERO) != 0 || discounted.compareTo(Helper.ZERO) != 0)
					{
	 					// The outstanding amount drops by allocation plus discount, while the
	 					// allocatee records the two separately; the discounts are also summed into
	 					// one discount line after the loop.
	 					BigDecimal adjAllocated = allocated;
	 					
		 				if (discounted.compareTo(Helper.ZERO) != 0)
		 				{
		 					adjAllocated = adjAllocated.add(discounted);
		 					discount = discount.add(discounted);
		 				}
	 					
						handleFXAllocation(purchaseLedgerLine, adjAllocated);
						  
						purchaseLedgerLine.saveNoControlUpdate();
						
						PurchaseAllocatee pallocee = pallocPayment.newPurchaseAllocatee();
						pallocee.setAmount(allocated);
						pallocee.setDiscount(discounted);
						pallocee.setEe(purchaseLedgerLine.getSer());
						
						//--------------------------------------
						logger.info("Performing plonex calculation");
						// An exchange difference only arises in a foreign allocation. It is the
						// home value of the allocated amount at the line's own rate minus its
						// value at the effective payment rate, and the discount is left out.
						if (_allocationCurrency != null && !ForeignExchange.HOME_CURRENCY.getCod().equals(_allocationCurrency))
						{
						 	
							ForeignExchange currency = ForeignExchange.findbyPK(_allocationCurrency);
							logger.info("Currency: " + currency.getCod());
							
							// get the original exchange rate that was applied
							BigDecimal rate = purchaseLedgerLine.getConversionRate();
							
							logger.info("allocated: " + allocated);
							logger.info("discount: " + discounted);
							logger.info("purchase ledger exchange rate: " + rate);
							logger.info("Effective exchange rate : " + _effectivePaymentExchRate);
							
							// plonex is the difference between the two converted amounts 
							BigDecimal plonexFull = allocated.divide(rate, 4).subtract(
									allocated.divide(_effectivePaymentExchRate, 4));
							totalPlonex = totalPlonex.add(plonexFull);
							
							logger.info("amount: " + plonexFull);
							logger.info("total plonex: " + totalPlonex);
							
							// Only a difference that is non-zero at two decimals produces a ledger
							// line and nominal entries; the unrounded value has already gone into
							// totalPlonex.
							BigDecimal plonex = plonexFull.setScale(2);
							int isPlonex = plonex.compareTo(Helper.ZERO);
							
							if (isPlonex != 0)
							{
								// The gain or loss line is in home currency at rate one with
								// nothing outstanding, and takes the effective allocation date and
								// that date's period.
								PurchaseLedger plPledger = new PurchaseLedger(
										(isPlonex > 0) ? PurchaseType.GAIN_ON_EXCHANGE : PurchaseType.LOSS_ON_EXCHANGE);
								
								// amount due to the supplier should be negative
								plPledger.setAmount(plonex.negate());
																
								plPledger.setSource(this.getBatch().getSource());
								plPledger.setBatch((short)this.getBatch().getBatchNumber());
								plPledger.setDat(this._effectiveAllocationDate);
								plPledger.setLocked("N");
								plPledger.setOriginal(Helper.ZERO);
								plPledger.setCurrency(ForeignExchange.HOME_CURRENCY.getCod());
								plPledger.setOs(Helper.ZERO);
								plPledger.setCurrencyOs(Helper.ZERO);
								plPledger.setConversionRate(Helper.ONE);
								plPledger.setPaymentMethod(purchaseLedgerLine.getPaymentMethod());				// i.e. payment method on the receipt
								plPledger.setPaymentProcessed((short) 1);
								plPledger.setPeriod(PurchaseLedger.getPeriodForDate(this._effectiveAllocationDate ));
								plPledger.setSupplier(this.getCurrentSupplier().getCod());
								plPledger.setVat(Helper.ZERO);
								plPledger.setRef(purchaseLedgerLine.getRef());
								plPledger.setYourRef(purchaseLedgerLine.getYourRef());
								plPledger.setPassed(true);
								 
								// A save failure is rethrown unchecked so that the outer catch
								// rolls everything back.
								try {
									plPledger.save();
									logger.info("pledger saved (serial: " + plPledger.getSer() + ")");
								} catch (JDataUserException e) {
									throw new JDataRuntimeException("Error saving plonex transaction", e);
								}
								
								logger.info("creating allocation extension");
								// The extension row ties the gain or loss line to this allocation;
								// loadAllocation finds it again through pallocex and
								// handleReversal undoes it.
								PurchaseAllocationExt pallocExt = pallocPayment.newPurchaseAllocationExt();
								pallocExt.setPlonexLedger(plPledger);
								// The supplier balance moves by the rounded difference;
								// handleReversal restores it by subtracting the ledger line's
								// amount, which is this difference negated.
								currentSupplier.setBalance(currentSupplier.getBalance().subtract(plonex));
								
								try
								{
		    						// Two equal and opposite home-currency entries: the exchange
		    						// account takes -plonex and the creditors control account
		    						// takes +plonex.
		    						NominalTransaction nlplonex = new NominalTransaction();
	
		    						nlplonex.setCod(NominalControl.ProfitLossOnExchangeReservedAccount());
		    						nlplonex.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
		    																			
		    						nlplonex.setDat(_effectiveAllocationDate);
		    						nlplonex.setSource(this.getBatch().getSource());
		    						nlplonex.setBatch((short)this.getBatch().getBatchNumber());
		
		    						// always use home currency in the nominal
		    						nlplonex.setCurrency(SystemConfiguration.getHomeCurrency());
		    						
		    						nlplonex.setCurrencyAmount(plonex.negate());
		    						nlplonex.setAmount(plonex.negate());
		    						nlplonex.setDescription((isPlonex > 0) ? "Gain on exchg" : "Loss on exchg");
		    						nlplonex.setLocation(PAYMENTDEPOT);
		    						nlplonex.setRef(purchaseLedgerLine.getRef());
		    					
					    			this.getBatch().addTransactions(nlplonex, NominalConsolidationType.NO_CONSOLIDATION);
					    			
					    			// create entries to credit the supplier control account
		    						NominalTransaction nlplcc = new NominalTransaction();
	
		    						// The control account is chosen by the allocation currency
		    						// here, while createDiscountPayment and handleReversal choose
		    						// it by the supplier's currency.
		    						nlplcc.setCod(CreditControlAccount.getCreditorsControl(_allocationCurrency).getCod());
		    						nlplcc.setDat(_effectiveAllocationDate);
		    						nlplcc.setSource(this.getBatch().getSource());
		    						nlplcc.setBatch((short)this.getBatch().getBatchNumber());
		
		    						// always use home currency in the nominal
		    						nlplcc.setCurrency(SystemConfiguration.getHomeCurrency());
		    						
		    						nlplcc.setCurrencyAmount(plonex);
		    						nlplcc.setAmount(plonex);
		    						nlplcc.setDescription((isPlonex > 0) ? "Gain on exchg" : "Loss on exchg");
		    						nlplcc.setLocation(PAYMENTDEPOT);
		    						nlplcc.setRef(purchaseLedgerLine.getRef());
		    					
					    			this.getBatch().addTransactions(nlplcc, NominalConsolidationType.NO_CONSOLIDATION);
					    			
					    			logger.info("transaction added to batch (nltrans: " + nlplcc.getTransNo() + ")");
					    			}
								catch (Throwable e)
								{
									throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
								}
							}
						}
						//--------------------------------------
					}
					
				} 
				else 
				{
					logger.info("purchase ledger type >= 10");
					// Only non-zero allocations are posted; any discount on these lines is
					// ignored.
					if (allocated.compareTo(Helper.ZERO) != 0)
					{
						// currencyOs is negated before the comparison, so a line at -100.00
						// outstanding rejects an allocation of 120.00; the exception reaches the
						// outer catch and rolls the transaction back.
						if (
								purchaseLedgerLine.getCurrencyOs().negate().compareTo(allocated) == -1)
						{
							// allocater values must not exceed the outstanding amount
							throw new ApplicationException("Allocated Exceeds outstanding for supplier " +
								purchaseLedgerLine.getSupplier());
						}
						
						logger.info("handle FX allocation:");
						// Passing the negated amount raises currencyOs by the allocation, so
						// -100.00 outstanding becomes -40.00 after 60.00 is allocated.
						handleFXAllocation(purchaseLedgerLine, allocated.negate());

						purchaseLedgerLine.saveNoControlUpdate();
						
						PurchaseAllocator pallocer = pallocPayment.newPurchaseAllocator();
						logger.info("setting pallocer amount to " + allocated);
						pallocer.setAmount(allocated);
						pallocer.setEr(purchaseLedgerLine.getSer());
						
						// The unallocated total falls by the home value at the day rate for the
						// effective allocation date, not at the effective payment rate; 115.00 at
						// 1.15 takes off 100.00.
						BigDecimal rate = Helper.ONE;
						if ((_allocationCurrency != null) && 
							(!ForeignExchange.HOME_CURRENCY.getCod().equals(_allocationCurrency)))
						{
							rate = ForeignExchange.getRateFromHomeCurrency(_allocationCurrency, _effectiveAllocationDate); 
						}
						currentSupplier.setUnallocated(currentSupplier.getUnallocated().subtract(allocated.divide(rate, 4)));
						logger.info("setting supplier's unallocated to " + currentSupplier.getUnallocated());
						
					}

				}
			}
			
			// One discount line covers the summed discounts of all lines, and is posted only when
			// that sum is non-zero.
			if (discount.compareTo(Helper.ZERO) != 0) 
			{
				System.out.println("Discount of :" + discount);
				this.createDiscountPayment(discount, pallocPayment, currentSupplier);
			}

			// save payment, allocation details (if exist) & allocations
				logger.info("saving allocation details");
				pallocPayment.saveAllDetails();
		}
		 catch (Throwable e)
		{
		 	DBConnection.rollback();
			throw new WrappedException(e);
		}
	
		try {
			// The supplier totals changed above are saved after the main block but before the
			// commit, so they are part of the same transaction.
			currentSupplier.save();
		} catch (JDataUserException exc) {
			throw new ApplicationException(exc.getLocalizedMessage());
		}
		
		// Editing state is cleared only on success.
		editingAllocpers = new Vector();
		editingAllocaters = new Vector();
		editingAllocatees = new Vector();
		editing = false;
					
		DBConnection.commit();					
    }    
    
    public void completeBatch()
    {
    	// Does nothing if no batch has been created yet.
    	if (_nominalBatch != null)
    	{
		    _nominalBatch.CompleteBatch();
    	}
    }
        
    public DCSTableModel autoAllocate(TableModel model)
    {
    	// Has the table manager spread the current remaining amount over the given model and
    	// returns its result.
    	return thisPurchaseAccountTableManager.autoAllocate(getCurrentRemaining(), model);
    }
    
    /**
     * Turns the summed discount into a DISCOUNT ledger line, an allocator on the given allocation
     * and two opposite nominal entries, all at the operating date; any failure is rethrown
     * unchecked for the caller to roll back.
     */
    private void createDiscountPayment(BigDecimal discount, PurchaseAllocation palloc, Supplier supp)
    {
		try 
		{
			NominalBatch nlDiscountBatch = this.getBatch();
    		// Also dates the shared batch at the operating date.
    		nlDiscountBatch.setDat(SystemInfo.getOperatingDate());
    		
			PurchaseLedger pledgerDiscount = new PurchaseLedger(PurchaseType.DISCOUNT);

			// The discount is in the supplier's currency; ConvertToHome gives its home value and
			// the rate used, and the ledger line keeps the foreign figure negated as its original
			// amount.
			ConvertToHome myConverter = new ConvertToHome(discount, this.getCurrentSupplier().getCurrency(),
					SystemInfo.getOperatingDate());
			pledgerDiscount.setAmount(myConverter.getConverted().negate());
			pledgerDiscount.setBatch((short)nlDiscountBatch.getBatchNumber());
			pledgerDiscount.setConversionRate(myConverter.getRate());
			pledgerDiscount.setCurrency(this.getCurrentSupplier().getCurrency());
			pledgerDiscount.setDat(SystemInfo.getOperatingDate());
			pledgerDiscount.setLocked("N");
			pledgerDiscount.setOriginal(discount.negate());
			pledgerDiscount.setOs(Helper.ZERO);
			pledgerDiscount.setCurrencyOs(Helper.ZERO);
			pledgerDiscount.setPaymentMethod((short) 1);
			pledgerDiscount.setPaymentProcessed((short) 1);
			pledgerDiscount.setPeriod(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
			pledgerDiscount.setRef("Discount Received");
			pledgerDiscount.setSource(nlDiscountBatch.getSource());
			pledgerDiscount.setSupplier(this.getCurrentSupplier().getCod());
			pledgerDiscount.setVat(new BigDecimal(0));
			pledgerDiscount.setYourRef("Discount Allowed");
			
			pledgerDiscount.save();
		
			// The discount line goes on the allocator side with the positive foreign amount, next
			// to the payment lines.
			PurchaseAllocator pallocerDiscount = palloc.newPurchaseAllocator();
			pallocerDiscount.setAmount(discount);
			pallocerDiscount.setEr(pledgerDiscount.getSer());
			
			NominalTransaction nltransDiscountCreditor = new NominalTransaction();
				
			String CreditorDiscountNominal = CreditControlAccount.getCreditorsControl(this.getCurrentSupplier().getCurrency()).getCod();
			nltransDiscountCreditor.setCod(CreditorDiscountNominal);

			if (Nominal.findbyPK(CreditorDiscountNominal).isTrading())
			{
				nltransDiscountCreditor.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));		// must set if Trading nominal
			}
			else
			{
				nltransDiscountCreditor.setCc(null);
			}
			
			nltransDiscountCreditor.setDat(SystemInfo.getOperatingDate());
			nltransDiscountCreditor.setSource(nlDiscountBatch.getSource());
			nltransDiscountCreditor.setBatch((short)nlDiscountBatch.getBatchNumber());
			// Creditors control takes the home discount and the discount received account takes
			// its negation, so the pair nets to zero.
			nltransDiscountCreditor.setAmount(myConverter.getConverted());
			nltransDiscountCreditor.setDescription("Discount Received");
			nltransDiscountCreditor.setLocation(PAYMENTDEPOT);
			nltransDiscountCreditor.setRef(supp.getCod());
			nlDiscountBatch.addTransactions(nltransDiscountCreditor, NominalConsolidationType.NO_CONSOLIDATION);

			NominalTransaction nltransDiscountCash = new NominalTransaction();
	
			String cashDiscountNominal = NominalControl.DiscountReceivedReservedAccount();
			nltransDiscountCash.setCod(cashDiscountNominal);
			
			if (Nominal.findbyPK(cashDiscountNominal).isTrading())
			{
				nltransDiscountCash.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));		// must set if Trading nominal
			}
			else
			{
				nltransDiscountCash.setCc(null);
			}

			nltransDiscountCash.setDat(SystemInfo.getOperatingDate());
			nltransDiscountCash.setSource(nlDiscountBatch.getSource());
			nltransDiscountCash.setBatch((short)nlDiscountBatch.getBatchNumber());
			nltransDiscountCash.setAmount(myConverter.getConverted().negate());
			nltransDiscountCash.setDescription("Discount Received");
			nltransDiscountCash.setLocation(PAYMENTDEPOT);
			nltransDiscountCash.setRef(supp.getCod());
			nlDiscountBatch.addTransactions(nltransDiscountCash, NominalConsolidationType.NO_CONSOLIDATION);
			// The supplier balance drops by the home value and is saved here, and saved again by
			// completeAllocation after its main block.
			supp.setBalance(supp.getBalance().subtract(myConverter.getConverted()));
			supp.save();

		} 
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Discount [ROLLBACK]",e);
		}
    }
    

    /**
     * Prepares an existing allocation for editing. It finds every allocation in which the given
     * ledger serial took part, on either side, loads their rows into the editing lists, copies
     * hidden ledger lines into the ledger table, and adds the allocated amounts back into those
     * lines' outstanding and allocated columns. Returns the master table model.
     */
    public DCSTableModel loadAllocation(int serial)
    {
    	thisMasterTM = thisPurchaseAccountTableManager.getMasterTransactionsTM();
    	thisLedgerTM = thisPurchaseAccountTableManager.getLedgerTransactionsTM(); 
    	 	
    	// Set before loading; on any failure the catch clears it again along with all four lists.
    	editing = true;
    	
    	// get the allocation number
    	String sql = 
    		"select allocation from pallocer where er = " +
    		serial + 
    		" union " +
    		"select allocation from pallocee where ee = " +
    		serial;
    	
    	// UNION returns each allocation id once, so a serial that appears as both allocator and
    	// allocatee of one allocation does not load it twice.
    	ResultSet rs = Helper.executeQuery(sql);

    	try
    	{
	    	while (rs.next())
	    	{
	    		int allocation = rs.getInt("allocation");
	    		
	    		// get the allocater rows
	
	    		sql = "select * from pallocer where allocation = " + allocation;
	    		
	    		
		    	ResultSet rs1 = null;
		    	try
		    	{
			    	rs1 = Helper.executeQuery(sql);
			    	while (rs1.next())
			    	{
						// generateBOfromRS builds the business object from the current row; each
						// one is wrapped in a Vector so that its ledger line can be added at index
						// 1 during linking.
						PurchaseAllocator pallocer = (PurchaseAllocator) PurchaseAllocator.getET().generateBOfromRS(rs1);
						Vector pallocerPair = new Vector();
						pallocerPair.add(0, pallocer);
						editingAllocaters.add(pallocerPair);
			    	}
		    	} 
		    	finally
		    	{
			    	Helper.killResultSetandStatement(rs1);
		    	}
		
	    		// get the allocatee rows
	    		
	    		sql = "select * from pallocee where allocation = " + allocation;
	    		
	    		try
	    		{
	    	    	rs1 = Helper.executeQuery(sql);
	    	    	while (rs1.next())
	    	    	{
	    				PurchaseAllocatee pallocee = (PurchaseAllocatee) PurchaseAllocatee.getET().generateBOfromRS(rs1);
	    				Vector palloceePair = new Vector();
	    				palloceePair.add(0, pallocee);
	    				editingAllocatees.add(palloceePair);
	    				
	    	    	}
	    		}	
		    	finally
		    	{
			    	Helper.killResultSetandStatement(rs1);
		    	}

	    		// get the allocat*ext* rows
	    		
	    		sql = "select * from pallocex where allocation = " + allocation;
	    		
	    		try
	    		{
	    	    	rs1 = Helper.executeQuery(sql);
	    	    	while (rs1.next())
	    	    	{
						PurchaseAllocationExt ext = (PurchaseAllocationExt) PurchaseAllocationExt.getET().generateBOfromRS(rs1);
						Vector pair = new Vector();
						pair.add(0, ext);
						editingAllocateExt.add(pair);
	    	    	}
	    		}	
		    	finally
		    	{
			    	Helper.killResultSetandStatement(rs1);
		    	}
	    		
	    		// get the pallocper row
	    		sql = "select * from pallocper where allocation = " + allocation;
	    		
	    		try
	    		{
	    	    	rs1 = Helper.executeQuery(sql);
	    	    	while (rs1.next())
	    	    	{
						// Header rows are stored as they are, without a pair.
						PurchaseAllocation pallocper = (PurchaseAllocation) PurchaseAllocation.getET().generateBOfromRS(rs1);
						
						editingAllocpers.add(pallocper);
	    	    	} 
	    		}	
		    	finally
		    	{
			    	Helper.killResultSetandStatement(rs1);
		    	}

    		// link each allocater to its ledger line, adding hidden lines to the LedgerTM
    		Iterator i = editingAllocaters.iterator();
    		
    		// The linking loops run once per allocation id and walk every entry loaded so far;
    		// handleReversal later reads the element 1 added here.
    		while (i.hasNext())
    		{
    			Vector pallocerPair = (Vector) i.next();
    			
    			PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
    			int purchaseLedgerSerial = pallocer.getEr();
    				
    			for (int j = 0; j < thisMasterTM.getRowCount(); j++)
    			{
    				PurchaseLedger purchaseLedger = (PurchaseLedger) thisMasterTM.getShadowValueAt(j, 0);
    				
    				if (purchaseLedger.getSer() == purchaseLedgerSerial)
    				{
    					pallocerPair.add(1, purchaseLedger);
    					
    					Boolean visible = ( Boolean ) thisMasterTM.getValueAt(j, PurchaseAccountTableManager.VISIBLE_COLUMN);
    					
    					if (!visible) {
        					// add the hidden line to the ledger table model
    							thisPurchaseAccountTableManager.addToLedgerTM(j);
    						}
    					
    				}
    			}
    		}

    		// link each allocatee to its ledger line, adding hidden lines to the LedgerTM
    		
    		i = editingAllocatees.iterator();
    		
    		while (i.hasNext())
    		{
    			Vector palloceePair = (Vector) i.next();
    			
    			PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
    			int purchaseLedgerSerial = pallocee.getEe();
    				
				for (int j = 0; j < thisMasterTM.getRowCount(); j++)
    			{
    				PurchaseLedger purchaseLedger = (PurchaseLedger) thisMasterTM.getShadowValueAt(j, 0);
    				
    				if (purchaseLedger.getSer() == purchaseLedgerSerial)
    				{
    					palloceePair.add(1, purchaseLedger);
    					
    					Boolean visible = ( Boolean ) thisMasterTM.getValueAt(j, PurchaseAccountTableManager.VISIBLE_COLUMN);
    					
    					if (!visible) {
        					// add the hidden line to the ledger table model
    							thisPurchaseAccountTableManager.addToLedgerTM(j);
    						}
    				}
    				
    			}
    		}

    		// link each allocat*ext* to its ledger line, adding hidden lines to the LedgerTM
    		
    		i = editingAllocateExt.iterator();
    		
    		while (i.hasNext())
    		{
    			Vector pair = (Vector) i.next();
    			
    			PurchaseAllocationExt ext = (PurchaseAllocationExt) pair.get(0);
    			int purchaseLedgerSerial = ext.getPledgerId();
    				
				for (int j = 0; j < thisMasterTM.getRowCount(); j++)
    			{
    				PurchaseLedger purchaseLedger = (PurchaseLedger) thisMasterTM.getShadowValueAt(j, 0);
    				
    				if (purchaseLedger.getSer() == purchaseLedgerSerial)
    				{
    					// the plonex pledger must not be in a prior period
    					if (new Period(purchaseLedger.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
    					{
    						// Thrown inside the try, so the catch below clears the editing state
    						// and wraps this exception.
    						throw new ApplicationException(
    							"This allocation has P/L on Exchange in prior period - Cannot be edited ");
    					}
    					
    					pair.add(1, purchaseLedger);
    					
    					Boolean visible = ( Boolean ) thisMasterTM.getValueAt(j, PurchaseAccountTableManager.VISIBLE_COLUMN);
    					
    					if (!visible) {
        					// add the hidden line to the ledger table model
    							thisPurchaseAccountTableManager.addToLedgerTM(j);
    						}
    				}
    			}
    		}

    		
    		// set the OS and ALLOC columns with the Allocators (within thisLedgerTM) (debits)
    		
    		i = editingAllocaters.iterator();
    		
    		while (i.hasNext())
    		{
    			Vector pallocerPair = (Vector) i.next();
    			
    			PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
    			int purchaseLedgerSerial = pallocer.getEr();
    				
    			for (int j = 0; j < thisLedgerTM.getRowCount(); j++)
    			{
    				PurchaseLedger purchaseLedger = (PurchaseLedger) thisLedgerTM.getShadowValueAt(j, 0);
    				
    				if (purchaseLedger.getSer() == purchaseLedgerSerial)
    				{
    					// Allocator amounts are taken back off the outstanding amount: a line now
    					// showing -40.00 with a 60.00 allocator shows -100.00 outstanding and
    					// 60.00 allocated.
    					thisLedgerTM.setValueAt(purchaseLedger.getOs().subtract(pallocer.getAmount()), j, PurchaseAccountTableManager.OS_COLUMN);
    					thisLedgerTM.setValueAt(pallocer.getAmount(), j, PurchaseAccountTableManager.ALLOCATED_COLUMN);
    				}
    			}
    		}
    		
    		// set the OS and ALLOC columns with the Allocatees (within thisLedgerTM) (credits)
    		
    		i = editingAllocatees.iterator();
    		
    		while (i.hasNext())
    		{
    			Vector palloceePair = (Vector) i.next();
    			
    			PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
    			int purchaseLedgerSerial = pallocee.getEe();
    				
    			for (int j = 0; j < thisLedgerTM.getRowCount(); j++)
    			{
    				PurchaseLedger purchaseLedger = (PurchaseLedger) thisLedgerTM.getShadowValueAt(j, 0);
    				
    				if (purchaseLedger.getSer() == purchaseLedgerSerial)
    				{
    					// Allocatee amount plus discount is added back: a line at 20.00 with 70.00
    					// allocated and 10.00 discount shows 100.00 outstanding and 80.00
    					// allocated.
    					thisLedgerTM.setValueAt(purchaseLedger.getOs().add(pallocee.getAmount().add(pallocee.getDiscount())), j, 
    							PurchaseAccountTableManager.OS_COLUMN);
    					thisLedgerTM.setValueAt(pallocee.getAmount().add(pallocee.getDiscount()), j, PurchaseAccountTableManager.ALLOCATED_COLUMN);
    				}
    				
    			}
    		}
    	}
    	
    	}
    	catch (Throwable e)
    	{
		editing = false;
		editingAllocpers = new Vector();
		editingAllocaters = new Vector();
		editingAllocatees = new Vector();
		editingAllocateExt = new Vector();
		
		throw new JDataRuntimeException("Error loading Allocation for editing.", e);
    	}
    	finally
    	{
    		// Closes the outer result set whether loading succeeded or failed.
    		Helper.killResultSetandStatement(rs);
    	}
    	
		
		return thisMasterTM;
    }

    
    /**
     * Static reversal by ledger serial that works through PurchaseAllocation.reverseAndSave
     * instead of the editing lists, reversing every allocation the serial took part in within one
     * named transaction.
     */
    public static final void reverseAllocation(int serial, Supplier aSupplier)
    {
    	PurchaseAllocation pa;
    	
    	// get the allocation number
    	String sql = 
    		"select allocation from pallocer where er = " +
    		serial + 
    		" union " +
    		"select allocation from pallocee where ee = " +
    		serial;
    	
    	ResultSet rs = Helper.executeQuery(sql);
    	
    	DBConnection.startTransaction("reversePLAllocation");
    	
    	try {
	    	while (rs.next())
	    	{
	    		int allocation = rs.getInt("allocation");
	
	    		// If any allocation is out of balance for the supplier, it rolls back the
	    		// reversals already done in this call, tells the user, sends the log file and
	    		// returns without committing.
	    		if (!PurchaseAllocation.isInBalance(allocation, aSupplier)) {

        			DBConnection.rollback();
            		String msg = "Allocation is out of balance, cannot be reversed!";
            		Helper.msgBoxI(null, msg, "Reversal Cancelled");
            		AutoEmailSupport.sendLogFile("ProcessPurchaseAllocation trying to Reverse Allocation.");
            		return;
	    		}
	    		
	    		pa = PurchaseAllocation.findbyPK(new Integer(allocation));
	    		pa.reverseAndSave();
	    	}
    	} 
      	catch (Throwable e)
    	{
        	DBConnection.rollback("reversePLAllocation");
    		
    		throw new JDataRuntimeException("Error Reversing Allocation", e);
    	}
    	
    	DBConnection.commit("reversePLAllocation");
    }
    
    
    /**
     * Undoes the allocation loaded by loadAllocation. It restores the outstanding amounts of each
     * linked ledger line, gives allocator amounts back to the supplier's unallocated total, marks
     * the allocation rows deleted and cancels each exchange gain or loss with reversing nominal
     * entries. Only JDataUserException is caught here; other failures pass to the caller, whose
     * catch rolls back.
     */
    private void handleReversal() 
    {
        try	
        {
		    
			Iterator i = editingAllocaters.iterator();
			
			while (i.hasNext())
			{
				Vector pallocerPair = (Vector) i.next();
				
				PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
	
				PurchaseLedger pl = (PurchaseLedger) pallocerPair.get(1);
				BigDecimal amt = pallocer.getAmount();
				// Allocator amounts are in the line's currency and are converted at the line's own
				// rate: 120.00 at 1.20 takes 100.00 off os and adds 100.00 to unallocated.
				BigDecimal homeAmt = amt.divide(pl.getConversionRate(), 4);
				pl.setOs(pl.getOs().subtract(homeAmt));
				pl.setCurrencyOs(pl.getCurrencyOs().subtract(amt));
				pl.save();
				currentSupplier.setUnallocated(currentSupplier.getUnallocated().add(homeAmt));
				pallocer.setDeleted();
				pallocer.save();
				}
	
			i = editingAllocatees.iterator();
			
			while (i.hasNext())
			{
				Vector palloceePair = (Vector) i.next();
				
				PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
	
				PurchaseLedger pl = (PurchaseLedger) palloceePair.get(1);
				// Allocatees give back amount plus discount, converted the same way.
				BigDecimal amt = pallocee.getAmount().add(pallocee.getDiscount());
				BigDecimal homeAmt = amt.divide(pl.getConversionRate(), 4);
				pl.setOs(pl.getOs().add(homeAmt));
				pl.setCurrencyOs(pl.getCurrencyOs().add(amt));
				pl.save();
				pallocee.setDeleted();
				pallocee.save();
			}
	
			i = editingAllocateExt.iterator();
			
			while (i.hasNext())
			{
				Vector pair = (Vector) i.next();
				
				PurchaseAllocationExt ext = (PurchaseAllocationExt) pair.get(0);
	
				PurchaseLedger pl = (PurchaseLedger) pair.get(1);
				// The gain or loss line's amount is the difference negated, so subtracting it
				// restores the balance that completeAllocation reduced.
				currentSupplier.setBalance(currentSupplier.getBalance().subtract(pl.getAmount()));
				
				try
				{
					Supplier.findbyPK(pl.getSupplier());

					// The reversing entries swap the signs used in completeAllocation: the
					// exchange account gets the line amount negated and the control account gets
					// the amount itself.
					NominalTransaction nlplonex = new NominalTransaction();

					nlplonex.setCod(NominalControl.ProfitLossOnExchangeReservedAccount());
					nlplonex.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
																				
					nlplonex.setDat(SystemInfo.getOperatingDate());
					nlplonex.setSource(this.getBatch().getSource());
					nlplonex.setBatch((short)this.getBatch().getBatchNumber());

					// always use home currency in the nominal
					nlplonex.setCurrency(SystemConfiguration.getHomeCurrency());
					nlplonex.setCurrencyAmount(pl.getAmount().negate());
					nlplonex.setAmount(pl.getAmount().negate());
					nlplonex.setDescription(
							(pl.getTyp() == PurchaseType.GAIN_ON_EXCHANGE.transTypeNumber()) ? "Rev. gain on FX" : "Rev loss on FX");
					nlplonex.setLocation(PAYMENTDEPOT);
					nlplonex.setRef(pl.getRef());
					
					this.getBatch().addTransactions(nlplonex, NominalConsolidationType.NO_CONSOLIDATION);
	    			
	    			// create entries to credit the supplier control account
					NominalTransaction nlplcc = new NominalTransaction();

					// The control account follows the supplier's currency here, and this entry
					// uses account consolidation instead of none.
					nlplcc.setCod(CreditControlAccount.getCreditorsControl(currentSupplier.getCurrency()).getCod());

					nlplcc.setDat(SystemInfo.getOperatingDate());
					nlplcc.setSource(this.getBatch().getSource());
					nlplcc.setBatch((short)this.getBatch().getBatchNumber());

					// always use home currency in the nominal
					nlplcc.setCurrency(SystemConfiguration.getHomeCurrency());
					nlplcc.setCurrencyAmount(pl.getAmount());
					nlplcc.setAmount(pl.getAmount());
					nlplcc.setDescription(
							(pl.getTyp() == PurchaseType.GAIN_ON_EXCHANGE.transTypeNumber()) ? "Rev. gain on FX" : "Rev loss on FX");
					nlplcc.setLocation(PAYMENTDEPOT);
					nlplcc.setRef(pl.getRef());

					this.getBatch().addTransactions(nlplcc, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
				}
				
				// The gain or loss line is deleted along with its extension.
				ext.setDeleted();
				ext.save();
				pl.setDeleted();
				pl.save();
			}
	
			i = editingAllocpers.iterator();
	
			while (i.hasNext())
			{
				PurchaseAllocation pallocper = (PurchaseAllocation) i.next();
				
				pallocper.setDeleted();
				pallocper.save();	
			}
			
			currentSupplier.save();
			
            
			// Completes the batch that holds the reversal entries; the field stays set, so later
			// getBatch calls in completeAllocation return this same batch.
			if (_nominalBatch != null)
            {
		    	_nominalBatch.CompleteBatch();
            }


        } catch(JDataUserException jdue) {
        	
        	DBConnection.rollback();
    		throw new JDataRuntimeException("Error Reversing Allocation", jdue);
        }

    }

    /**
     * Runs handleReversal in its own transaction, with a new batch, because clearing _nominalBatch
     * makes getBatch create one.
     */
    public void reverseAndSave() {
        DBConnection.startTransaction();
        try {
        	_nominalBatch = null;
        	handleReversal();
        	} 
            catch (Exception e) {
        		DBConnection.rollback();
        		throw new JDataRuntimeException("Error reversing allocation [ROLLBACK]", e);
        	}
        DBConnection.commit();
    }
    
    
    public BigDecimal getPlonex()
    {
    	return plonexAmt;
    }
    
    
    public void setPlonex(BigDecimal pl)
    {
    	plonexAmt = (pl != null) ? pl : Helper.ZERO;
    }  
    
    
    public Date getEffectiveAllocationDate()
    {
    	return _effectiveAllocationDate;
    }
    
    
    public void setEffectiveAllocationDate(Date d)
    {
    	_effectiveAllocationDate = d;
    }


	public String getAllocationCurrency() {
		return _allocationCurrency;
	}


	public void setAllocationCurrency(String _allocationCurrency) {
		this._allocationCurrency = _allocationCurrency;
	}

	/**
	 * Creates the batch on first use, dated at the operating date with that date's period; later
	 * calls return the same object until setBatch or reverseAndSave replaces or clears it.
	 */
	public NominalBatch getBatch()
	{
		if (_nominalBatch == null)
    	{
	    	_nominalBatch = new NominalBatch("PP", "P", (short)1);
			_nominalBatch.setDat(SystemInfo.getOperatingDate());
			
			_nominalBatch.setPeriod(PurchaseLedger.getPeriodForDate(_nominalBatch.getDat()));
			
    	}
        
        return _nominalBatch;
	}

	
	public void setBatch(NominalBatch batch)
	{
		_nominalBatch = batch;
	}
	
	
	// Reduce the outstanding amounts of the ledger line by the allocated amount,
	// converting to home currency when allocating in a foreign currency
    
    private void handleFXAllocation(PurchaseLedger pl, BigDecimal allocated)
    {
    	// Positive amounts lower the foreign outstanding amount and negative ones raise it.
    	// Example: 200.00 outstanding at rate 1.25 less 50.00 leaves 150.00 foreign and 120.00
    	// home.
    	BigDecimal fxOrigOs = pl.getCurrencyOs();
    	BigDecimal fxOs = (fxOrigOs.subtract(allocated));
    	
    	pl.setCurrencyOs(fxOs);
    	    	
    	if ((_allocationCurrency != null) && 
    		(!ForeignExchange.HOME_CURRENCY.getCod().equals(_allocationCurrency)))
    	{
        	BigDecimal plExchRate = pl.getConversionRate();

        	// A foreign balance of exactly zero sets the home outstanding amount to zero directly
        	// instead of dividing.
        	if (Helper.ZERO.compareTo(fxOs) == 0)
        	{
        		pl.setOs(Helper.ZERO);
        	} 
        	else 
        	{
        		pl.setOs(fxOs.divide(plExchRate, 4));	// convert to home currency
        	}
  	}
    	else
    	{
			// In home currency both outstanding figures take the same value.
			pl.setOs(fxOs);
		}
    }
        
    
    // foreign exchange updates

    private void updatePlonex(BigDecimal plonexFull, Date allocDate, 
    		int paymentMethod, String ref, String yourRef)
    {}

    
    public BigDecimal getTotalPlonex() {
		return totalPlonex;
	}


	public boolean isAggregatePlonex() {
		return _aggregatePlonex;
	}


	public void setAggregatePlonex(boolean ap) {
		this._aggregatePlonex = ap;
	}


	public boolean isUpdateCreditorsControl() {
		return _updateCC;
	}


	public void setUpdateCreditorsControl(boolean ucc) {
		this._updateCC = ucc;
	}

	
}
