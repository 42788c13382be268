package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.Notable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;

/**
 * Represents an entry on a nominal ledger journal. The entry may be a nominal
 * or a purchase or sales entry. Implements Observable to report back to the
 * journal screen any changes to attributes which require a recalculation of
 * totals.
 */
public class JournalDetailEntry extends Observable implements Notable, Cloneable
{
	private   int mc_Location;         // Not Used
	private   String mc_Ledger = null; // One of N)nominal, P)urchase or S)ales
	private   int mc_Depot;            // Depot number applicable to entry
	private   String mc_Code = null;   // Account code
	private   String mc_Description = null;  // A description for this entry
	private   String mc_Reference = null;    // Reference as for invoices etc.
	private   String mc_CC = null;     // Cost centre for this entry
	private   BigDecimal mc_CreditAmount = BigDecimal.valueOf(0,2); // Credit amount
	private   BigDecimal mc_DebitAmount = BigDecimal.valueOf(0,2);  // Debit amount
	private   String mc_NoteText = null;     // Text from notes screen
	private   int mc_NoteNumber;       // Occurrence/Attach number of note text
	private   String mc_AccountDescription = null;   // Description of account code
	private   String mc_DepotDescription = null;     // Depot name
	private   String mc_CostCentreDescription = null; // Cost centre description   
	private   String mc_LedgerDescription = null;     // Ledger description   
    private   Nominal mc_Nominal = null;           // Nominal details
	private   boolean mc_Valid = false;
	private   java.util.Date mc_Date = null;
	//currency stuff
	/**
	 * Home currency amount of this entry
	 */
	private BigDecimal homeCurrencyAmount = null;
	/**
	 * Currency code of this item
	 */
	private String currency;
	
	/**
	 * Constructor.
	 */
	public JournalDetailEntry()
	{
		setDefaults();
	}

	/**
	 * Notifies all observers of a change in the underlying data.
	 */
	private void tellObservers()
	{
		// Without setChanged, Observable.notifyObservers does nothing.
		setChanged();
		notifyObservers();
		System.out.println(countObservers());
	}
	
	/**
	 * Set this object to contain default values.
	 */
	public void setDefaults()
	{
		mc_Ledger = "N";   
		mc_LedgerDescription = "Nominal";   
		mc_CreditAmount = BigDecimal.valueOf(0,2);
		mc_DebitAmount = BigDecimal.valueOf(0,2);
		// Stays -1 until AttachNoteNumber is called.
		mc_NoteNumber = -1;
		mc_NoteText = "";
		mc_Reference = "";
		mc_Code="";
		mc_AccountDescription="";
		mc_Date = SystemInfo.getOperatingDate();
		homeCurrencyAmount = BigDecimal.valueOf(0,2);
		setCurrency(SystemConfiguration.getHomeCurrency());
		
		// With both amounts reset to zero, the entry always comes out invalid here. Description,
		// cost centre, depot and the Nominal object keep their previous values.
		checkValid();
		tellObservers();
	}
	
	/**
	 * Set the total home currency amount of this item
	 */
	public void setHomeCurrencyAmount(BigDecimal homeCurrencyAmount)
	{
		this.homeCurrencyAmount = homeCurrencyAmount;
	}
	
	/**
	 * @return the total home currency amount
	 */
	public BigDecimal getHomeCurrencyAmount()
	{
		return this.homeCurrencyAmount;
	}
	
	/**
	 * Set ledger type
	 */
	public void setLedger(String as_Value)
	{
		// Changing the ledger neither re-checks validity nor notifies observers.
		mc_Ledger = as_Value;
	}
	
	public String getLedger()
	{
		return mc_Ledger;
	}
	
	/**
	 * Allow other objects to notify us of changes in our state. Will be called by our nominal object
	 * if the nominal object's values change. Will call checkValid() and tellObservers() to make sure
	 * that any change to our nominal object is broadcast to our observers, if any. 
	 */
	public void touch()
	{
        checkValid();
        tellObservers();
	}
	
	/**
	 * See if the current state of this object is valid, for all types of ledgers.
	 */
	private void checkValid()
	{
		// Only the nominal check below can set this true, so purchase and sales lines always
		// report invalid.
		mc_Valid = false;

		if("N".equals(mc_Ledger)) 
			checkNominalValid();

		// if we called any of the above checks to make sure that
		// the account code, amounts and description are valid and
		// complete then check that only credit or debit not both were entered
		
		if(mc_Valid)
		{
			// A valid line carries exactly one positive amount. Zero or negative on both sides
			// fails, and so does positive on both.
			if(mc_DebitAmount.compareTo(BigDecimal.valueOf(0))<=0 && mc_CreditAmount.compareTo(BigDecimal.valueOf(0))<=0)
				mc_Valid = false;
			else
				if(mc_DebitAmount.compareTo(BigDecimal.valueOf(0))>0 && mc_CreditAmount.compareTo(BigDecimal.valueOf(0))>0)
					mc_Valid = false;
				else
					mc_Valid = true;
		}
	}
	
	/**
	 * See if the current state of this object is valid, for nominal ledgers.
	 */
	private void checkNominalValid()
	{
		// An empty code passes here; only a null code or a missing Nominal object blocks validity.
		if(mc_Code!=null && mc_Nominal!=null)
		{
			mc_Valid = true;
		}
		
		// Bank accounts need a non-empty reference and trading accounts need a cost centre, and
		// either rule overrides the result above.
		if(mc_Nominal!=null)
			if(mc_Nominal.isBank())
				if(mc_Reference.equals(""))
					mc_Valid = false;
		
		if(mc_Nominal!=null)
			if(mc_Nominal.isTrading())
				if(mc_CC==null)
					mc_Valid = false;
	}
	
	/**
	 * Associate a Nominal object with this object. 
	 */
	public void setNominal(Nominal obj_Nominal)
	{
		// Validity is not re-checked here; touch() does that.
		mc_Nominal = obj_Nominal;
	}

	/**
	 * Return the nominal object associated with this object.
	 */
	public Nominal getNominal()
	{
		return mc_Nominal;
	}
	
	
	/**
	 * Get the date for this entry.
	 */
	public java.util.Date getDate()
	{
		return mc_Date;
	}

	/**
	 * Set the date for this entry.
	 */
	public void setDate(java.util.Date date)
	{
		this.mc_Date = date;
	}


	public void setCostCentreDescription(String as_Value)
	{
		mc_CostCentreDescription = as_Value;
		checkValid();
		tellObservers();
	}

	public String getCostCentreDescription()
	{
		return mc_CostCentreDescription;
	}

	public void setDepotDescription(String as_Value)
	{
		mc_DepotDescription = as_Value;
		checkValid();
		tellObservers();
	}

	public String getDepotDescription()
	{
		return mc_DepotDescription;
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
		
        System.out.println(mc_Ledger);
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

	public int getDepot()
	{
		return mc_Depot;
	}

	public void setCode(String as_Value)
	{
		mc_Code = as_Value;
		
		// For nominal lines the account description is looked up from the code, and that setter
		// also re-checks and notifies, so observers hear the change twice.
		if (getLedger().equals("N"))
	        setAccountDescription(Nominal.getDescription(mc_Code));
		
		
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

	public String getAccountDescription()
	{
		return mc_AccountDescription;
	}


	/**
	 * Neither cost centre setter re-runs checkValid, so a trading account's validity only changes
	 * on the next notifying setter or touch().
	 */
	public void setCC(CostCentre as_Value)
	{
		if (as_Value == null)
		{
			mc_CC = null;
		}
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

	public void setCreditAmount(BigDecimal ad_Value)
	{
		mc_CreditAmount = ad_Value;
		checkValid();
		tellObservers();
	}

	public BigDecimal getCreditAmount()
	{
		return mc_CreditAmount;
	}

	public void setDebitAmount(BigDecimal ad_Value)
	{
		mc_DebitAmount = ad_Value;
		checkValid();
		tellObservers();
	}

	public BigDecimal getDebitAmount()
	{
		return mc_DebitAmount;
	}


	public void setNoteText(String as_Value)
	{
		mc_NoteText = as_Value;
		checkValid();
		tellObservers();
	}

	public String getNoteText()
	{
		return mc_NoteText;
	}


    public boolean isValid()
	{
		return mc_Valid;
	}

	public void AttachNoteNumber(int ai_NoteNumber)
	{
		mc_NoteNumber = ai_NoteNumber;
	}

	public int getAttachedNoteNumber() 	{
		return mc_NoteNumber;
	}
	
	
	/**
	 * Saves a purchase or sales ledger entry for this line within a single transaction.
	 */
	public void update(NominalBatch nlBatch)
	{
	    
		//initialise a new transaction
        String transactionName = "Journal detail entry";
        // Purchase and sales lines write their ledger record and account changes within this one
        // transaction; nominal lines commit without writing anything.
        DBConnection.startTransaction(transactionName);
        
        try
        {
            if  (isPurchaseLedger())
            {
                updatePurchase(nlBatch);
            }
            else
            if (isSalesLedger())
            {
                updateSales(nlBatch);
            }
            
			DBConnection.commit(transactionName);
        }
        catch (Throwable t)
        {
            // Any failure, including errors, rolls everything back and reaches the caller as an
            // unchecked exception.
            DBConnection.rollback(transactionName);
			throw new JDataRuntimeException("Error saving journal detail entry", t);
        }
	}
	
	
	private void updatePurchase(NominalBatch nlBatch) throws JDataUserException
	{
        /* 
         * Allows for foreign currency. 
         * Note fields are used to store amounts in BATCH (foreign) currency not LEDGER (home) currency.
         */
        
        // Get the supplier we are processing, using the code from the line item
        Supplier currentSupplier = Supplier.findbyPK(getCode());
        // Initialise original amount for purchase ledger record (in supplier currency)
        BigDecimal transactionValue = null;
        // Initialise home currency amount for ledger record.
        BigDecimal homeCurrencyAmount = null;;
        
        PurchaseLedger pledgerPayment;
        // Any non-zero credit takes this branch, so only debit lines change the supplier's
        // unallocated amount.
        if (isCredit())
        {
            // A credit item
            pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_CREDIT);
			pledgerPayment.setRef("Journal Credit");
            
			// Amount for this transaction is the line credit amount
            transactionValue =  getCreditAmount();
            // Home currency amount is the line home currency amount
            homeCurrencyAmount = getHomeCurrencyAmount();
            
			// Update the on acc balance for the supplier
            currentSupplier.setBalance(currentSupplier.getBalance().add(getHomeCurrencyAmount()));
        }
        else
        {
            // A debit item
            pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_DEBIT);
			pledgerPayment.setRef("Journal Debit");
            // Set the values for this transaction - note they are 'reversed'
            transactionValue =  getDebitAmount().negate();
            // Both values are negated for a debit. A home amount of 100.00 gives an amount and
            // outstanding of -100.00, lowers the supplier balance by 100.00 and raises unallocated
            // by 100.00.
            homeCurrencyAmount = getHomeCurrencyAmount().negate();
            
			//update the unallocated amount for the supplier
            currentSupplier.setUnallocated(currentSupplier.getUnallocated().add(getHomeCurrencyAmount()));
            // Update the on acc balance for the supplier - note 'reversed' to previous item
            currentSupplier.setBalance(currentSupplier.getBalance().subtract(getHomeCurrencyAmount()));
        }
        
		//save supplier details after the debit or credit above
        currentSupplier.save();
        
		//Now all is done for the supplier and we know the 
        //bits and pieces for the ledger item, so let's set defaults
        pledgerPayment.setSupplier(currentSupplier.getCod());
        // The ledger date is the line's own date, while the period comes from the batch.
        pledgerPayment.setDat(mc_Date);
        pledgerPayment.setPeriod(PurchaseLedger.getPeriodForDate(nlBatch.getPeriod()));
        pledgerPayment.setCurrency(getCurrency());
        pledgerPayment.setVat(new BigDecimal(0));
        pledgerPayment.setYourRef(getReference());
        pledgerPayment.setConversionRate(currentSupplier.getRate());
        pledgerPayment.setLocked("N");
        pledgerPayment.setSource(nlBatch.getSource());
 	    pledgerPayment.setBatch(nlBatch.getBatchNumber());
 	    pledgerPayment.setPaymentMethod((short) 0);
 	    pledgerPayment.setPaymentProcessed((short) 0);
        //notetext here
 	    pledgerPayment.getExt().setNoteText(getNoteText());
 	    
        //set the home currency amount and the original amount
        pledgerPayment.setAmount(homeCurrencyAmount);
        // Amount and outstanding are in home currency, while original and currency outstanding
        // keep the batch currency value.
        pledgerPayment.setOs(homeCurrencyAmount);
        pledgerPayment.setOriginal(transactionValue);
        pledgerPayment.setCurrencyOs(transactionValue);
        
        //finally do a save
        pledgerPayment.save();
	}
	
	
	private void updateSales(NominalBatch nlBatch) throws JDataUserException
	{
	    //Get the customer we are processing
        Customer currentCustomer = Customer.findbyLocationCust((short)getDepot(), getCode());
        // Sales postings use the batch amounts as entered; the home currency amount is not used
        // here.
        BigDecimal transactionValue = null;
        Sledger sledgerPayment;
        
        // isCredit only tests for a non-zero credit, so a line with zero credit is posted as a
        // debit even when its debit is also zero.
        if (isCredit())
        {
            sledgerPayment = new Sledger( SalesType.CREDIT_JOURNAL );
			sledgerPayment.setDescription("Journal Credit");
            transactionValue =  getCreditAmount();

			//update the unallocated amount for the customer
            currentCustomer.setUnallocated(currentCustomer.getUnallocated().add(transactionValue));
        }
        else // It is debit item
        {
            sledgerPayment = new Sledger( SalesType.DEBIT_JOURNAL );
			sledgerPayment.setDescription("Journal Debit");

            // Debits are held negated so that the single balance subtraction below serves both
            // sides. A debit of 50.00 becomes -50.00, adds 50.00 to the balance and posts an
            // amount of 50.00. A credit of 30.00 removes 30.00 and posts -30.00.
            transactionValue =  getDebitAmount().negate();
        }
        
        //update the balance on the customer
        currentCustomer.setBalance(currentCustomer.getBalance().subtract(transactionValue));
        
        //set defaults
        sledgerPayment.setDepot(currentCustomer.getDepot());
        sledgerPayment.setCod(currentCustomer.getCod());
        sledgerPayment.setDat(mc_Date);
        sledgerPayment.setPeriod(Sledger.getPeriodForDate(nlBatch.getPeriod()));
        sledgerPayment.setAmount(transactionValue.negate());
        sledgerPayment.setVat(new BigDecimal(0));
        sledgerPayment.setLocation(SystemInfo.getDepot().getCod());
        sledgerPayment.setRef(getReference());
        // The outstanding amount is always stored positive, whichever side the line is on.
        sledgerPayment.setOs(transactionValue.abs());
        sledgerPayment.setSource(nlBatch.getSource());
        // The cast keeps only the low 16 bits, so batch numbers above 32767 wrap.
        sledgerPayment.setBatch((short)nlBatch.getBatchNumber());
        sledgerPayment.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
        sledgerPayment.setTim(new java.util.Date());
        //note text stored here
        sledgerPayment.setNoteText(getNoteText());
        
        //save ledger and customer details after the debit or credit above
        sledgerPayment.save();
        // Both saves run inside the transaction opened by update(), so a failure in either is
        // rolled back with the other.
        currentCustomer.save();
	}
	
	
	public boolean isNominalLedger()
	{
		return "N".equals(getLedger());
	}
	public boolean isPurchaseLedger()
	{
		return "P".equals(getLedger());
	}
	public boolean isSalesLedger()
	{
		return "S".equals(getLedger());
	}
	/**
	 * Any non-zero amount counts, including a negative one.
	 */
	public boolean isDebit()
	{
		return getDebitAmount().compareTo(new BigDecimal("0")) != 0;
	}
	public boolean isCredit()
	{
		return getCreditAmount().compareTo(new BigDecimal("0")) != 0;
	}
	
	
	/**
     * Provides a copy of this object.
     */
    @Override
    public Object clone()
    {
        // The constructor has already applied the defaults. The date and currency are copied
        // below along with the other fields. Observers are not carried
        // over.
        JournalDetailEntry result = new JournalDetailEntry();
		
        result.mc_Location = this.mc_Location;
        result.mc_Ledger = this.mc_Ledger;
        result.mc_Depot = this.mc_Depot;
        result.mc_Code = this.mc_Code;
        result.mc_Description = this.mc_Description;
        result.mc_Reference = this.mc_Reference;
        result.mc_CC = this.mc_CC;
        result.mc_CreditAmount = this.mc_CreditAmount.add(Helper.ZERO);
        result.mc_DebitAmount = this.mc_DebitAmount.add(Helper.ZERO);
        result.mc_NoteText = this.mc_NoteText;
        result.mc_NoteNumber = this.mc_NoteNumber;
        result.mc_AccountDescription = this.mc_AccountDescription;
        result.mc_DepotDescription = this.mc_DepotDescription;
        result.mc_CostCentreDescription = this.mc_CostCentreDescription;
        result.mc_LedgerDescription = this.mc_LedgerDescription;
        result.mc_Nominal = this.mc_Nominal;
        result.mc_Valid = this.mc_Valid;
        result.homeCurrencyAmount = this.homeCurrencyAmount;
        result.mc_Date = this.mc_Date;
        result.currency = this.currency;
        
        return result;
    }


	public String getCurrency() {
		return currency;
	}


	public void setCurrency(String currency) {
		this.currency = currency;
	}


}
