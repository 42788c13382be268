package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.ProcessInvoiceBatch;
import ie.galrirel.accounts.purchases.ProcessPurchaseAllocation;
import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchases.PurchaseAllocatee;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.purchases.PurchaseAllocator;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.transaction.TransactionManager;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionDetailEntry extends TransactionManager
{
	private int nsuk = 0;

	//  location is the position in the displayed list
	private int mc_Location;

	//  ledger in the form N or P or S
	private String mc_Ledger = null;

	//  depot
	private int mc_Depot;
	
	//  nominal code
	private String mc_Code = null;
	
	//  transaction description
	private String mc_Description = null;

	//  transaction reference
	private String mc_Reference = null;

	private String mc_CC = null;
	private String thisSource = null;

	//  credit amount
	private BigDecimal mc_CreditAmount = BigDecimal.valueOf(0,2);
	
	//  debit amount
	private BigDecimal mc_DebitAmount = BigDecimal.valueOf(0,2);

	//  this is the Note text, always editable
	private String mc_NoteText = null;

	//  this keeps track of the Note row number, so we know if we have loaded this
	//

	private int mc_NoteNumber;

	//  this is the nominal description - possibly non-editable
	private String mc_AccountDescription = null;
	//  this is the depot description - non-editable
	private String mc_DepotDescription = null;
	
	//  this is the CC description - non-editable
	private String mc_CostCentreDescription = null;

	//  this is the ledger description - non-editable
	private String mc_LedgerDescription = null;
	
	private Nominal mc_Nominal = null;

	//	the overall transaction if well-constructed
	private boolean mc_Valid = false;

	//	this flag is set if we are in a Suspense Equipment environment
	private boolean equipSuspense = false;

	/**
	 * 
	 * the transaction date
	 */
	private Date mc_Date = null;
	
	
	/**
	 * This is the journal type of the journal the debits are against (N,P,S,BT)
	 */
	private String journalType; 
	private String transType; //J,P,S
	private String paymentMethod;

	
	private BigDecimal homeCurrencyAmount = null; // journal detail amount is stored in this field.
	private String currency;

	//  the bank side of the journal created by newJournal
	private JournalDetailEntry bankTransaction = null;
		
	
	public TransactionDetailEntry()
	{
		setDefaults();
	}
	   /**
   * Method setEquipSuspense.
   * @param aFlag
   */
  @Override
  public void setEquipSuspense(boolean aFlag)
  {
    equipSuspense = aFlag;
  }

  /**
   * Method isEquipSuspense.
   * @return boolean
   */
  @Override
  public boolean isEquipSuspense()
  {
    return equipSuspense;
  }
	  /**
   * Returns the source
   * 
   * @return String
   */
  public String getSource()
  {
    return thisSource;
  }

  /**
   * Sets the source
   * 
   * @param aString the source
   */
  public void setSource(String aString)
  {
	  thisSource = aString;
  }


	/**
	 * Marks the entry changed and then notifies observers.
	 */
	private void tellObservers()
	{
		setChanged();
		notifyObservers();
		System.out.println( countObservers() );
	}
	
	/**
	 * Resets to a nominal-ledger entry dated on the operating date in home currency, then
	 * revalidates and notifies. Nominal, cost centre and description are left as they are.
	 */
	public void setDefaults()
	{
		// default to nominal ledger
		mc_Ledger = "N";
		journalType = "N"; //means account detail transaction
		
		// set default ledger description
		mc_LedgerDescription = "Nominal";
		// set default credits and debit amounts
		mc_CreditAmount = BigDecimal.valueOf(0,2);
		mc_DebitAmount = BigDecimal.valueOf(0,2);
		mc_NoteNumber = -1;
		mc_NoteText = "";
		mc_Reference = "";
		mc_Code = "";
		mc_AccountDescription = "";
		mc_Date  = SystemInfo.getOperatingDate();

		homeCurrencyAmount = BigDecimal.valueOf(0,2);
		setCurrency(SystemConfiguration.getHomeCurrency());
		checkValid();
		tellObservers();
	}

	public void setHomeCurrencyAmount(BigDecimal homeCurrencyAmount) {
		this.homeCurrencyAmount = homeCurrencyAmount;
	}

	public BigDecimal getHomeCurrencyAmount() {
		return homeCurrencyAmount;
	}

	/**
	 * Set the ledger, N, P or S
	 * 
	 * @param as_Value String
	 */
	public void setLedger(String as_Value)
	{
		// This does not revalidate; call touch() after changing the ledger.
		mc_Ledger = as_Value;
	}

	/*
	 *  return the ledger
	 */
	public String getLedger()
	{
		return mc_Ledger;
	}

	/**
	 * Set the journal type, N, P, S or BT
	 * 
	 * @param aType String
	 */
	public void setJournalType(String aType)
	{
		journalType = aType;
	}

	/*
	 *  return the journal type
	 */
	public String getJournalType()
	{
		return journalType;
	}
	
	public void setTransType(String aType)
	{
		// Only "P" (in any case) marks this as a journal. A null type leaves the journal flag
		// unchanged.
		if(aType!=null){
			setJournal(aType.equalsIgnoreCase("P"));
		}
		transType = aType;
	}
	
	public String getTransType()
	{
		return transType;
	}
	
	public void setPaymentMethod(String aType)
	{
		paymentMethod = aType;
	}
	
	public String getPaymentMethod()
	{
		return paymentMethod;
	}
	
	
	/*
	 *  call if something has changed
	 */
	public void touch()
	{
		checkValid();
		tellObservers();
	}

	//  this just checks that there is either credit or debit
	//
	
	private void checkValid()
	{
		// The entry is valid only on the nominal ledger; P and S entries always stay invalid. It
		// also needs exactly one positive side: debit 10.00 with credit 0.00 passes, but 5.00 on
		// both sides fails, and so does 0.00 on both.
		mc_Valid = false;
		if ("N".equals(mc_Ledger)) checkNominalValid();

		if (mc_Valid)
		{
			//  all seems viable, just check that we have a consistent 
			//  transaction, i.e. debits must be positive non-zero
			if (mc_DebitAmount.compareTo(BigDecimal.valueOf(0)) <= 0 &&
				   mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) <= 0) mc_Valid = false;
			else 
			if	(mc_DebitAmount.compareTo(BigDecimal.valueOf(0)) > 0 &&
					   mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) > 0) mc_Valid = false;
				else
					mc_Valid = true;
		}
	}

	/*
	//  this is a basic validity check for a nominal
	//
	//  we need a nominal code, and a nominal record
	//
	//  if N/C, we need a reference
	//  if TR, we need a CC
	//
	*/
	private void checkNominalValid()
	{
		// A code and a nominal record make the entry valid. A bank nominal also needs a non-empty
		// reference, and a trading nominal needs a cost centre.
		if (mc_Code != null &&
		    mc_Nominal != null)
		    	mc_Valid = true;
		if (mc_Nominal != null)
		{
			if (mc_Nominal.isBank())
			{
				//  if N/C, we need a reference
				if (mc_Reference.equals("")) 
					mc_Valid = false;
			}
			if (mc_Nominal.isTrading())
			{
				//  if TR, we need a CC
				if (mc_CC == null) 
					mc_Valid = false;
			}
		}
	}

	public Date getDate()
	{
		return mc_Date;
	}

	public void setDate(Date d)
	{
		mc_Date = d;
	}
	public void setLedgerDescription(String as_Value)
	{
		mc_LedgerDescription = as_Value;
		checkValid();
		tellObservers();
	}

	public String getLedgerDescription()
	{
		return mc_LedgerDescription;
	}

	public void setReference(String as_Value)
	{
		mc_Reference = as_Value;
		checkValid();
		tellObservers();
	}

	public String getReference()
	{
		return mc_Reference;
	}


	public void setDepot(int ai_Value)
	{
		mc_Depot = ai_Value;
	}

	@Override
	public void setNoteText(String as_Value)
	{
		// The text is kept both on the note and in the field. getNoteText reads the note, while
		// clone and getJDE use the field.
		getNote().setText(as_Value);
		mc_NoteText = as_Value;
	}
	@Override
	public String getNoteText()
	{
		return getNote().getText();
	}

	public int getDepot()
	{
		return mc_Depot;
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setNsuk( int i )
	{
		nsuk = i;
	}

	public void setCode(String as_Value)
	{
		mc_Code = as_Value;
		//  if our ledger is Nominal, get the description from the database
		if ( this.getLedger().equals("N") ) {
			setAccountDescription(Nominal.getDescription(mc_Code));				
		}
		checkValid();
		tellObservers();
	}

	public String getCode()
	{
		return mc_Code;
	}

	public void setDescription(String as_Value)
	{
		mc_Description = as_Value;
		checkValid();
		tellObservers();
	}

	public String getDescription()
	{
		return mc_Description;
	}

	public void setAccountDescription(String as_Value)
	{
		mc_AccountDescription = as_Value;
		checkValid();
		tellObservers();
	}
	
	public void setCC(CostCentre as_Value)
	{
		// A null cost centre clears it; otherwise only its code is kept.
		if ( as_Value == null )
			mc_CC = null;
		else		
			mc_CC = as_Value.getCod();
	}

	public void setCC_(String aCC)
	{
		mc_CC = aCC;
	}

		
	public String getCC()
	{
		return mc_CC;
	}

	public String getCC_()
	{
		return mc_CC;
	}

	
	@Override
	public BigDecimal getCreditAmount()
	{
		return mc_CreditAmount;
	}

	@Override
	public void setCreditAmount(BigDecimal ad_Value)
	{
		mc_CreditAmount = ad_Value;
		checkValid();
		tellObservers();
	}

	@Override
	public BigDecimal getDebitAmount()
	{
		return mc_DebitAmount;
	}

	@Override
	public void setDebitAmount(BigDecimal ad_Value)
	{
		mc_DebitAmount = ad_Value;
		checkValid();
		tellObservers();
	}

	public boolean isValid()
	{
		return mc_Valid;
	} 

	public void AttachNoteNumber(int ai_NoteNumber)
	{
		mc_NoteNumber = ai_NoteNumber;
	}
	public int getAttachedNoteNumber()
	{
		return mc_NoteNumber;
	}

	/**
	 * Update details from user
	 */
	public void update()
	{
		String transaction = "Journal detail entry";
		boolean success = false;
		// All postings share one database transaction. success is set only after every step
		// returns, so any exception rolls the whole update back.
		DBConnection.startTransaction(transaction);
		try
		{
			try
			{
				if (isPurchaseLedger()){
					updatePurchase();
				}else if (isSalesLedger()){	
					updateSales();
				}
				else if (nominal != null){
					mc_Code = nominal.getCod();
					// The single journal amount is the debit if it is non-zero, else the credit.
					// The code is overwritten by the selected nominal's code first.
					if (mc_DebitAmount.compareTo(BigDecimal.ZERO) != 0)
						setHomeCurrencyAmount(mc_DebitAmount);
					else 
						setHomeCurrencyAmount(mc_CreditAmount);
					newJournal();
				}
			}
			catch (JDataUserException t)
			{
				throw new RuntimeException(t);
			}
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction,success);
		}
	}

	/**
	 * A journal-type entry goes straight to newJournal. Otherwise it records a supplier payment
	 * and, if processPLedger is set, a credit invoice fully allocated against that payment.
	 * Amounts are negated here and again on the invoice: an amount of 100.00 gives
	 * homeCurrencyAmount -100.00 and an invoice amount of 100.00.
	 */
	private void updatePurchase() throws JDataUserException {
		BigDecimal transactionValue = null;
		BigDecimal homeCurrencyAmount = null;
		if (isJournal() ){
			newJournal();
		}else{
			
			purchasePaymentProcess = getPurchasePaymentProcess();
			purchasePaymentProcess.setCurrentSupplier(supplier);
			purchasePaymentProcess.setCurrentPayment(getAmount().abs());			
			transactionValue = getCurrencyAmount().negate();
			homeCurrencyAmount = getAmount().negate();					
			purchasePaymentProcess.setCurrentBankAccount(getBankAccount().getCod());
			// This replaces the current payment and bank account set just above with
			// getCurrencyAmount() and bankAccount's code, so those values are the ones kept.
			setProcessPurchasePaymentValues();
			// An already saved payment is modified in place; a new one is saved through a fresh
			// payment batch.
			if( purchasePaymentProcess.getPurchaseLedger() != null && purchasePaymentProcess.getPurchaseLedger().isPersistent() )
			{
				purchasePaymentProcess.modifyPayment();
			}
			else
			{
				ProcessPurchasePaymentBatch thisPPBatch = new ProcessPurchasePaymentBatch();
				thisPPBatch.addProcessPurchasePayment(purchasePaymentProcess);
				thisPPBatch=null;
			}
			
			// The payment's outstanding amounts are cleared only when a credit invoice is raised,
			// because the allocation below settles it in full.
			if (processPLedger != null){
				purchasePaymentProcess.getPurchaseLedger().setOs(Helper.ZERO);
				purchasePaymentProcess.getPurchaseLedger().setCurrencyOs(Helper.ZERO);
				purchasePaymentProcess.getPurchaseLedger().save();
			}
			//Credit Invoice
			if (processPLedger != null)
			{
				processPLedger.getPurchaseLedger().setSupplier(supplier.getCod());
				processPLedger.getPurchaseLedger().setDat(getDate());
				// The nominal period is used only for nominal journals when the configuration asks
				// for it; otherwise the purchase ledger period applies.
				if(isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal()){
					processPLedger.getPurchaseLedger().setPeriod(Nparams.getPeriodForDate(getDate()));
				}else{
					processPLedger.getPurchaseLedger().setPeriod(PurchaseLedger.getPeriodForDate(getDate()));	
				}
				
				processPLedger.getPurchaseLedger().setCurrency(getCurrency());
				processPLedger.getPurchaseLedger().setVat(new BigDecimal(0));
				processPLedger.getPurchaseLedger().setYourRef(getDescription());
				processPLedger.getPurchaseLedger().setConversionRate(conversionRate);
				processPLedger.getPurchaseLedger().setLocked("N");
				processPLedger.getPurchaseLedger().setPaymentMethod((short)0);
				processPLedger.getPurchaseLedger().setPaymentProcessed((short)0);
				processPLedger.getPurchaseLedger().getExt().setNoteText(getNoteText());

				processPLedger.getPurchaseLedger().setAmount(homeCurrencyAmount.negate());
							
				processPLedger.getPurchaseLedger().setOs(homeCurrencyAmount.negate());							
				processPLedger.getPurchaseLedger().setOriginal(transactionValue.negate());
				processPLedger.getPurchaseLedger().setCurrencyOs(transactionValue.negate());
								
				//REVERSE POSTED ALLOCATION
				if (processPLedger.getPurchaseLedger().isPersistent()){
					ProcessPurchaseAllocation.reverseAllocation(processPLedger.getPurchaseLedger().getSer(),supplier);
				}
				
				processPLedger.process();
				// Outstanding amounts are zeroed after process() and saved, because the allocation
				// below settles the invoice against the payment.
				processPLedger.getPurchaseLedger().setOs(Helper.ZERO);
				processPLedger.getPurchaseLedger().setCurrencyOs(Helper.ZERO);
				processPLedger.getPurchaseLedger().save();
				
				//post the credit
				ProcessInvoiceBatch batchProcess = new ProcessInvoiceBatch(1);
				batchProcess.addInvoice(processPLedger);
				batchProcess = null;
				
				//Sync allocation
				PurchaseAllocation pallocPayment = new PurchaseAllocation();
				pallocPayment.setSupplier(processPLedger.getPurchaseLedger().getSupplier());
				pallocPayment.setDat(processPLedger.getPurchaseLedger().getDat());
				pallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				// The allocation period always comes from the purchase ledger, even when the
				// invoice took a nominal period.
				pallocPayment.setPeriod(PurchaseLedger.getPeriodForDate(processPLedger.getPurchaseLedger().getDat()).getDate());
								
				PurchaseAllocatee pallocee= pallocPayment.newPurchaseAllocatee();
				pallocee.setAmount(processPLedger.getPurchaseLedger().getOriginal());
				pallocee.setDiscount(Helper.ZERO);
				pallocee.setEe(processPLedger.getPurchaseLedger().getSer());

				PurchaseAllocator pallocer= pallocPayment.newPurchaseAllocator();
				// The allocator carries the negated payment original, so it offsets the
				// allocatee's invoice original.
				pallocer.setAmount(purchasePaymentProcess.getPurchaseLedger().getOriginal().negate());
				pallocer.setEr(purchasePaymentProcess.getPurchaseLedger().getSer());
				
				pallocPayment.saveAllDetails();
				
			}//end credit invoice		
		}//end from journal amount
	}

	

	/**
	 * Loads the details of the purchase payment process into this entry.
	 */
	public void loadProcessPurchasePaymentValues()
	{
		supplier = purchasePaymentProcess.getCurrentSupplier();
		setCurrencyAmount(purchasePaymentProcess.getCurrentPayment());
		setCurrency(purchasePaymentProcess.getCurrency());
		setAmount(purchasePaymentProcess.getCurrentPaymentHomeCurrency());
		conversionRate = purchasePaymentProcess.getConversionRate();
		setDate(purchasePaymentProcess.getCurrentPaymentDate());
		setReference(purchasePaymentProcess.getRef());
		setBankAccount(Nominal.findbyPK(purchasePaymentProcess.getCurrentBankAccount()));
		paymentMethod = purchasePaymentProcess.getPaymentType();
	}
	
	
	/**
	 * copies the values of this entry into the purchase payment process.
	 * converts the paymentMethod string to the code.
	 */
	private void setProcessPurchasePaymentValues()
	{
		purchasePaymentProcess.setCurrentSupplier(supplier);	
	
		purchasePaymentProcess.setCurrentPayment(getCurrencyAmount());
		
		purchasePaymentProcess.setCurrency(getCurrency());
		purchasePaymentProcess.setCurrentPaymentConvertedHomeCurrency(getAmount());
		purchasePaymentProcess.setConversionRate(conversionRate);
		purchasePaymentProcess.setCurrentPaymentDate(getDate());

		purchasePaymentProcess.setRef(getReference());
		
		//bankAccount is for original transaction details
		purchasePaymentProcess.setCurrentBankAccount(bankAccount.getCod());		
		// paymentMethod holds a payment type description, which is looked up to get its number.
		// The payment type itself is always set to "EFT".
		purchasePaymentProcess.setPaymentMethod(PLPaymentType.findByDescription(paymentMethod).getNumber());
		purchasePaymentProcess.setPaymentType("EFT");
	}

	public void setSalesType(SalesType aType){
		sType = aType;
	}
	
	
	private void updateSales() throws JDataUserException {
		BigDecimal transactionValue = null;
		if (isJournal() ){
			newJournal();
		}else{
			sledgerPaymentProcess = getSalesPaymentProcess();
			sledgerPaymentProcess.setUseBankAccount(true);
			setProcessPaymentValues();
												
			// A sales payment is posted through its own batch, which is completed immediately.
			ProcessPaymentBatch aDPBatch = new ProcessPaymentBatch();
			aDPBatch.addProcessPayment(sledgerPaymentProcess);
			aDPBatch.completeBatch();
			aDPBatch=null;
		}
	}

	private void setProcessPaymentValues()
	{
		sledgerPaymentProcess.setCurrentDepot(SystemInfo.getDepot());
		sledgerPaymentProcess.setCurrentCustomer(customer);	
		sledgerPaymentProcess.setCurrentPayment(amount);
		sledgerPaymentProcess.setCurrentPaymentDate(getDate());
		sledgerPaymentProcess.setCurrentReference(getReference());
		sledgerPaymentProcess.setSmartCard(false);
		
		sledgerPaymentProcess.setCashAccount(bankAccount.getCod());
		sledgerPaymentProcess.setPaymentMethod(paymentMethod);
		sledgerPaymentProcess.setUseBankAccount(true);
			
	}
	
	/**
	 * this method creates a journal of this entry against the bank account
	 */
	public int newJournal ()
	{
		// Builds a two-line nominal journal: a bank line mirroring this entry, then this entry
		// itself. Returns the result of completeProcess().
		ProcessJournal aJournalProcess = new ProcessJournal(ProcessJournal.JOURNAL, "N");
		aJournalProcess .setJournalDate(getDate());
		aJournalProcess .setJournalSource(getSource());
		aJournalProcess .setJournalLedger("N");
				
		// getJDE() gives a fresh copy of this entry, which is then repointed at the bank account.
		// The second getJDE() call below gives the entry's own line.
		bankTransaction = getJDE();
		bankTransaction.setNominal(bankAccount);
		bankTransaction.setCode(bankAccount.getCod());
		bankTransaction.setCC_(null);
		
		// Debit and credit are swapped so the journal balances. An entry debit of 50.00 becomes a
		// bank credit of 50.00.
		bankTransaction.setCreditAmount(getDebitAmount());
		bankTransaction.setDebitAmount(getCreditAmount());
				
		bankTransaction.setHomeCurrencyAmount(getHomeCurrencyAmount());
		bankTransaction.setLedger("N"); 
		bankTransaction.setDate(getDate());
		aJournalProcess.addNewLine(bankTransaction);
								
		aJournalProcess.addNewLine(getJDE());
			
		//UPDATE new nominal transaction to cleared
				
		NominalTransaction bankNltrans = bankTransaction.getMyNltrans();
		NltransExt anExt = new NltransExt();
		anExt.setNltransNo( bankNltrans.getTransNo() );
		bankNltrans.setNltransExt( anExt );
		bankNltrans.setTransactionClearedSimple(Boolean.TRUE);
		return aJournalProcess.completeProcess();
	}
	
	public boolean isNominalJournal(){
		return "N".equals(journalType);
	}
	
	public boolean isNominalLedger(){
		return "N".equals(getLedger());
	}
	
	public boolean isPurchaseLedger(){
			return "P".equals(getLedger());
	}
	
	public boolean isSalesLedger(){
		return "S".equals(getLedger());
	}	
	
	@Override
	public boolean isDebit(){
		// Any non-zero amount counts, so a negative debit still reports as a debit.
		return getDebitAmount().compareTo(new BigDecimal("0"))!=0;
	}
	
	@Override
	public boolean isCredit(){
		return getCreditAmount().compareTo(new BigDecimal("0"))!=0;
	}
	
	/**
	 * this method clones the TransactionDetailEntry
	 */
	@Override
	public Object clone(){
		// Only the fields below are copied. Date, currency, source, journal type, transaction type
		// and payment method take the constructor defaults: operating date and home currency.
		TransactionDetailEntry result = new TransactionDetailEntry();
		//  location is the position in the displayed arraylist
		//  which is created on display, and thus must be preset here
		//
		result.mc_Location = this.mc_Location;
		result.mc_Ledger = this.mc_Ledger;
		//
		result.mc_Depot = this.mc_Depot;
		result.mc_Code  = this.mc_Code;
		result.mc_Description  = this.mc_Description;
		result.mc_Reference  = this.mc_Reference;
		result.mc_CC  = this.mc_CC;
		// Adding zero gives the copy its own BigDecimal value.
		result.mc_CreditAmount  = this.mc_CreditAmount.add(Helper.ZERO);
		result.mc_DebitAmount  = this.mc_DebitAmount.add(Helper.ZERO);
		result.mc_NoteText = this.mc_NoteText;
		result.mc_NoteNumber = this.mc_NoteNumber; 

		result.mc_AccountDescription  = this.mc_AccountDescription;
		result.mc_DepotDescription  = this.mc_DepotDescription;
		result.mc_CostCentreDescription  = this.mc_CostCentreDescription;
		result.mc_LedgerDescription  = this.mc_LedgerDescription;
		result.mc_Nominal  = this.mc_Nominal;
		result.mc_Valid  = this.mc_Valid;
		result.homeCurrencyAmount  = this.homeCurrencyAmount;
	
		return result;
	}

/**
 * Builds a journal line from this entry's current fields. The note comes from the stored text, not
 * from getNote().
 */
public JournalDetailEntry getJDE()
{
	JournalDetailEntry jde = new JournalDetailEntry();
	jde.setSource(this.getSource());
	jde.setLedger(this.mc_Ledger);
	//
	jde.setDepot(this.mc_Depot);
	jde.setCode(this.mc_Code);
	jde.setDate(this.mc_Date);
	jde.setDescription(this.mc_Description);
	jde.setReference(this.mc_Reference);
	jde.setCC_(this.mc_CC);
	jde.setCreditAmount(this.mc_CreditAmount.add(Helper.ZERO));
	jde.setDebitAmount(this.mc_DebitAmount.add(Helper.ZERO));
	jde.setNoteText(this.mc_NoteText);
	jde.setNominal(this.mc_Nominal);
	jde.setHomeCurrencyAmount(this.homeCurrencyAmount);
	jde.setSupplier(getSupplier());
	return jde;

}



public void setCurrency(String currency){
	this.currency = currency;
}


public String getCurrency() {
	return currency;
}


}
