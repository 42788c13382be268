package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.JData.DBConnection;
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
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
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
 * A transaction row plus the nominal, supplier, customer, cost centre and depot objects linked to
 * it. It can also post itself as a journal or payment line on the purchase or sales ledger.
 */
public class TransactionBean extends TransactionDAO implements Notable, Cloneable {

	// Attributes: 

	protected Nominal nominal;
	protected Supplier supplier;
	protected Customer customer;
	protected CostCentre cc;
	protected Nominal bankAccount;
	protected Note note;
	protected Depot depot;
	protected boolean equipSuspense = false;

	protected boolean journal = true;

	/* Purchase Ledger Objects */

	protected PurchaseLedger pledger = null;
	protected PurchaseType pType = null;

	/* Sales Ledger Objects */

	protected Sledger sledger = null;
	protected SalesType sType = null;

	/* Purchase Ledger Payment Objects */
	protected ProcessPurchasePayment purchasePaymentProcess = null;
	protected PurchaseLedger pledgerPayment = null;
	protected ProcessPayment sledgerPaymentProcess = null;
	protected Sledger sledgerPayment = null;

	/* Other Objects */

	protected Money myMoneyObj;
	private int mc_Location;
	private String mc_Ledger = null;
	private int mc_Depot;
	private String mc_Code = null;
	private String mc_Description = null;
	private String mc_Reference = null;
	private String mc_CC = null;
	private String thisSource = null;
	/**
	 * Both start at zero with two decimal places, e.g. 0.00.
	 */
	private BigDecimal mc_CreditAmount = BigDecimal.valueOf(0l, 2);
	private BigDecimal mc_DebitAmount = BigDecimal.valueOf(0l, 2);
	private String mc_NoteText = null;
	private int mc_NoteNumber;
	private String mc_AccountDescription = null;
	private String mc_DepotDescription = null;
	private String mc_CostCentreDescription = null;
	private String mc_LedgerDescription = null;
	private Nominal mc_Nominal = null;
	protected boolean mc_Valid = false;
	private Date mc_Date = null;

	protected String journalType;

	// Properties for Currency //

	private BigDecimal homeCurrencyAmount = null;
	private String currency;
	/**
	 * A rate of one keeps transaction and home currency values equal until a rate is set.
	 */
	private BigDecimal conversionRate = BigDecimal.ONE;
	private Supplier thisSupplier = null;

	/**
	 * Retrieve the PurchasePaymentProcess Object used to maintain a payment journal
	 * @return purchasePaymentProcess
	 */
	public ProcessPurchasePayment getPurchasePaymentProcess(){

		return purchasePaymentProcess;
	}

	/**
	 * Retrieves the associated PurchaseLedger Object
	 * @return pledger
	 */
	public PurchaseLedger getPurchaseLedger(){

		return pledger;
	}

	/**
	 * Retrieves the ProcessPayment Object used to maintain a sales payment journal
	 * @return
	 */
	public ProcessPayment getSalesPaymentProcess(){

		return sledgerPaymentProcess;
	}

	/**
	 * Retrieve the associated SalesLedger Object
	 * @return sledger
	 */
	public Sledger getSledger(){

		return sledger;
	}

	/**
	 * method getDebit.
	 * Get method to set the amount to Zero if it is a Credit
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getDebitAmount(){

		// A negative amount is a credit; zero or positive is a debit. Example: -250 gives 0 here,
		// and 250 gives 250.
		if ((getAmount().compareTo(BigDecimal.ZERO) < 0)) {
			return BigDecimal.valueOf(0l);
		}

		return getAmount();
	}

	/**
	 * Identifies whether the current journal is a Nominal Journal
	 * @return isNominalJournal
	 */
	public boolean isNominalJournal(){

		return "N".equals(getLedgerTyp());
	}

	/**
	 * Identifies whether the current journal is a Nominal Ledger
	 * @return
	 */
	public boolean isNominalLedger(){
		return "N".equals(getLedgerTyp());
	}

	/**
	 * Identifies whether the current journal is a Purcahse Ledger
	 * @return
	 */
	public boolean isPurchaseLedger(){
		return "P".equals(getLedgerTyp());
	}

	/**
	 * Identifies whether the current journal is a Sales Ledger
	 * @return 
	 */
	public boolean isSalesLedger(){
		return "S".equals(getLedgerTyp());
	}

	/**
	 * Retrieve the journal boolean Set on whether the job is a journal
	 * @return
	 */
	public boolean isJournal(){

		return journal;
	}

	/**
	 * Set wheher the Job is a Journal
	 * @param aFlag
	 */
	public void setJournal(boolean aFlag){

		journal = aFlag;
	}

	/**
	 * Determine if the current entrty is a Debit
	 * @return isDebit
	 */
	public boolean isDebit(){

		// A zero amount counts as a debit.
		return (!isCredit());
	}

	/**
	 * Determine is teh current entry is a Credit
	 * @return isCredit
	 */
	public boolean isCredit(){

		return (getAmount().compareTo(BigDecimal.ZERO) < 0);
	}

	/**
	 * Clone the current Object
	 */
	public Object clone(){

		TransactionBean result = new TransactionBean();
		// The clone shares the same nominal, customer, supplier and cost centre objects. The
		// customer and supplier setters replace the nominal with their control nominal, so the
		// last non-null one of those decides the clone's nominal.
		result.getRow().cloneRowFrom(this.getRow());
		result.setNominal(getNominal());
		result.setCustomer(getCustomer());
		result.setSupplier(getSupplier());
		if (cc != null) {
			result.setCostCentre(cc);
		}

		return result;
	}

	public void setDebitAmount(BigDecimal value){
		setAmount(value);
	}

	/**
	 * method setDebitCurrencyAmount.
	 * 
	 * Sets the BigDecimal in CurrencyAmount of this TransactionBean
	 * 
	 * @param BigDecimal
	 */
	public void setDebitCurrencyAmount(BigDecimal value){

		setCurrencyAmount(value);
	}

	/**
	 * method getDebitCurrencyAmount.
	 * 
	 * Get method to set the Debit Currency Value to Zero if it is a Credit
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getDebitCurrencyAmount(){

		if (getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0) {
			return BigDecimal.valueOf(0l);
		}

		return getCurrencyAmount();
	}

	/**
	 * method setCreditCurrencyAmount.
	 * 
	 * Sets the BigDecimal in CurrencyAmount to a negetive for this TransactionBean
	 * 
	 * @param BigDecimal
	 */
	public void setCreditCurrencyAmount(BigDecimal value){

		// Credits are held as negative values. Example: 80 is stored as -80, and
		// getCreditCurrencyAmount then returns 80.
		setCurrencyAmount(value.negate());
	}

	/**
	 * method getCreditAmount.
	 * 
	 * Get method to set the amount to Zero if it is a Debit
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getCreditAmount(){

		// Returns the magnitude of a credit. Example: -80 gives 80, and 80 gives 0.
		if (getAmount().compareTo(BigDecimal.ZERO) < 0) {
			return getAmount().abs();
		}

		return BigDecimal.valueOf(0l);
	}

	/**
	 * method getCreditCurrencyAmount.
	 * 
	 * Get method to set the Credit Currency Value to Zero if it is a Debit
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getCreditCurrencyAmount(){

		if (getCurrencyAmount().compareTo(BigDecimal.ZERO) < 0) {
			return getCurrencyAmount().abs();
		}

		return BigDecimal.valueOf(0l);
	}

	/**
	 * method setCreditAmount.
	 * 
	 * Sets the BigDecimal in Amount as a negetive for this TransactionBean
	 * 
	 * @param BigDecimal
	 */
	public void setCreditAmount(BigDecimal value){

		// Credits are held as negative values. Example: 80 is stored as -80.
		setAmount(value.negate());
	}

	/**
	 * Sets the Bank Account for the TransactionBean Object
	 * @param aNominal bank nominal
	 */
	public void setBankAccount(Nominal aNominal){

		bankAccount = aNominal;
	}

	/**
	 * Retrieve the Bank Account
	 * @return Nominal bankAccount
	 */
	public Nominal getBankAccount(){

		return bankAccount;
	}

	/**
	 * Setter of the Nominal Object associated with the Transcation bean object
	 * @param aNominal
	 */
	public void setNominal(Nominal aNominal){

		nominal = aNominal;

		if (aNominal != null) {
			// Keeps the nominal id column in step with the object. A null nominal leaves the
			// previous id in place.
			setNominalId(nominal.getCod());
		}
	}

	/**
	 * Retrieve the Nominal Object
	 * @return Nominal
	 */
	public Nominal getNominal(){

		return nominal;
	}

	/**
	 * Retrieve the Description of the Nominal Object, Blank if null
	 * @return Nominal Description, Empty if null
	 */
	public String getNominalDescription(){

		if (nominal == null) {
			return "";
		}

		return nominal.getDescription();
	}

	public void setDepot(Depot aDepot){

		depot = aDepot;
	}

	/**
	 * Retrieve the Description of the depot
	 * @return aDepot Description
	 */
	public String getDepotDescription(){

		if (depot == null) {
			return "";
		}

		return depot.getDescr();
	}

	/**
	 * Retrieve the Description of the current account: nominal, else supplier, else customer
	 * @return account Description
	 */
	public String getAccountDescription(){

		// Falls back in order: nominal, then supplier, then customer, then an empty string.
		if (nominal == null) {
			if (supplier == null) {
				if (customer == null) {
					return "";
				}

				return customer.getName();
			}

			return supplier.getName();
		}

		return nominal.getDescription();
	}

	/**
	 * Retrieve the current Supplier Description
	 * @return supplier
	 */
	public String getSupplierAccountDescription(){

		if (supplier == null) {
			return "";
		}

		return supplier.getName();
	}

	/**
	 * retrieve the current customer description
	 * @return
	 */
	public String getCustomerAccountDescription(){

		if (customer == null) {
			return "";
		}

		return customer.getName();
	}

	/**
	 * Sets the CostCentre for the current transaction bean Object
	 * @param aCostCentre
	 */
	public void setCostCentre(CostCentre aCostCentre){

		cc = aCostCentre;
		// The argument must not be null, because its code is copied into the cc column.
		setCc(cc.getCod());
	}

	/**
	 * Retrieves the current Cost Centre Description
	 * @return CostCentre Description, empty if nll
	 */
	public String getCostCentreDescription(){

		if (cc == null) {
			return "";
		}

		return cc.getDescription();
	}

	/**
	 * setSupplier method comment.
	 * @param aSupplier The Supplier Object to associate with the current TransactionBean
	 */
	public void setSupplier(Supplier aSupplier){

		supplier = aSupplier;

		if (aSupplier != null) {
			// A supplier also sets the nominal to its credit control account and sets the account
			// code. A null supplier clears only the object, not those ids.
			setNominal(Nominal.findbyPK(supplier.getCreditControl()));
			setAccountCode(supplier.getCod());
		}
	}

	/**
	 * Retrieve the Supplier
	 * @return supplier The Supplier associated
	 */
	public Supplier getSupplier(){

		return supplier;
	}

	/**
	 * Set the customer on the current TransactionBean Object
	 * @param aCustomer Customer Object to associate with the Current TransactionBean
	 */
	public void setCustomer(Customer aCustomer){

		customer = aCustomer;

		if (aCustomer != null) {
			// A customer also sets the control nominal, its depot and the account code. A null
			// customer leaves those unchanged.
			setNominal(Nominal.findbyPK(customer.getNominalControl()));
			setDepot(customer.getDepot());
			setAccountCode(customer.getCod());
		}
	}

	/**
	 * Retrieve the customer
	 * @return customer
	 */
	public Customer getCustomer(){

		return customer;
	}

	/**
	 * Retrieve the Name
	 * @return supplier Name, blank is null
	 */
	public String getName(){

		// The name comes only from the supplier, so customer transactions return an empty string.
		if (supplier == null) {
			return "";
		}

		return supplier.getName();
	}

	/**
	 * getGoods.
	 * @return goods
	 */
	public BigDecimal getGoods(){

		return getUnitValue2();
	}

	/**
	 * setGoods.
	 * @param goods
	 */
	public void setGoods(BigDecimal goods){

		setUnitValue2(goods);
	}

	/**
	 * Retrieve the currently associated Money object.
	 * if the Money Object is null, we create a new one
	 * from the converted goods plus VAT value
	 * 
	 * @return Money aMoneyObj
	 */
	public Money getMoneyObject(){

		// Built once and cached. Later changes to goods, VAT, currency or rate are not reflected
		// until setMoneyObject replaces it.
		if (myMoneyObj == null) {
			ConvertToForeign myConverter = new ConvertToForeign(getGoods().add(this.getVat()), getCurrency(),
					getConversionRate());
			myMoneyObj = new Money(getCurrency(), myConverter.getConverted());

			// A VAT code of 0 is replaced by 1, and the change is written back to this row.
			if (getVatCode() == 0) {
				setVatCode(1);
			}

			myMoneyObj.setVat(Vat.findbyPK((short) getVatCode()));

			// If goods are zero but VAT is not, the line is VAT only. The raw VAT is then used as
			// the foreign value, without conversion.
			if (((getGoods().compareTo(BigDecimal.ZERO)) == 0) && ((getVat().compareTo(BigDecimal.ZERO)) != 0)) {
				myMoneyObj.setVatOnly(true);
				myMoneyObj.setForeignValueIncVat(getVat());
			} else {
				myMoneyObj.setForeignValueIncVat(myConverter.getConverted());
			}
		}

		return myMoneyObj;
	}

	/**
	 * Set the Money Object
	 * @param aMoneyObj
	 */
	public void setMoneyObject(final Money aMoneyObj){

		myMoneyObj = aMoneyObj;
		// Copies the base values back, so the row matches the supplied Money object.
		setGoods(aMoneyObj.getBaseValue());
		setVat(aMoneyObj.getBaseVatValue());
		setVatCode(aMoneyObj.getVat().getCod());
	}

	/**
	 * Retrieve the currently associated Note Object
	 * if the Note Object has not yet been set, we create
	 * a new one
	 * @return Note
	 */
	public Note getNote(){

		if (note == null) {
			note = new Note();
		}

		return note;
	}

	/**
	 * Set the Text on the associated Note Object
	 * (Implementation of ie.galrirel.beans.Notable Abstract Method)
	 * @param value
	 */
	@Override
	public void setNoteText(String value){

		getNote().setText(value);
	}

	/**
	 * Retrieve the Text of the Associated Note Object
	 * (Implementation of the ie.galrirel.beans.Notable Abstract Method)
	 * @return Note,Text 
	 */
	@Override
	public String getNoteText(){

		return getNote().getText();
	}

	/**
	 * Get method for the Date bean
	 * @return Date
	 */
	public Date getDate(){

		return getDat();
	}

	/**
	 * Set method for the Date Bean
	 * @param aDate Value of the Date Object.
	 */
	public void setDate(final Date aDate){

		setDat(aDate);
	}

	/**
	 * Get Method for the Code Bean
	 * @return Nominal, Code of the nominal table
	 */
	public String getCode(){

		return getNominalId();
	}

	/**
	 * Set method for the Code bean
	 * @param aCode value to set
	 */
	public void setCod(final String aCode){

		setNominalId(aCode);
	}

	/**
	 * Update the batch detail
	 * 
	 * @param nlBatch NominalBatch Object
	 */
	public void update(final NominalBatch nlBatch){

		String transaction = "Journal detail entry";
		boolean success = false;
		// Posting runs in one database transaction. Success is set only after posting, so any
		// exception rolls it back. Lines on other ledgers post nothing here.
		DBConnection.startTransaction(transaction);

		try {
			try {
				// Sales or Purchase depending on the Ledger Selected for this Journal
				if (isPurchaseLedger()) {
					updatePurchase(nlBatch);
				} else if (isSalesLedger()) {
					updateSales(nlBatch);
				}
			} catch (JDataUserException t) {
				// Wrapped as unchecked; success stays false, so the transaction rolls back.
				throw new RuntimeException(t);
			}

			success = true;
		} finally {
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	public void setPurchaseType(final PurchaseType aType){

		pType = aType;
	}

	/**
	 * Update this journal detail line on the purchase ledger
	 * 
	 * @param nlBatch NominalBatch
	 * @throws JDataUserException Throws exception
	 */
	private void updatePurchase(final NominalBatch nlBatch)
			throws JDataUserException {

		BigDecimal transactionValue = null;
		BigDecimal homeCurrencyAmount = null;

		//	Check whether the current transaction is a journal, if so then dtermine in what directin
		if (isJournal()) {
			// Create a Journal Credit
			if (isCredit()) {
				// The ledger value keeps the credit's sign. Example: -100 stays -100.
				pledger = new PurchaseLedger(PurchaseType.JOURNAL_CREDIT);
				pledger.setRef(getReference());
				transactionValue = getCurrencyAmount();
				homeCurrencyAmount = getAmount();
			}
			// Create a Journal Debit
			else {
				pledger = new PurchaseLedger(PurchaseType.JOURNAL_DEBIT);
				pledger.setRef(getReference());
				// Debit and payment values are negated. Example: 100 becomes -100.
				transactionValue = getCurrencyAmount().negate();
				homeCurrencyAmount = getAmount().negate();
			}
		}
		// else we create a new payment purchase move 
		else {
			// A non-null payment process later selects the payment path instead of a plain ledger
			// save.
			purchasePaymentProcess = new ProcessPurchasePayment();
			pledger = new PurchaseLedger(PurchaseType.PAYMENT_EFT);
			transactionValue = getCurrencyAmount().negate();
			homeCurrencyAmount = getAmount().negate();
		}

		// Set the Supplier Account Code
		pledger.setSupplier(getAccountCode());

		// Set the date
		pledger.setDat(getDate());

		// Set the period according to whether this is a nominal journal
		if (isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal()) {
			pledger.setPeriod(Nparams.getPeriodForDate(getDate()));
		} else {
			pledger.setPeriod(PurchaseLedger.getPeriodForDate(getDate()));
		}

		// Set the currency, vat, yourref and conversion rate
		pledger.setCurrency(getCurrency());
		pledger.setVat(new BigDecimal(0));
		pledger.setYourRef(getDescription());
		pledger.setConversionRate(getConversionRate());

		pledger.setLocked("N");
		pledger.setPaymentMethod((short) 0);
		pledger.setPaymentProcessed((short) 0);

		pledger.getExt().setNoteText(getNoteText());

		// Amount = home currency value
		pledger.setAmount(homeCurrencyAmount);
		pledger.setOs(homeCurrencyAmount);
		// Original = transaction currency value
		pledger.setOriginal(transactionValue);
		pledger.setCurrencyOs(transactionValue);

		// a payment process exists only for payments
		if (purchasePaymentProcess != null) {
			// Payments require a bank account to have been set.
			purchasePaymentProcess.setCurrentBankAccount(getBankAccount().getCod());
			purchasePaymentProcess.completePayment(pledger, supplier);
		} else {
			pledger.setSource(nlBatch.getSource());
			pledger.setBatch(nlBatch.getBatchNumber());
			pledger.save();
			// The batch sequence takes the serial assigned by save, so it must follow save.
			nlBatch.setSeq(pledger.getSer());
		}
	}

	/**
	 * Set the SalesType Object
	 * @param aType
	 */
	public void setSalesType(final SalesType aType){

		sType = aType;
	}

	/**
	 * Update this journal detail line on the sales ledger
	 * 
	 * @param nlBatch - the batch to which this detailrecord belongs
	 * @throws JDataUserException - Exception
	 */
	private void updateSales(final NominalBatch nlBatch)
			throws JDataUserException {

		BigDecimal f_Value = null;

		if (isJournal()) {
			if (isCredit()) // Credit Journal
			{
				sledger = new Sledger(SalesType.CREDIT_JOURNAL);
				sledger.setDescription(getDescription());
				// Credit amounts are negative, so negating gives a positive value. Example: -100
				// gives 100.
				f_Value = getAmount().negate();
			} else // Debit Journal
			{
				sledger = new Sledger(SalesType.DEBIT_JOURNAL);
				sledger.setDescription(getDescription());
				f_Value = getAmount();
			}
		} else // Payment
		{
			// Instantiate a new Payment Process Object
			sledgerPaymentProcess = new ProcessPayment();
			// Instantiate the Sledger Object, that will be passed to the Payment
			// Process Object
			sledger = new Sledger(SalesType.PAYMENT);
			// Set the Current Bankaccount
			sledger.setCashNominal(getBankAccount().getCod());
			// Instruct the Paymentprocess object to use the bank account
			sledgerPaymentProcess.setUseBankAccount(true);
			// Payment value keeps the sign of the amount.
			f_Value = getAmount();
		}

		sledger.setDepot((short) getDepot());
		sledger.setCod(getAccountCode());
		sledger.setDat(getDate());

		// Set the period according to whether this is a nominal journal
		if (isNominalJournal() && SystemConfiguration.isNominalPeriodValidOnJournal()) {
			sledger.setPeriod(Nparams.getPeriodForDate(getDate()));
		} else {
			sledger.setPeriod(Sledger.getPeriodForDate(getDate()));
		}

		// Example: a credit of -100 or a debit of 100 both give a value of 100 here, so the ledger
		// amount becomes -100.
		sledger.setAmount(f_Value.negate());
		sledger.setVat(new BigDecimal(0));
		// Location comes from the logged-in system depot, while the depot above comes from this
		// transaction.
		sledger.setLocation(SystemInfo.getDepot().getCod());
		sledger.setRef(getReference());
		// Outstanding is never negative.
		sledger.setOs(f_Value.abs());
		sledger.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		sledger.setTim(new Date());
		sledger.setNoteText(getNoteText());

		// payment ?
		if (sledgerPaymentProcess == null)
		{
			sledger.setSource(nlBatch.getSource());
			sledger.setBatch(nlBatch.getBatchNumber());
			sledger.save();
			// The batch sequence takes the serial assigned by save, so it must follow save.
			nlBatch.setSeq(sledger.getSer());
		} else {
			sledgerPaymentProcess.completePayment(sledger, customer);
		}
	}

	/**
	 * Retrieve the NominalTransaction Object of the sales or purchase ledger entry
	 * @return
	 */
	public NominalTransaction getNominalTransaction(){

		// Sales is checked first. Returns null if this line has not been posted to either ledger.
		if (sledger != null) {
			return sledger.getNominalTransaction(sledger.getMyBatch());
		} else if (pledger != null) {
			return pledger.getNominalTransaction(pledger.getMyBatch());
		} else {
			return (NominalTransaction) null;
		}
	}

	/**
	 * Set the boolean value associated with an equipment suspense account
	 * @param aFlag
	 */
	public void setEquipSuspense(boolean aFlag){

		equipSuspense = aFlag;
	}

	/**
	 * Rtrieve the Boolean value associated with an Equpment suspense account
	 * @return equipSuspense boolean
	 */
	public boolean isEquipSuspense(){

		return equipSuspense;
	}

}//End of Class
