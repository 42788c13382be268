/*
 * Holds one line of a journal being entered, such as its ledger, account code, amounts, reference,
 * cost centre, date and currency, and tells attached observers when most of these change. Many
 * setters re-run checkValid before notifying, so observers see a validity flag that matches the
 * new values. For purchase or sales ledger lines, update opens a database transaction, builds and
 * saves a PurchaseLedger or Sledger record from the fields and the given batch, and stores that
 * record's serial number as the batch sequence. getNominalTransaction then reads back the nominal
 * transaction of whichever posting was saved.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.Notable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;

public class JournalDetailEntry extends Observable implements Notable, Cloneable
{
	private int mc_Location;
	private String mc_Ledger = null;
	private int mc_Depot;
	private String mc_Code = null;
	private String mc_Description = null;
	private String mc_Reference = null;
	private String mc_CC = null;
	
	/**
	 * Where this entry came from
	 */
	private String thisSource = null;
	
	/**
	 * Both amounts start at zero with scale 2, and checkValid needs exactly one of them to be
	 * above zero.
	 */
	private BigDecimal mc_CreditAmount = BigDecimal.valueOf(0 , 2);
	private BigDecimal mc_DebitAmount = BigDecimal.valueOf(0 , 2);
	private String mc_NoteText = null;
	/**
	 * setDefaults sets this to -1, and it stays -1 until AttachNoteNumber supplies a number.
	 */
	private int mc_NoteNumber;
	private String mc_AccountDescription = null;
	private String mc_DepotDescription = null;
	private String mc_CostCentreDescription = null;
	private String mc_LedgerDescription = null;
	private Nominal mc_Nominal = null;
	/**
	 * Recomputed by checkValid. It is read by isValid and copied by clone.
	 */
	private boolean mc_Valid = false;
	
	/**
	 * JournalDetail to be used for a suspense posting for an equipment item
	 */
	private boolean equipSuspense = false;
	private Date mc_Date = null;
	/**
	 * Set to "N" by setDefaults. isNominalJournal compares against it to choose which period
	 * lookup a posting uses.
	 */
	private String journalType;
	
	/**
	 * The value posted in the home currency
	 */
	private BigDecimal homeCurrencyAmount = null;
	private String currency;
	/**
	 * Passed unchanged to purchase postings. Sales postings do not use it.
	 */
	private BigDecimal conversionRate = BigDecimal.ONE;

	/**
	 * Supplier linked to this entry
	 */
	private Supplier thisSupplier = null;

	/**
	 * Only update sets this or sledgerPayment, and getNominalTransaction checks sledgerPayment
	 * first.
	 */
	private PurchaseLedger pledgerPayment = null;
	private Sledger sledgerPayment = null;
	
	/**
	 * Created as a blank transaction on first call to getMyNltrans()
	 */
	private NominalTransaction myNltrans = null;

/**
 * Because setDefaults runs and no nominal is set yet, a new entry starts on the nominal ledger
 * with zero amounts and is not valid.
 */
public JournalDetailEntry()
{
	setDefaults();
}



/**
 * Returns null until update has saved a sales or purchase posting for this entry. Nominal ledger
 * entries never create one.
 */
public NominalTransaction getNominalTransaction()
{
	if ( sledgerPayment != null )
	{
		return sledgerPayment.getNominalTransaction(sledgerPayment.getMyBatch());
	}
	else if ( pledgerPayment != null )
	{
		return pledgerPayment.getNominalTransaction(pledgerPayment.getMyBatch());
	}
	else
		return (NominalTransaction) null;
}



/**
 * Created lazily on first call. This field is separate from the postings that
 * getNominalTransaction reads.
 */
public NominalTransaction getMyNltrans()
{
	if ( myNltrans == null )
		myNltrans = new NominalTransaction();
	
	return myNltrans;
}



public void setMyNltrans(NominalTransaction aTx)
{
	myNltrans = aTx;
}



/**
 * @param aFlag
 *            The equipSuspense to set.
 */
public void setEquipSuspense(boolean aFlag)
{
	this.equipSuspense = aFlag;
}



/**
 * @return Returns the equipSuspense.
 */
public boolean isEquipSuspense()
{
	return equipSuspense;
}



public Supplier getSupplier() {
	return this.thisSupplier;
}



public void setSupplier(Supplier aSupplier) {
	this.thisSupplier = aSupplier;
}





/**
 * @return Returns the thisSource.
 */
public String getSource()
{
	return thisSource;
}



/**
 * @param aString
 *            The thisSource to set.
 */
public void setSource(String aString)
{
	this.thisSource = aString;
}



/**
 * setChanged must come before notifyObservers, or Observable skips the notification. The observer
 * count is then printed to standard output.
 */
private void tellObservers()
{
	setChanged();
	notifyObservers();
	System.out.println(countObservers());
}

/**
 * Resets the ledger, amounts, texts, date and currency. The depot, description, cost centre,
 * nominal, supplier and conversion rate keep their current values.
 */
public void setDefaults()
{
	mc_Ledger = "N";
	journalType = "N";
	mc_LedgerDescription = "Nominal";
	mc_CreditAmount = BigDecimal.valueOf(0 , 2);
	mc_DebitAmount = BigDecimal.valueOf(0 , 2);
	mc_NoteNumber = -1;
	mc_NoteText = "";
	mc_Reference = "";
	mc_Code = "";
	mc_AccountDescription = "";
	mc_Date = SystemInfo.getOperatingDate();
	homeCurrencyAmount = BigDecimal.valueOf(0 , 2);
	setCurrency(SystemConfiguration.getHomeCurrency());
	// tell the observers AFTER the checkValid() to prevent showing
	// valid when we really aren't.
	checkValid();
	tellObservers();
}

public void setHomeCurrencyAmount(BigDecimal homeCurrencyAmount)
{
	this.homeCurrencyAmount = homeCurrencyAmount;
}



public BigDecimal getHomeCurrencyAmount()
{
	return homeCurrencyAmount;
}



public void setLedger(String as_Value)
{
	mc_Ledger = as_Value;
}

public String getLedger()
{
	return mc_Ledger;
}

public void setJournalType(String aType) {
	this.journalType = aType;
}

public String getJournalType() {
	return this.journalType;
}

/**
 * Forces revalidation and notification after changes made through setters that do neither, such as
 * setLedger, setNominal, setCC, setDepot or setDate.
 */
public void touch()
{
	checkValid();
	tellObservers();
}

private void checkValid()
{
	mc_Valid = false;
	
	// Only the nominal check can set the flag to true, so an entry on the "P" or "S" ledger never
	// reports valid.
	if ("N".equals(mc_Ledger))
		checkNominalValid();

	// call checkNominalValid() and if we're happy, check rest
	if (mc_Valid)
	{
		// 1 or other way not both
		if (mc_DebitAmount.compareTo(BigDecimal.valueOf(0)) <= 0 && mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) <= 0)
			mc_Valid = false;
		else if (mc_DebitAmount.compareTo(BigDecimal.valueOf(0)) > 0 && mc_CreditAmount.compareTo(BigDecimal.valueOf(0)) > 0)
			mc_Valid = false;
		else
			mc_Valid = true;
	}
}

/**
 * This check can only turn the flag on once a code and a nominal are both set. It then turns it
 * off again for a bank account with an empty reference or a trading account with no cost-centre
 * code.
 */
private void checkNominalValid()
{
	if (mc_Code != null && mc_Nominal != null)
		mc_Valid = true;
	
	if (mc_Nominal != null && mc_Nominal.isBank())
		if (mc_Reference.equals(""))
			mc_Valid = false;
	
	if (mc_Nominal != null && mc_Nominal.isTrading())
		if (mc_CC == null)
			mc_Valid = false;

}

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

/**
 * On the nominal ledger, the account description is looked up from the new code. Because
 * setAccountDescription also validates and notifies, observers are told twice.
 */
public void setCode(String as_Value)
{
	mc_Code = as_Value;
	if (getLedger().equals("N"))
		// when changing code also set the desc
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
 * Set CC by object
 * @param as_Value
 */
public void setCC(CostCentre as_Value)
{
	if (as_Value == null)
		mc_CC = null;
	else
		mc_CC = as_Value.getCod();
}

/**
 * Set CC by code
 * @param aCC
 */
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

@Override
public void setNoteText(String as_Value)
{
	mc_NoteText = as_Value;
	checkValid();
	tellObservers();
}

@Override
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

public int getAttachedNoteNumber()
{
	return mc_NoteNumber;
}

/**
 * Both postings run inside one named transaction. success is set only after the posting returns,
 * so any exception, including a JDataUserException wrapped as a RuntimeException, rolls the work
 * back. For a nominal ledger entry nothing is posted and the empty transaction is committed.
 */
public void update(NominalBatch nlBatch)
{
	final String transaction = "Journal detail entry";
	boolean success = false;
	
	DBConnection.startTransaction(transaction);

	try	
	{
		try
		{
			if (isPurchaseLedger())
			{
				updatePurchase(nlBatch);
			}	
			else if (isSalesLedger())
			{
				updateSales(nlBatch);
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
		DBConnection.commitOrRollback(transaction, success);
	}	
}

/**
 * A credit keeps its sign and a debit is negated. For example, a debit of 50.00 with a home amount
 * of 40.00 gives original and currency outstanding of -50.00, and amount and outstanding of
 * -40.00. Because isCredit tests for non-zero, an entry with a zero credit takes the debit branch.
 * It then relies on homeCurrencyAmount being non-null, which setDefaults ensures.
 */
private void updatePurchase(NominalBatch nlBatch) throws JDataUserException
{
	BigDecimal transactionValue = null;
	BigDecimal homeCurrencyAmount = null;
			
	if ( isCredit() )
	{
		pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_CREDIT);
		pledgerPayment.setRef("Journal Credit");
		transactionValue = getCreditAmount();
		homeCurrencyAmount = getHomeCurrencyAmount();
	}
	else
	{
		pledgerPayment = new PurchaseLedger(PurchaseType.JOURNAL_DEBIT);
		pledgerPayment.setRef("Journal Debit");
		transactionValue = getDebitAmount().negate();
		homeCurrencyAmount = getHomeCurrencyAmount().negate();
	}

	// The entry's account code is used as the supplier code.
	pledgerPayment.setSupplier(getCode());
	pledgerPayment.setDat(mc_Date);
	
	// The period comes from the nominal parameters when this is a nominal journal and the
	// configuration allows it. Otherwise the purchase ledger's own calendar is used.
	if ( isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal())
		pledgerPayment.setPeriod(Nparams.getPeriodForDate(mc_Date));
	else
		pledgerPayment.setPeriod(PurchaseLedger.getPeriodForDate(mc_Date));
	
	pledgerPayment.setCurrency(getCurrency());
	pledgerPayment.setVat(new BigDecimal(0));
	pledgerPayment.setYourRef(getReference());
	pledgerPayment.setConversionRate(getConversionRate());
	pledgerPayment.setLocked("N");
	pledgerPayment.setSource(nlBatch.getSource());
	pledgerPayment.setBatch(nlBatch.getBatchNumber());
	pledgerPayment.setPaymentMethod((short) 0);
	pledgerPayment.setPaymentProcessed((short) 0);
	pledgerPayment.getExt().setNoteText(getNoteText());

	pledgerPayment.setAmount(homeCurrencyAmount);
	pledgerPayment.setOs(homeCurrencyAmount);
	pledgerPayment.setOriginal(transactionValue);
	pledgerPayment.setCurrencyOs(transactionValue);
	pledgerPayment.save();
	
	// The saved record's serial number becomes the batch sequence, which links the batch to this
	// posting.
	nlBatch.setSeq(pledgerPayment.getSer());
}

/**
 * For a credit of 25.00, transactionValue is 25.00, the amount is -25.00 and the outstanding is
 * 25.00. For a debit of 25.00, transactionValue is -25.00, the amount is 25.00 and the outstanding
 * is still 25.00 because of abs(). The home currency amount and conversion rate are not used here.
 */
private void updateSales(NominalBatch nlBatch) throws JDataUserException
{
	BigDecimal transactionValue = null;
	
	if ( isCredit() )
	{
		sledgerPayment = new Sledger(SalesType.CREDIT_JOURNAL);
		sledgerPayment.setDescription("Journal Credit");
		transactionValue = getCreditAmount();
	}
	else
	{
		sledgerPayment = new Sledger(SalesType.DEBIT_JOURNAL);
		sledgerPayment.setDescription("Journal Debit");
		transactionValue = getDebitAmount().negate();
	}

	sledgerPayment.setDepot((short)getDepot());
	sledgerPayment.setCod(getCode());
	sledgerPayment.setDat(mc_Date);

	if ( isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal())
		sledgerPayment.setPeriod(Nparams.getPeriodForDate(mc_Date));
	else
		sledgerPayment.setPeriod(Sledger.getPeriodForDate(mc_Date));
	
	sledgerPayment.setAmount(transactionValue.negate());
	sledgerPayment.setVat(new BigDecimal(0));
	// The location comes from the current system depot, while the depot field holds the entry's
	// own depot number.
	sledgerPayment.setLocation(SystemInfo.getDepot().getCod());
	sledgerPayment.setRef(getReference());
	sledgerPayment.setOs(transactionValue.abs());
	sledgerPayment.setSource(nlBatch.getSource());
	sledgerPayment.setBatch(nlBatch.getBatchNumber());
	sledgerPayment.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
	sledgerPayment.setTim(new Date());
	sledgerPayment.setNoteText(getNoteText());

	sledgerPayment.save();

	nlBatch.setSeq(sledgerPayment.getSer());
}

public boolean isNominalJournal()
{
	return "N".equals(journalType);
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
 * Any non-zero value counts, so a negative debit also makes this true.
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
 * The source, equipSuspense flag, journal type, conversion rate, supplier, postings, transaction
 * and observers are not copied. The copy keeps the values set by setDefaults().
 */
@Override
public Object clone()
{
	// Building through the constructor runs setDefaults first, and the copied fields then
	// overwrite those defaults. mc_Valid is copied as it stands rather than recomputed, and no
	// observer is told about the copied values.
	JournalDetailEntry result = new JournalDetailEntry();
	
	result.mc_Location = mc_Location;
	result.mc_Ledger = mc_Ledger;
	result.mc_Depot = mc_Depot;
	result.mc_Code = mc_Code;
	result.mc_Description = mc_Description;
	result.mc_Reference = mc_Reference;
	result.mc_CC = mc_CC;;
	result.mc_CreditAmount = mc_CreditAmount.add(Helper.ZERO);
	result.mc_DebitAmount = mc_DebitAmount.add(Helper.ZERO);
	result.mc_NoteText = mc_NoteText;;
	result.mc_NoteNumber = mc_NoteNumber;;
	result.mc_AccountDescription = mc_AccountDescription;
	result.mc_DepotDescription = mc_DepotDescription;
	result.mc_CostCentreDescription = mc_CostCentreDescription;
	result.mc_LedgerDescription = mc_LedgerDescription;
	result.mc_Nominal = mc_Nominal;
	result.mc_Valid = mc_Valid;
	result.homeCurrencyAmount = homeCurrencyAmount;
	result.mc_Date = mc_Date;
	result.currency = currency;
	
	return result;
}



public String getCurrency()
{
	return currency;
}



public void setCurrency(String currency)
{
	this.currency = currency;
}



public void setConversionRate(BigDecimal rate)
{
	this.conversionRate = rate;
}

public BigDecimal getConversionRate()
{
	return this.conversionRate;
}

}
