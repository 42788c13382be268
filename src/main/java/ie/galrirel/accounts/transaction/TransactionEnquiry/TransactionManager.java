/*
 * Wraps one transaction row from TransactionDAO and posts it to the purchase or sales ledger. The
 * sign of the home amount decides the direction: a negative amount is a credit, while zero or
 * positive is a debit, and the debit/credit getters and setters split or rebuild that one signed
 * value. The ledger type ("P", "S" or "N") picks the path in update, which runs inside one
 * database transaction. The journal flag, bank account and helper objects must be set before
 * update is called. Calling getProcessPLedger turns a purchase payment into an exchange against a
 * new invoice.
 */
package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ConvertToForeign;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.ProcessInvoiceBatch;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.PurchaseAllocatee;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.purchases.PurchaseAllocator;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.Notable;
import ie.torletec.dao.TransactionDAO;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Wraps a transaction line, adding the business logic for posting it
 * to the nominal, purchase or sales ledger.
 */
public class TransactionManager extends TransactionDAO implements Notable, Cloneable {

	// ledger objects
	protected Nominal nominal;
	/**
	 * Set through setSupplier, which also replaces the nominal with the supplier's credit-control
	 * account and overwrites the account code.
	 */
	protected Supplier supplier;
	protected Customer customer;
	protected CostCentre cc;
	protected Nominal bankAccount;
	protected Note note;
	protected Depot depot;

	protected boolean equipSuspense = false;
	/**
	 * Defaults to true; when false, the ledger getters and the update paths build payment entries
	 * instead of journals.
	 */
	protected boolean journal= true;
	/**
	 * Built lazily by getPurchaseLedger or updatePurchase; once built, its type stays fixed even
	 * if the journal flag or the amount's sign changes afterwards.
	 */
	protected PurchaseLedger pledger = null;
	protected PurchaseType pType = null;
	protected Sledger sledger = null;
	protected SalesType sType = null;
	/**
	 * Any earlier call to getPurchasePaymentProcess leaves this non-null, so updatePurchase then
	 * completes the entry as a payment.
	 */
	protected ProcessPurchasePayment purchasePaymentProcess = null;
	protected PurchaseLedger pledgerPayment = null;
	/**
	 * A non-null value marks a purchase payment as an exchange, which posts a matching invoice and
	 * allocation as well as the payment.
	 */
	protected ProcessPLedger processPLedger = null;
	/**
	 * A non-null value makes updateSales complete the entry through the payment process instead of
	 * saving the sales ledger row directly.
	 */
	protected ProcessPayment sledgerPaymentProcess = null;
	protected Sledger sledgerPayment = null;
	

		/**
		 * Cached by getMoneyObject and replaced by setMoneyObject; later changes to goods, VAT or
		 * currency do not rebuild it.
		 */
		protected Money myMoneyObj;
		private int mc_Location  ;
		private String mc_Ledger = null;
		private int mc_Depot  ;
		private String mc_Code = null;
		private String mc_Description  = null;
		private String mc_Reference = null;
		private String mc_CC  = null;
	    private String thisSource = null;
		private BigDecimal mc_CreditAmount = BigDecimal.valueOf(0,2);
		private BigDecimal mc_DebitAmount = BigDecimal.valueOf(0,2);
		private String mc_NoteText = null;
	    private int mc_NoteNumber  ;
		private String mc_AccountDescription = null;
		private String mc_DepotDescription = null;
		private String mc_CostCentreDescription = null;
		private String mc_LedgerDescription = null;
		private Nominal mc_Nominal = null;
		protected boolean mc_Valid=false;
		private Date mc_Date = null;
		

		
	    protected String journalType;
	   
	    private BigDecimal	homeCurrencyAmount = null;
	    private String currency;
	    private BigDecimal	conversionRate = BigDecimal.ONE;
	    private Supplier thisSupplier = null;
	    
		/**
		 * Creates the process on first call and returns the same instance after that.
		 */
		public  ProcessPurchasePayment getPurchasePaymentProcess()
		{
			if ( purchasePaymentProcess == null)
			{
				purchasePaymentProcess = new ProcessPurchasePayment();
			}
			return purchasePaymentProcess;
		}
	   
		/**
		 * Journal lines with a negative amount get JOURNAL_CREDIT, journal lines with zero or
		 * positive get JOURNAL_DEBIT, and non-journal lines get PAYMENT_EFT. Unlike
		 * updatePurchase, this does not copy the reference onto the new ledger row.
		 */
		public  PurchaseLedger getPurchaseLedger()
		{
			if ( pledger == null)
			{
				if( isJournal())
				{
					if ( isCredit())
					{
						pledger = new PurchaseLedger ( PurchaseType.JOURNAL_CREDIT );						
					}
					else
					{
						pledger = new PurchaseLedger ( PurchaseType.JOURNAL_DEBIT );
					}

				}
				else
				{
					pledger = new PurchaseLedger ( PurchaseType.PAYMENT_EFT );
				}
			}
			return pledger;
		}

		public  ProcessPayment getSalesPaymentProcess()
		{
			if ( sledgerPaymentProcess == null)
			{
				sledgerPaymentProcess = new ProcessPayment();
			}
			return sledgerPaymentProcess;
		}

	   
		/**
		 * Picks the sales type the same way as getPurchaseLedger: CREDIT_JOURNAL, DEBIT_JOURNAL or
		 * PAYMENT.
		 */
		public  Sledger getSledger()
		{
			if ( sledger == null)
			{
				if( isJournal())
				{
					if ( isCredit())
					{
						sledger = new Sledger ( SalesType.CREDIT_JOURNAL );						
					}
					else
					{
						sledger = new Sledger ( SalesType.DEBIT_JOURNAL );
					}

				}
				else
				{
					sledger = new Sledger ( SalesType.PAYMENT );
				}
			}
			return sledger;
		}
		/**
		 * A negative amount is a credit, so this gives zero for it: -20 gives 0, and 20 gives 20.
		 */
		public  BigDecimal getDebitAmount()
		{
			if ( getAmount().compareTo(BigDecimal.ZERO) < 0)
			{
				return BigDecimal.valueOf(0);
			}
			else
			{
				return getAmount();	
			}
		}

		


	/**
	 * 	Is the line is a Nominal transaction?
	 */
	public boolean isNominalJournal()
	{
		// Makes the same test as isNominalLedger.
		return "N".equals(getLedgerTyp());
	}
	
	/**
	 * Is the line produced from a Nominal Ledger?
	 */
	public boolean isNominalLedger()
	{
		return "N".equals(getLedgerTyp());
	}
	/**
	 * Is the line produced from a Purchase Ledger?
	 */
	public boolean isPurchaseLedger()
	{
		return "P".equals(getLedgerTyp());
	}
	/**
	 * Is the line produced from a Sales Ledger?
	 */
	public boolean isSalesLedger()
	{
		return "S".equals(getLedgerTyp());
	}

	public boolean isJournal()
	{
		return journal;
	}
	public void 	setJournal( boolean aFlag )
	{
		this.journal  = aFlag;
	}
	public boolean isDebit()
	{
		return !isCredit();
	}
	public boolean isCredit()
	{
		// The test is strictly less than zero, so a zero amount counts as a debit.
		return getAmount().compareTo(BigDecimal.ZERO) < 0;
	}
	
	public Object clone() 
	{// Create a shallow copy of this object
	  // The copy gets the row values and the four party references only; ledger rows, processes,
	  // bank account, depot, note and money object are not carried over.
	  TransactionManager result = new TransactionManager();
	  result.getRow().cloneRowFrom( this.getRow());
	 result.setNominal( this.getNominal());
	  // setCustomer and setSupplier reload the nominal when given a non-null party. The copy's
	  // nominal therefore ends up as the supplier's credit-control account if there is a supplier,
	  // else the customer's control account, else the copied nominal.
	  result.setCustomer(this.getCustomer() );
	  result.setSupplier(this.getSupplier() );
	  result.setCostCentre(this.cc   );
	  return result;
	}
		
	/**
	 * Stores the value unchanged; setCreditAmount negates instead, so credits are held as negative
	 * amounts.
	 */
	public void setDebitAmount( BigDecimal value )
	{
		setAmount(value);
	}

	public void setDebitCurrencyAmount( BigDecimal value )
	{
		setCurrencyAmount(value);
	}
	public  BigDecimal getDebitCurrencyAmount()
	{
		if ( getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0)
		{
			return BigDecimal.valueOf(0);
		}
		else
		{
			return getCurrencyAmount();	
		}
	}
	public void setCreditCurrencyAmount( BigDecimal value )
	{
		setCurrencyAmount(value.negate());
	}
	/**
	 * Rebuilds a positive credit from a negative stored amount: -30 gives 30, and any non-negative
	 * amount gives 0.
	 */
	public BigDecimal getCreditAmount()
	{
		if ( getAmount().compareTo(BigDecimal.ZERO) < 0)
		{
			return getAmount().abs();
		}
		else
		{
			return BigDecimal.valueOf(0);	
		}
	}
	public  BigDecimal getCreditCurrencyAmount()
	{
		if ( getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0)
		{
			return getCurrencyAmount().abs();
		}
		else
		{
			return BigDecimal.valueOf(0);	
		}
	}

	
	/**
	 * Example: setCreditAmount(30) stores -30, which makes isCredit true and getCreditAmount
	 * return 30.
	 */
	public void setCreditAmount( BigDecimal value )
	{
		setAmount(value.negate());
	}

	public  void setBankAccount( Nominal aNominal )
	{
		bankAccount = aNominal;
	}
	public Nominal getBankAccount()
	{
		return bankAccount;
	}

	public void setNominal( Nominal aNominal )
	{
		nominal = 	aNominal;
		// A null nominal clears the reference but leaves the stored nominal id as it was.
		if ( aNominal!= null)
		{
			setNominalId(nominal.getCod());
		}
	}

	public Nominal getNominal()
	{
		return nominal;
	}

	public String getNominalDescription()
	{
		if (nominal == null)
		{
			return "";
		}
		else
		{
			return nominal.getDescription();
		}
	}
	
	public void setDepot( Depot aDepot )
	{
		depot = 	aDepot;
	}

	public String getDepotDescription()
	{
		if (depot == null)
		{
			return "";
		}
		else
		{
			return depot.getDescr();
		}
		
	}

	/**
	 * The nominal takes precedence over the supplier, and the supplier over the customer. A null
	 * at each level falls through to the next, ending in an empty string.
	 */
	public String getAccountDescription()
	{
		if ( nominal == null)
		{
			if (supplier == null)
			{
				if (customer == null)
				{
					return "";
				}
				else
				{
					return customer.getName();
				}
			}
			else
			{
				return supplier.getName();
			}
		}
		else
		{
			return nominal.getDescription();
		}
	}
	public String getSupplierAccountDescription()
	{
		if (supplier == null)
		{
			return "";
		}
		else
		{
			return supplier.getName();
		}
	}
	public String getCustomerAccountDescription()
	{
		if (customer == null)
		{
			return "";
		}
		else
		{
			return customer.getName();
		}
	}


	public void setCostCentre( CostCentre aCostCentre )
	{
		cc = 	aCostCentre;
		// A null cost centre leaves the stored cost-centre code unchanged.
		if ( cc!=null )
		{
			setCc(cc.getCod());
		}
	}

	public String getCostCentreDescription()
	{
		if ( cc== null)
		{
			return "";
		}
		else
		{
		return cc.getDescription();
		}
	}

	public void setSupplier( Supplier aSupplier )
	{
		supplier = 	aSupplier;
		if ( aSupplier != null)
		{
			// Looks up the nominal by the supplier's credit-control code, so this line's nominal
			// id follows the supplier.
			setNominal( Nominal.findbyPK(supplier.getCreditControl() ));
			setAccountCode(supplier.getCod());
		}
	}

	public Supplier getSupplier()
	{
		return supplier;
	}
	
	public void setCustomer( Customer aCustomer )
	{
		customer = 	aCustomer;
		if ( aCustomer != null)
		{
			// Sets the customer's control nominal, depot and account code in that order; a null
			// customer changes none of them.
			setNominal( Nominal.findbyPK( customer.getNominalControl()));
			setDepot(customer.getDepot());
			setAccountCode(customer.getCod());
		}
	}

	public Customer getCustomer()
	{
		return customer;
	}

	public String getName() 
	{
		if(supplier == null)
		{
			return "";
		}
		else
		{
			return supplier.getName();
		}
	}

	public BigDecimal getGoods()
	{
		// Goods are held in the row's UnitValue2 column.
		return getUnitValue2();
	}

	public void setGoods(BigDecimal goods) 
	{
		setUnitValue2(goods);
	}

	/**
	 *	Lazily builds the money object from the stored values
	 */
	public Money getMoneyObject()
	{
		if ( myMoneyObj  == null)
		{
			// The money value is goods plus VAT, converted at the line's currency and conversion
			// rate.
			ConvertToForeign myConverter =  new ConvertToForeign(getGoods().add( getVat() ) , getCurrency() , getConversionRate() );
			myMoneyObj = new Money(getCurrency(),myConverter.getConverted());// live form the db

			// A zero VAT code is replaced by 1 and written back to the row, so reading the money
			// object changes the stored line.
			if ( getVatCode() == 0)
			{
				setVatCode(1);// default vat code
			}
			myMoneyObj.setVat(Vat.findbyPK((short) getVatCode()));
			
			// A VAT-only line passes the raw VAT as the value: goods 0 and VAT 23 give a VAT-only
			// money object worth 23, without conversion.
			if ( (getGoods().compareTo(BigDecimal.ZERO) == 0 ) && ( getVat().compareTo(BigDecimal.ZERO) != 0 ))
			{
				myMoneyObj.setVatOnly(true);
				myMoneyObj.setForeignValueIncVat( getVat() );
			}else{
				myMoneyObj.setForeignValueIncVat( myConverter.getConverted());// live form the db
			}
		}
		return myMoneyObj;
	}
			
	public void setMoneyObject(Money aMoneyObj)
	{
		myMoneyObj = aMoneyObj;
		// Writes the home-currency goods, VAT and VAT code back to the row, so the row stays in
		// step with the supplied object.
		setGoods(aMoneyObj.getBaseValue());// equiv in local currency of foreign amount
		setVat(aMoneyObj.getBaseVatValue());// equiv in local currency of foreign amount
		setVatCode(aMoneyObj.getVat().getCod());
	}

	public  void setNoteText(String as_Value)
	{
		getNote().setText(as_Value);
	}

	public  String getNoteText()
	{
		return getNote().getText();
	}

	
	/**
	 * Created on first use, so setNoteText and getNoteText work without a note having been set.
	 */
	public Note getNote()
	{
		if ( note == null)
		{
			note = new Note();
		}
		return note;
	}
	
	public Date getDate()
	{
		return getDat();
	}
	public void setDate(Date aDate)
	{
		setDat(aDate);
	}
	public String getCode() {
		// Returns and sets the nominal id, not the supplier or customer account code.
		return (getNominalId());
	}
	
	public void setCod(String aCode) {
		setNominalId(aCode);
	}
	
	

	public void update( NominalBatch nlBatch )
	{
		String method = "Journal detail entry";
		
		// This stays false unless the ledger branch finishes, so commitOrRollback rolls back on
		// any exception, including the wrapped JDataUserException.
		boolean success = false;
		
		DBConnection.startTransaction(method);
		try
		{
			// Only purchase and sales lines are posted here; any other ledger type commits an
			// empty transaction.
			if ( isPurchaseLedger())
			{
				updatePurchase( nlBatch );
			}
			else
			{
				if ( isSalesLedger())
				{
					updateSales( nlBatch );
				}
			}
			success = true;

		}
		catch (JDataUserException t)
		{
			throw new RuntimeException(t);
		}

		finally
		{
			DBConnection.commitOrRollback(method, success);
		}
	
	}

	public void setPurchaseType( PurchaseType aType )
	{
		this.pType = aType;
	}

	
	private void updatePurchase( NominalBatch nlBatch ) throws JDataUserException
	{
		// is it a payment?
		BigDecimal transactionValue = null;
		BigDecimal homeCurrencyAmount = null;
		
		// A ledger row built here gets the line's reference; one built earlier through
		// getPurchaseLedger keeps whatever reference it already had.
		if ( pledger == null)
		{
			if( isJournal())
			{
				if ( isCredit())
				{
					pledger = new PurchaseLedger ( PurchaseType.JOURNAL_CREDIT );
					pledger.setRef(getReference());
				}
				else
				{
					pledger = new PurchaseLedger ( PurchaseType.JOURNAL_DEBIT );
					pledger.setRef(getReference());
				}
			}
			else
			{
				pledger = new PurchaseLedger ( PurchaseType.PAYMENT_EFT );
				pledger.setRef(getReference());
			}
		}
		// isCredit tests the home amount, so both journal branches give a home value of zero or
		// below: -100 stays -100 for a credit, and 100 becomes -100 for a debit. The PurchaseType
		// carries the direction.
		if ( isJournal())
		{
			if ( isCredit())
			{
				transactionValue = getCurrencyAmount();
				homeCurrencyAmount = getAmount();
			}
			else
			{
				transactionValue = getCurrencyAmount().negate();
				homeCurrencyAmount = getAmount().negate();
			}
		}
		else
		{
			// Means its a payment
			transactionValue = getCurrencyAmount().negate();
			// The payment process receives the absolute amount, while the ledger row receives the
			// negated one.
			homeCurrencyAmount = getAmount().negate();
			purchasePaymentProcess = getPurchasePaymentProcess();
			purchasePaymentProcess.setCurrentSupplier(supplier);
			purchasePaymentProcess.setCurrentPayment(getAmount().abs());
		}
		pledger.setSupplier(getAccountCode());
		pledger.setDat(getDate());

		if (isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal())
		{
			pledger.setPeriod(Nparams.getPeriodForDate(getDate()));
		}
		else
		{
			pledger.setPeriod(PurchaseLedger.getPeriodForDate(getDate()));
		}
		pledger.setCurrency(getCurrency());
		pledger.setVat(new BigDecimal(0));
		pledger.setYourRef(getDescription());
		pledger.setConversionRate(getConversionRate());
		pledger.setLocked("N");
		pledger.setPaymentMethod((short)0);//standard
		pledger.setPaymentProcessed((short)0 );//not processed
		pledger.getExt().setNoteText(getNoteText());
		// Home-currency values go into amount and os, and transaction-currency values go into
		// original and currencyOs. The outstanding balance starts at the full value.
		pledger.setAmount(homeCurrencyAmount);
		pledger.setOs(homeCurrencyAmount);
		pledger.setOriginal(transactionValue);
		pledger.setCurrencyOs(transactionValue);
		
		if (purchasePaymentProcess != null )
		{
			// Means its a payment
			purchasePaymentProcess.setCurrentBankAccount(getBankAccount().getCod());
			if ( processPLedger != null)
			{// This is an EXCHANGE type payment
				pledger.setSource("EX");
				// An exchange payment is fully offset by the invoice built below, so nothing is
				// left outstanding on it.
				pledger.setOs(Helper.ZERO);
				pledger.setCurrencyOs(Helper.ZERO);
			}
			else//Means notmal payment not an exchange
			{
				pledger.setSource("PP");
			}
			purchasePaymentProcess.completePayment( pledger, supplier);
			// If its an exchange line (it has an invoice to exchange with) then process the separately
			if ( processPLedger != null)
			{// This is an EXCHANGE type payment
				processPLedger.getPurchaseLedger().setSource("EX");
				processPLedger.getPurchaseLedger().setSupplier(getAccountCode());
				processPLedger.getPurchaseLedger().setDat(getDate());
				if (isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal())
				{
					processPLedger.getPurchaseLedger().setPeriod(Nparams.getPeriodForDate(getDate()));
				}
				else
				{
					processPLedger.getPurchaseLedger().setPeriod(PurchaseLedger.getPeriodForDate(getDate()));
				}
				processPLedger.getPurchaseLedger().setCurrency(getCurrency());
				processPLedger.getPurchaseLedger().setVat(new BigDecimal(0));
				processPLedger.getPurchaseLedger().setYourRef(getDescription());
				processPLedger.getPurchaseLedger().setConversionRate(getConversionRate());
				processPLedger.getPurchaseLedger().setLocked("N");
				processPLedger.getPurchaseLedger().setPaymentMethod((short)0);//standard
				processPLedger.getPurchaseLedger().setPaymentProcessed((short)0 );//not processed
				processPLedger.getPurchaseLedger().getExt().setNoteText(getNoteText());
				// The invoice gets the opposite sign to the payment so that the two cancel: a
				// payment of -100 gives an invoice of 100.
				processPLedger.getPurchaseLedger().setAmount(homeCurrencyAmount.negate());
				processPLedger.getPurchaseLedger().setOs(homeCurrencyAmount.negate());
				processPLedger.getPurchaseLedger().setOriginal(transactionValue.negate());
				processPLedger.getPurchaseLedger().setCurrencyOs(transactionValue.negate());
				// The invoice is processed while its full value is outstanding. It is then zeroed
				// and saved again, because the allocation below settles it.
				processPLedger.process();
				processPLedger.getPurchaseLedger().setOs(Helper.ZERO);
				processPLedger.getPurchaseLedger().setCurrencyOs(Helper.ZERO);
				processPLedger.getPurchaseLedger().save();
				// Create a batch
				ProcessInvoiceBatch batchProcess = new ProcessInvoiceBatch(1);
				batchProcess.addInvoice(processPLedger);
				batchProcess = null;
				// Now the allocation must reflect the above values
				PurchaseAllocation pallocPayment = new PurchaseAllocation(); 
				pallocPayment.setSupplier(pledger.getSupplier());
				pallocPayment.setDat(pledger.getDat());
				pallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				pallocPayment.setPeriod(PurchaseLedger.getPeriodForDate(pledger.getDat()).getDate());
				PurchaseAllocatee pallocee = pallocPayment.newPurchaseAllocatee();
				pallocee.setAmount(processPLedger.getPurchaseLedger().getOriginal());
				pallocee.setDiscount(Helper.ZERO);// There is no discount!
				pallocee.setEe(processPLedger.getPurchaseLedger().getSer());
				PurchaseAllocator pallocer = pallocPayment.newPurchaseAllocator();
				pallocer.setAmount(pledger.getOriginal());
				pallocer.setEr(pledger.getSer());
				// Must link the above payment/invoice to this payment
				pallocPayment.saveAllDetails();
				
			}// if ( processPLedger != null)
		}
		else
		{
			// Journals are saved directly; payments are left to completePayment.
			pledger.save();
		}
	}

	public void setSalesType( SalesType aType )
	{
		this.sType = aType;
	}
	
	
	private void updateSales( NominalBatch nlBatch ) throws JDataUserException
	{
		// is it a payment?
		BigDecimal transactionValue = null;
		
		if ( sledger == null)
		{
			if( isJournal())
			{
				if ( isCredit())
				{
					sledger = new Sledger ( SalesType.CREDIT_JOURNAL );
				}
				else
				{
					sledger = new Sledger ( SalesType.DEBIT_JOURNAL );
				}
			}
			else
			{
				sledger = new Sledger ( SalesType.PAYMENT );
			}
		}
		// Both journal branches give a non-negative value, since a credit negates its negative
		// amount. Example: a credit journal of -40 gives 40, stored as amount -40 and os 40.
		if ( isJournal())
		{
			if ( isCredit())
			{
				sledger.setDescription(getDescription());			
				transactionValue = getAmount().negate();
			}
			else
			{
				sledger.setDescription(getDescription());			
				transactionValue = getAmount();
			}
		}
		else
		{
			// A sales payment needs a bank account, which becomes the cash nominal; it is
			// dereferenced without a null check.
			sledger.setCashNominal(getBankAccount().getCod());
			sledgerPaymentProcess = getSalesPaymentProcess();
			sledgerPaymentProcess.setUseBankAccount(true);
			transactionValue = getAmount();
		}
		// The depot comes from the row's depot field, while the location comes from the system's
		// current depot.
		sledger.setDepot((short)getDepot());
		sledger.setCod(getAccountCode());
		sledger.setDat(getDate());

		if (isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal())
		{
			sledger.setPeriod(Nparams.getPeriodForDate(getDate()));
		}
		else
		{
			sledger.setPeriod(Sledger.getPeriodForDate(getDate()));
		}
		// Stored amounts are the negation of the working value, and the outstanding balance is its
		// absolute value: a payment of 60 gives amount -60 and os 60.
		sledger.setAmount(transactionValue.negate());
		sledger.setVat(new BigDecimal(0));
		sledger.setLocation(SystemInfo.getDepot().getCod());
		sledger.setRef(getReference());
		sledger.setOs(transactionValue.abs());
		sledger.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		sledger.setTim(new Date());
		sledger.setNoteText(getNoteText());
		
		
		if (sledgerPaymentProcess != null )
		{
			sledger.setSource("DP");// d unallocated cash
			// The payment process receives the ledger row and the customer, and sales payments go
			// through it instead of being saved directly.
			sledgerPaymentProcess.completePayment( sledger, customer);
		}

		else
		{
			sledger.save();
		}
	}


	public NominalTransaction getNominalTransaction()
	{
		// The sales row is checked first; null is returned when neither ledger row has been built
		// by update or a getter.
		if ( sledger != null)
		{
			return sledger.getNominalTransaction(sledger.getMyBatch());
		}
		else
		{
			if ( pledger != null)
			{
				return pledger.getNominalTransaction(pledger.getMyBatch());
			}
			else
			{
				return (NominalTransaction)null;
			}
		}
	}

	public void setEquipSuspense(boolean aFlag)
	{
		equipSuspense = aFlag;
	}
	public boolean isEquipSuspense()
	{
		return equipSuspense;
	}

	public ProcessPLedger getProcessPLedger() {
		// Creating this helper makes the next purchase payment in updatePurchase post as an
		// exchange.
		if ( processPLedger== null)
		{
			processPLedger = new ProcessPLedger(ProcessPLedger.MODE_INVOICE);
		}
		return processPLedger;
	}
	

   public void setLedger(String n)
   {
		// Sets the ledger type, which the is...Ledger tests read and update uses to pick its
		// posting path.
		super.setLedgerTyp(n);
   }	

	}
