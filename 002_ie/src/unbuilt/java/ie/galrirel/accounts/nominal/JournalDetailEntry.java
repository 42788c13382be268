/*
 * Holds one line of a journal: the ledger ("N", "P" or "S"), the account code, a debit or a credit
 * amount, the reference, cost centre, descriptions, date and currency. Most setters re-run
 * checkValid and then notify Observers, so a listener sees an up-to-date isValid() after each
 * edit. setLedger, setNominal, setDepot, setDate, setCC, setCurrency and setHomeCurrencyAmount do
 * neither; touch() re-runs both steps after those. update(batch) posts the line to the purchase or
 * sales ledger inside one named database transaction, and a nominal line commits without posting
 * anything here.
 */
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

public class JournalDetailEntry
	
	extends Observable
	implements Notable, Cloneable
{
	/**
	 * Copied by clone but not set anywhere in this class.
	 */
	private int mc_Location;
	/**
	 * Ledger code that picks the validation rules and the posting path: "N" for nominal, "P" for
	 * purchase, "S" for sales.
	 */
	private String mc_Ledger = null;
	private int mc_Depot;
	private String mc_Code = null;
	private String mc_Description = null;
	private String mc_Reference = null;
	private String mc_CC = null;
	/**
	 * Amounts start at 0.00 with scale 2; checkValid compares them by value, so the scale does not
	 * affect validity.
	 */
	private BigDecimal mc_CreditAmount = BigDecimal.valueOf(0,2);
	private BigDecimal mc_DebitAmount = BigDecimal.valueOf(0,2);
	private String mc_NoteText = null;
	private int mc_NoteNumber;
	private String mc_AccountDescription = null;
	private String mc_DepotDescription = null;
	private String mc_CostCentreDescription = null;
	private String mc_LedgerDescription = null;
	private Nominal mc_Nominal = null;
	/**
	 * Cached result of the last checkValid; isValid returns it without recomputing.
	 */
	private boolean mc_Valid = false;
	private Date mc_Date = null;
	/**
	 * The purchase posting uses this for the ledger amount and outstanding values, while the raw
	 * debit or credit feeds the original and currency amounts.
	 */
	private BigDecimal homeCurrencyAmount = null;
	private String currency;
	
	public JournalDetailEntry()
	{
		// setDefaults also notifies, but no observer can be registered yet, so at construction
		// that call only sets the fields.
		setDefaults();
	}

	/**
	 * setChanged must come first, because Observable.notifyObservers does nothing unless the
	 * object is marked changed.
	 */
	private void tellObservers()
	{
		setChanged();
		notifyObservers();
		System.out.println(countObservers());
	}
	
	public void setDefaults()
	{
		this.mc_Ledger = "N";
		this.mc_LedgerDescription = "Nominal";
		this.mc_CreditAmount = BigDecimal.valueOf(0,2);
		this.mc_DebitAmount = BigDecimal.valueOf(0,2);
		
		// -1 marks that no note number has been attached yet.
		this.mc_NoteNumber = -1;
		this.mc_NoteText = "";
		
		this.mc_Reference = "";
		this.mc_Code = "";
		this.mc_AccountDescription = "";
		// The date and currency come from system-wide settings at the time the entry is created or
		// reset.
		this.mc_Date = SystemInfo.getOperatingDate();
		this.homeCurrencyAmount = BigDecimal.valueOf(0L, 2);
		this.setCurrency(SystemConfiguration.getHomeCurrency());
		checkValid();
		tellObservers();
	}
	
	public void setHomeCurrencyAmount(BigDecimal homeCurrencyAmount) {
		this.homeCurrencyAmount = homeCurrencyAmount;
	}
	
	public BigDecimal getHomeCurrencyAmount() {
		return this.homeCurrencyAmount;
	}
	
	public void setLedger(String as_Value)
	{
		mc_Ledger = as_Value;		
	}
	
	public String getLedger()
	{
		return this.mc_Ledger;
	}
	
	public void touch()
	{
		checkValid();
		tellObservers();
	}
	
	/**
	 * Only a nominal line can become valid: for "P" or "S" mc_Valid stays false. A valid line
	 * needs exactly one positive side. Examples: debit 0 and credit 10 gives valid; debit 10 and
	 * credit 0 gives valid; 10 and 10 gives invalid; 0 and 0 gives invalid; debit -5 and credit 0
	 * gives invalid, because neither side is positive.
	 */
	private void checkValid()
	{
		// Reset first, so any failed rule below leaves the line invalid.
		mc_Valid = false;
		
		if ("N".equals(mc_Ledger)) 
		{
			checkNominalValid();
		}
		
		// Check either DR or CR is valid
		if (mc_Valid)
		{
			if (this.mc_DebitAmount.compareTo(BigDecimal.valueOf(0)) <=0) 
			{
				if (this.mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) <=0) 
				{
					mc_Valid = false;
				}	
				else
				{
					mc_Valid = true;
				}
			}
			else 
			{
				if (this.mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) >0) 
				{
					mc_Valid = false;
				}	
				else
				{
					mc_Valid = true;
				}
			}
			
		}
		
	}

	/**
	 * Starts as valid only when both a code and a Nominal object are present. The later rules can
	 * only turn validity off, so their order does not matter.
	 */
	private void checkNominalValid()
	{
		if (this.mc_Code != null && this.mc_Nominal != null)
		{
			mc_Valid = true;	
		}
		// A bank account needs a reference.
		if (this.mc_Nominal != null && this.mc_Nominal.isBank() && this.mc_Reference.equals(""))
		{
			mc_Valid = false;
		}
		// A trading account needs a cost centre.
		if (this.mc_Nominal != null && this.mc_Nominal.isTrading() && this.mc_CC == null)
		{
			mc_Valid = false;
		}	
		
	}
	
	/**
	 * Does not re-validate; call touch() afterwards so isValid reflects the new account.
	 */
	public void setNominal(Nominal obj_Nominal)
	{
		mc_Nominal = obj_Nominal;
	}

	public Nominal getNominal()
	{
		return mc_Nominal;
	}

	public Date getDate()
	{
		return mc_Date;		
	}
	
	public void setDate(Date date)
	{
		mc_Date = date;
	}
	
	public void setCostCentreDescription(String as_Value)
	{
		mc_CostCentreDescription = as_Value;
		checkValid();
		tellObservers();
	}
	
	public String getCostCentreDescription()
	{
		return this.mc_CostCentreDescription;
	}
	
	public void setDepotDescription(String as_Value)
	{
		mc_DepotDescription = as_Value;
		checkValid();
		tellObservers();
	}

	public String getDepotDescription()
	{
		return this.mc_DepotDescription;
	}

	public void setLedgerDescription(String as_Value)
	{
		mc_LedgerDescription = as_Value;
		checkValid();
		tellObservers();
	}
	
	public String getLedgerDescription()
	{
		return this.mc_LedgerDescription;
	}

	
	public void setReference(String as_Value)
	{
		mc_Reference = as_Value;
		System.out.println(this.mc_Ledger);
		checkValid();
		tellObservers();
	}
	
	public String getReference()
	{
		return this.mc_Reference;
	}

	public void setDepot(int ai_Value)
	{
		mc_Depot = ai_Value;
	}
	
	public int getDepot()
	{
		return this.mc_Depot;
	}

	
	/**
	 * The ledger must be set before the code, because only a nominal line looks up the account
	 * description. That lookup goes through setAccountDescription, so observers are notified twice
	 * for one setCode.
	 */
	public void setCode(String as_Value)
	{
		
		mc_Code = as_Value;
		if ( getLedger().equals("N"))
		{
			setAccountDescription(ie.galrirel.accounts.nominal.Nominal.getDescription(this.mc_Code));
		}
		
		checkValid();
		tellObservers();
	}
	
	public String getCode()
	{
		return this.mc_Code;
	}
	
	public void setDescription(String as_Value)
	{
		mc_Description = as_Value;
		checkValid();
		tellObservers();			
	}
	
	public String getDescription()
	{
		return this.mc_Description;
	}		
		
	public void setAccountDescription(String as_Value)
	{
		mc_AccountDescription = as_Value;
		checkValid();
		tellObservers();		
	}
	
	public String getAccountDescription()
	{
		return this.mc_AccountDescription;
	}
	
	/**
	 * Stores only the cost centre's code, or null. Like setCC_, it does not re-validate, so a
	 * trading account stays invalid until touch() runs.
	 */
	public void setCC(CostCentre as_Value)
	{
		if(as_Value == null)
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
		return this.mc_CC;		
	}

	
	public void setCreditAmount(BigDecimal ad_Value)
	{
		mc_CreditAmount = ad_Value;
		checkValid();
		tellObservers();		
	}
	
	public BigDecimal getCreditAmount()
	{
		return this.mc_CreditAmount;
	}

	public void setDebitAmount(BigDecimal ad_Value)
	{
		mc_DebitAmount = ad_Value;
		checkValid();
		tellObservers();
	}

	public BigDecimal getDebitAmount()
	{
		return this.mc_DebitAmount;
	}

	public void setNoteText(String as_Value)
	{
		mc_NoteText = as_Value;
		checkValid();
		tellObservers();
	}
	public String getNoteText()
	{
		return this.mc_NoteText;
	}
	
	public boolean isValid()
	{
		return mc_Valid;
	}

	/**
	 * Stores the number without re-validating or notifying.
	 */
	public void AttachNoteNumber(int ai_NoteNumber)
	{
		this.mc_NoteNumber = ai_NoteNumber;		
	}
	
	public int getAttachedNoteNumber()
	{
		return this.mc_NoteNumber;
	}

	/**
	 * Any Throwable, including runtime errors from the supplier or customer saves, rolls back the
	 * named transaction and is rethrown wrapped in a JDataRuntimeException, so a half-posted line
	 * is not committed.
	 */
	public void update(NominalBatch nlBatch) 
	{
		final String transactionName = "Journal detail entry";
		DBConnection.startTransaction(transactionName);
		try {
			if (this.isPurchaseLedger()) {
				updatePurchase(nlBatch);
			}
			else if (this.isSalesLedger()) {
				updateSales(nlBatch);
			}
			
			DBConnection.commit(transactionName);
		}
		catch(Throwable t) {
			DBConnection.rollback(transactionName);
			throw new JDataRuntimeException("Error saving journal detail entry", t);
		}
		
	}

	/**
	 * Credit is tested first, so when both sides are non-zero the line posts as a credit. A credit
	 * of 100 gives transactionValue -100: unallocated falls by 100, balance rises by 100, and
	 * original and currency outstanding are 100. A debit of 50 gives transactionValue 50:
	 * unallocated rises by 50, balance falls by 50, and original is -50.
	 */
	private void updatePurchase(NominalBatch nlBatch) throws JDataUserException {
		Supplier currentSupplier = Supplier.findbyPK(getCode());
		BigDecimal transactionValue = null;
		PurchaseLedger pledgerPayment;
		
		if (isCredit()) {
			pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_CREDIT);
			pledgerPayment.setRef("Journal Credit");
			transactionValue = getCreditAmount().negate();
		} else {
			pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_DEBIT);
			pledgerPayment.setRef("Journal Debit");
			transactionValue = getDebitAmount();
		}
		currentSupplier.setUnallocated(currentSupplier.getUnallocated().add(
				transactionValue));
		currentSupplier.setBalance(currentSupplier.getBalance().subtract(
				transactionValue));
		
		// The supplier is saved before the ledger row and again after it, so both the supplier and
		// the ledger row are written inside the caller's transaction.
		currentSupplier.save();
		
		pledgerPayment.setSupplier(currentSupplier.getCod());
		pledgerPayment.setDat(mc_Date);
		pledgerPayment.setPeriod(PurchaseLedger.getPeriodForDate(mc_Date));
		pledgerPayment.setCurrency(this.getCurrency());
		pledgerPayment.setAmount(getHomeCurrencyAmount().negate());
		pledgerPayment.setOs(getHomeCurrencyAmount().negate());
		pledgerPayment.setOriginal(transactionValue.negate());
		pledgerPayment.setVat(new BigDecimal(0));
		pledgerPayment.setYourRef(getReference());
		pledgerPayment.setConversionRate(new BigDecimal(1));
		pledgerPayment.setLocked("N");
		pledgerPayment.setSource(nlBatch.getSource());
		pledgerPayment.setBatch(nlBatch.getBatchNumber());
		pledgerPayment.setPaymentMethod((short)0);
		pledgerPayment.setPaymentProcessed((short)0);
		pledgerPayment.getExt().setNoteText(getNoteText());
		pledgerPayment.setCurrencyOs(transactionValue.negate());
		pledgerPayment.save();
		currentSupplier.save();
	}
	
	/**
	 * The customer is found by depot (narrowed to short) and code. A credit of 100 gives
	 * transactionValue 100: unallocated rises by 100, balance falls by 100, and amount is -100. A
	 * debit of 50 gives transactionValue -50: balance rises by 50, and amount is 50. Outstanding
	 * is the absolute value, 100 or 50. Only a credit changes unallocated.
	 */
	private void updateSales(NominalBatch nlBatch) throws JDataUserException {
		Customer currentCustomer = Customer.findbyLocationCust(
				(short) getDepot(), getCode());
		BigDecimal transactionValue = null;

		Sledger sledgerPayment;
		
		if (isCredit()) {
			sledgerPayment = new Sledger(SalesType.CREDIT_JOURNAL);
			sledgerPayment.setDescription("Journal Credit");
			transactionValue = getCreditAmount();
			currentCustomer.setUnallocated(currentCustomer.getUnallocated()
					.add(transactionValue));
		} else {
			sledgerPayment = new Sledger(SalesType.DEBIT_JOURNAL);
			sledgerPayment.setDescription("Journal Debit");
			transactionValue = getDebitAmount().negate();
		}
		currentCustomer.setBalance(currentCustomer.getBalance().subtract(
				transactionValue));

		sledgerPayment.setDepot(currentCustomer.getDepot());
		sledgerPayment.setCod(currentCustomer.getCod());
		sledgerPayment.setDat(mc_Date);
		sledgerPayment.setPeriod(Sledger.getPeriodForDate(mc_Date));
		sledgerPayment.setAmount(transactionValue.negate());
		sledgerPayment.setVat(new BigDecimal(0));
		// The location is the depot the system is running at, while setDepot above is the
		// customer's own depot.
		sledgerPayment.setLocation(SystemInfo.getDepot().getCod());
		sledgerPayment.setRef(getReference());
		sledgerPayment.setOs(transactionValue.abs());
		sledgerPayment.setSource(nlBatch.getSource());
		sledgerPayment.setBatch((short) nlBatch.getBatchNumber());
		sledgerPayment.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		sledgerPayment.setTim(new Date());
		sledgerPayment.setNoteText(getNoteText());

		sledgerPayment.save();
		currentCustomer.save();
	}
	
	public boolean isNominalLedger() {
		return "N".equals(this.getLedger());
	}
	
	public boolean isPurchaseLedger() {
		return "P".equals(this.getLedger());
	}

	public boolean isSalesLedger() {
		return "S".equals(this.getLedger());
	}
	
	/**
	 * Any non-zero value counts, negatives included; this is looser than the positive-side test in
	 * checkValid.
	 */
	public boolean isDebit() {
		return getDebitAmount().compareTo(new BigDecimal("0")) != 0;
	}
	
	public boolean isCredit() {
		return getCreditAmount().compareTo(new BigDecimal("0")) != 0;
	}

	/**
	 * Builds the copy through the constructor and then copies the fields, including the date,
	 * currency and home-currency amount; the observers are not copied from this entry.
	 */
	public Object clone()
	{
		// The constructor runs setDefaults, so the operating date and home currency are read and
		// then overwritten by the copied fields below.
		JournalDetailEntry result = new JournalDetailEntry();
		result.mc_Location = mc_Location ;
		result.mc_Ledger = mc_Ledger;
		result.mc_Depot = mc_Depot;
		result.mc_Code = mc_Code;
		result.mc_Description = mc_Description;
		result.mc_Reference = mc_Reference;
		result.mc_CC = mc_CC;
		result.mc_CreditAmount = mc_CreditAmount.add(Helper.ZERO);
		result.mc_DebitAmount = mc_DebitAmount.add(Helper.ZERO);
		result.mc_NoteText = mc_NoteText;
		result.mc_NoteNumber = mc_NoteNumber;
		result.mc_AccountDescription = mc_AccountDescription;
		result.mc_DepotDescription = mc_DepotDescription;
		result.mc_CostCentreDescription = mc_CostCentreDescription;
		result.mc_LedgerDescription = mc_LedgerDescription;
		result.mc_Nominal = mc_Nominal;
		result.mc_Valid = mc_Valid;
		result.mc_Date = mc_Date;
		result.currency = currency;
		result.homeCurrencyAmount = homeCurrencyAmount;
		return result;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
}
