package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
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
import ie.galrirel.accounts.nominal.ProcessExpense;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

/**
 * Process a supplier payment A supplier payment is accepted by passing in the
 * amount of the payment and the details required for the nominal transaction.
 * The amount is echoed to the supplier as an allocatee The batch is completed
 * and each transaction is an allocation is added to the ledger to match the
 * payment. The supplier is then updated to reflect the payment date, amount &
 * decerment the balance and unallocated if necessary.
 * 
 */

public class ProcessPurchasePayment {
	private static final Logger logger = Logger
			.getLogger("ie.galrirel.accounts.purchases.ProcessPurchasePayment");

	/**
	 * The location and cost centre depot used for every nominal line this class writes.
	 */
	public static final short PAYMENTDEPOT = 1;

	private BigDecimal currentPayment = new BigDecimal(0); // The Supplier
															// Payment
															// amount
	private BigDecimal plonexAmount = Helper.ZERO;
	protected Supplier currentSupplier = null; // The current supplier
												// selected for this payment
	protected Supplier originalSupplier = null; // the supplier selected
												// before the current one
	private Date currentPaymentDate = null; // The current payment date
	private String currentBankAccount = null; // The Bank Account used.
	private int paymentMethod; // The Payment Method
	private int currentListNumber; // The selected list number
	private PurchaseAccountTableManager thisAccountTableManager = new PurchaseAccountTableManager();

	private BigDecimal currentRemaining = new BigDecimal(0);
	private short thisPaymentMethod = 0; // using the outside accessed method
	private short thisPaymentProcessed = 0;;
	private String thisRef = "";
	private String thisYourRef = "";
	private int thisPledgerSer = -1;
	private int thisPledgerTyp = -1;
	private String thisPaymentType = "";
	private PurchaseLedger pledger=null;
	// Secondary one for allocating foreign payment repercussions
	private PurchaseLedger plPledger=null;
	private Plnlxref thisXref=null;
	private NominalBatch nlBatch=null;
	private NominalTransaction nltransBank=null;
	private DCSTableModel 	thisAgedDebtTM = null;
	private DCSTableModel	thisTransactionTM = null;
	/**
	 * The currency defaults to the home currency. The ledger constructor and setCurrency replace
	 * it.
	 */
	private String _currency   = SystemConfiguration.getHomeCurrency();
	private BigDecimal _convertedPayment 	= Helper.ZERO;
	/**
	 * A null value means a rate is looked up for the payment date when one is needed.
	 */
	protected BigDecimal _conversionRate 	= null;

	/**
	 * Lists supplier ledger rows with something outstanding and a type below 11, oldest first,
	 * with the reference breaking ties.
	 */
	private final static String mstmt1 = "select dat,description,ref,contract,amount,os,0.00 alloc "
		+"from pledger "
		+"where supplier   = :supp and "
		+"  os > 0 and "
		+"  typ < 11 "
		+"order by dat,ref ";

	/**
	 * The statement is registered once per class load under the key read by getTransactionsRS.
	 */
	static
	{
		MappedStatement.registerMS("ProcessPurchasePaymentBatch.POP_TRANSACTIONS",mstmt1);
	}

	/**
	 * Constructor intialises defaults
	 * 
	 */
	public ProcessPurchasePayment() {
		// The value -1 means no list row has been selected yet.
		currentListNumber = -1;
		setCurrentBankAccount(SystemInfo.getBankAccount());
	}

	/**
	 * Constructor intialises defaults.
	 * 
	 * @param pledger
	 *            the PurchaseLedger for this Payment.
	 */
	public ProcessPurchasePayment(PurchaseLedger pledger) {
		if (pledger == null)
			throw new IllegalArgumentException(
					"Cannot instantiate ProcessPurchasePayment with null PurchaseLedger");
		this.pledger = pledger;
		// The stored ledger amounts are negative payments, so they are negated to give positive
		// working values.
		setCurrentPayment(pledger.getOriginal().negate());
		setCurrentPaymentConvertedHomeCurrency(pledger.getAmount().negate());
		nlBatch = NominalBatch.findbyBatch(pledger.getSource(),pledger.getBatch());
		setConversionRate(pledger.getConversionRate());
		setCurrency(pledger.getCurrency());
		setCurrentPaymentDate(pledger.getDat());
		setRef(pledger.getRef());
		setYourRef(pledger.getYourRef());
		// setCurrentSupplier moves the previous supplier into originalSupplier. Setting it again
		// here makes both fields point to the loaded supplier.
		setCurrentSupplier(Supplier.findbyPK(pledger.getSupplier()));
		originalSupplier = currentSupplier;
		// Main Nominal Transaction and Cross ref
		thisXref = Plnlxref.findbyPledger(pledger.getSer());
		nltransBank = NominalTransaction.findbyPK(thisXref.getNltrans());
		setCurrentBankAccount(nltransBank.getCod());

	}

	public void setPaymentType(String paymentType) {
		thisPaymentType = paymentType;
	}

	public String getPaymentType() {
		return thisPaymentType;
	}

	public void setPledgerSer(int ser) {
		thisPledgerSer = ser;
	}

	public void setPledgerTyp(int typ) {
		thisPledgerTyp = typ;
	}

	public int getPledgerSer() {
		return thisPledgerSer;
	}

	public int getPledgerTyp() {
		return thisPledgerTyp;
	}

	public BigDecimal getConversionRate()
	{
		return _conversionRate;
	}

	public void setConversionRate(BigDecimal cr)
	{
		_conversionRate = cr;
	}


	/**
	 * Set Current Supplier
	 * 
	 * @param aSupplier
	 *            ie.galrirel.accounts.purchases.Supplier
	 */
	public void setCurrentSupplier(Supplier aSupplier) {
		// record changes
		originalSupplier = currentSupplier;
		// set new supplier
		currentSupplier = aSupplier;
		// The allocating flag is set again on every supplier change.
		thisAccountTableManager.setSupplier(aSupplier);
		// Lets set the allocating flag in the controller
		thisAccountTableManager.setAllocating(true);
	}

	/**
	 * Get Current Supplier
	 * 
	 * @return ie.galrirel.accounts.purchases.Supplier
	 */
	public Supplier getCurrentSupplier() {
		return currentSupplier;
	}

	/**
	 * Get Original Supplier
	 * 
	 * @return ie.galrirel.accounts.purchases.Supplier
	 */
	public Supplier getOriginalSupplier() {
		return originalSupplier;
	}

	/**
	 * Set The current Supplier payment
	 * 
	 * @param payment
	 *            BigDecimal
	 */
	public void setCurrentPayment(BigDecimal payment) {
		currentPayment = payment;
	}

	/**
	 * Get The current Supplier payment
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getCurrentPayment() {
		return currentPayment;
	}

	public BigDecimal getPlonex() {
		return plonexAmount;
	}

	/**
	 * Does nothing.
	 */
	public void setPlonex(BigDecimal plonex) {
		;
	}

	/**
	 * Set the Bank Account to Be used
	 * 
	 * @param bankAccount
	 *            String
	 */
	public void setCurrentBankAccount(String bankAccount) {
		currentBankAccount = bankAccount;
	}

	/**
	 * Get The current Bank Account to Be used
	 * 
	 * @return String
	 */
	public String getCurrentBankAccount() {
		return currentBankAccount;
	}

	public void setPaymentMethod(short method) {
		thisPaymentMethod = method;
	}

	public short getPaymentMethod() {
		return thisPaymentMethod;
	}

	public void setRef(String ref) {
		thisRef = ref;
	}

	public String getRef() {
		return thisRef;
	}

	public void setYourRef(String yourRef) {
		thisYourRef = yourRef;
	}

	public String getYourRef() {
		return thisYourRef;
	}

	public void setPaymentProcessed(short processed) {
		thisPaymentProcessed = processed;
	}

	public short getPaymentProcessed() {
		return thisPaymentProcessed;
	}

	/**
	 * Return the current Balance remaining for this payment after the Payment
	 * Amount has been applied against existing TransactionTM calculation.
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getCurrentRemaining() {
		// Recomputed on every call from the payment and the table manager's current allocation, so
		// the cached field is never read directly.
		currentRemaining = getCurrentPayment().add(
				thisAccountTableManager.getCurrentAllocated());
		return currentRemaining;
	}

	/**
	 * Set The Current Payment date from Date
	 * 
	 * @param paymentDate
	 *            Date
	 */
	public void setCurrentPaymentDate(Date paymentDate) {
		currentPaymentDate = paymentDate;
	}

	/**
	 * Get The Current Payment date
	 * 
	 * @return Date
	 */
	public Date getCurrentPaymentDate() {
		return currentPaymentDate;
	}

	/**
	 * Set Transaction Table Model that cartries the data for this payment
	 * 
	 * @param transactionTM
	 *            ie.galrirel.common.DCSTableModel
	 */
	public void setTransactionTM(DCSTableModel transactionTM) {
		thisTransactionTM = transactionTM;
	}

	/**
	 * Get Transaction Table Model that cartries the data for this payment
	 * 
	 * @return ie.galrirel.common.DCSTableModel
	 */
	public DCSTableModel getTransactionTM() {
		return thisTransactionTM;
	}

	/**
	 * @return ie.galrirel.common.DCSTableModel
	 */
	public DCSTableModel getMasterTransactionsTM() {
		return thisAccountTableManager.getMasterTransactionsTM();
	}

	/**
	 * Set List Number that the payment gets from
	 * 
	 * @param listNumber
	 *            int
	 */
	public void setListRow(int listNumber) {
		currentListNumber = listNumber;
	}

	/**
	 * Get List Row Selected
	 * 
	 * @return int
	 */
	public int getListRow() {
		return currentListNumber;
	}


	/**
	 * Create the Transaction table in whichever state is suitable to pass
	 * control on to the next state Currently loads up all the possible
	 * TransactionTM for this supplier
	 * 
	 * @return ie.galrirel.common.DCSTableModel
	 */
	public DCSTableModel buildTransactionTM() {
		return buildTransactionTM("UNUSED");
	}

	/**
	 * Create the Transaction table in whichever state is suitable to pass
	 * control on to the next state Currently loads up all the possible
	 * TransactionTM for this supplier
	 * 
	 * @return ie.galrirel.common.DCSTableModel
	 */
	public DCSTableModel buildTransactionTM(String supp) {
		thisAccountTableManager.loadSupplierTransactions(supp);
		// Loads with an age filter of 30. Only the allocated and discount columns are left
		// editable.
		DCSTableModel buildTransactionTM = thisAccountTableManager
				.loadAndFilter(supp, 30, true);
		buildTransactionTM
				.setColumnEditable(PurchaseAccountTableManager.ALLOCATED_COLUMN);
		buildTransactionTM
				.setColumnEditable(PurchaseAccountTableManager.DISCOUNT_COLUMN);
		return buildTransactionTM;
	}

	public DCSTableModel loadAndFilter(String supp, int ageFilter) {
		thisTransactionTM = thisAccountTableManager.loadAndFilter(supp,
				ageFilter, true);
		return thisTransactionTM;
	}

	public DCSTableModel initBlankTM() {
		return thisAccountTableManager.initBlankTM();
	}

	/*
	 * Load to Table Model
	 * 
	 */
	private ResultSet getTransactionsRS(String supp)
	{
		MappedStatement stmt  = MappedStatement.getRegisteredMS("ProcessPurchasePaymentBatch.POP_TRANSACTIONS");
		stmt.setObject("supp",supp, Types.VARCHAR);
		return Helper.executeQuery(stmt);
	}

	public DCSTableModel buildAgedDebtTM() {
		return thisAccountTableManager.buildAgedDebtTM();
	}

	public void setAgedDebtModel(DCSTableModel aModel) {
		thisAccountTableManager.setAgedDebtModel(aModel);
	}

	/**
	 * Loads the aged debt table through the account table manager.
	 */
	public void loadAgedDebtTM(String supp) throws SQLException {
		try {
			thisAccountTableManager.setAgeDebtTable();
		} catch (SQLException e) {
			throw e;
		}
	}

	public DCSTableModel buildAgedDebtTM1(int depot,String supp) {
		BigDecimal[] sixmonth = new BigDecimal[6];
		Object[] modelVal = new Object[11];
		final String heads[] = { "Supplier", "Current", "30 Days", "60 Days",
				"90 Days", "120 Days", "150 Days", "UnAllocated", "Total","SupplierCode","SupplierObj" };
		final Class dataTypes[] = { String.class, BigDecimal.class,
				BigDecimal.class, BigDecimal.class, BigDecimal.class,
				BigDecimal.class, BigDecimal.class, BigDecimal.class,
				BigDecimal.class,String.class,Object.class };
		DCSTableModel buildAgedDebtTM = new DCSTableModel(heads, dataTypes);
		Supplier supplier = Supplier.findbyPK(supp);
		sixmonth= getSixMonthAgedDebt(getTransactionsRS(supp));
		modelVal[0] = supplier.getName();
		modelVal[1] = sixmonth[0];
		modelVal[2] = sixmonth[1];
		modelVal[3] = sixmonth[2];
		modelVal[4] = sixmonth[3];
		modelVal[5] = sixmonth[4];
		modelVal[6] = sixmonth[5];
		modelVal[7] = supplier.getUnallocated();
		modelVal[8] = supplier.getBalance();
		modelVal[9] = supplier.getCod();
		modelVal[10] = supplier;
		buildAgedDebtTM.addDataRow(modelVal);
		return buildAgedDebtTM;
	}

	/**
	 * Returns six totals of os, each starting at zero. If the result set fails partway, the totals
	 * gathered so far are returned.
	 */
	private BigDecimal[] getSixMonthAgedDebt(ResultSet rs)
	{
		BigDecimal[] sixmonth = new BigDecimal[6];
		for(int i=0;i<6;i++)
			sixmonth[i]=BigDecimal.valueOf(0);
		GregorianCalendar current =new GregorianCalendar();
		GregorianCalendar transRS = new GregorianCalendar();
		current.setTime(new Date());

		// each month is a separate copy of the current date
		GregorianCalendar month1 = (GregorianCalendar) current.clone();
		month1.add(GregorianCalendar.MONTH, -1);
		GregorianCalendar month2 = (GregorianCalendar) current.clone();
		month2.add(GregorianCalendar.MONTH, -2);
		GregorianCalendar month3 = (GregorianCalendar) current.clone();
		month3.add(GregorianCalendar.MONTH, -3);
		GregorianCalendar month4 = (GregorianCalendar) current.clone();
		month4.add(GregorianCalendar.MONTH, -4);
		GregorianCalendar month5 = (GregorianCalendar) current.clone();
		month5.add(GregorianCalendar.MONTH, -5);

		try
		{

			while(rs.next())
			{
				transRS.setTime(rs.getDate("dat"));
				if(monthIndex(transRS)==monthIndex(current))
				{
					sixmonth[0] = sixmonth[0].add(rs.getBigDecimal("os"));

				}
				if(monthIndex(transRS)==monthIndex(month1))
				{
					sixmonth[1] = sixmonth[1].add(rs.getBigDecimal("os"));

				}

				if(monthIndex(transRS)==monthIndex(month2))
				{
					sixmonth[2] = sixmonth[2].add(rs.getBigDecimal("os"));

				}
				if(monthIndex(transRS)==monthIndex(month3))
				{
					sixmonth[3] = sixmonth[3].add(rs.getBigDecimal("os"));

				}
				if(monthIndex(transRS)==monthIndex(month4))
				{
					sixmonth[4] = sixmonth[4].add(rs.getBigDecimal("os"));

				}
				if(monthIndex(transRS)<=monthIndex(month5))
				{
					sixmonth[5] = sixmonth[5].add(rs.getBigDecimal("os"));

				}
			}
		}catch(SQLException err)
		{
		}
		return sixmonth;
	}

	private static int monthIndex(GregorianCalendar c)
	{
		return c.get(GregorianCalendar.YEAR) * 12 + c.get(GregorianCalendar.MONTH);
	}

	/**
	 * Complete the payment transaction: creates the ledger payment, the
	 * nominal batch and the cross reference, then allocates, all within a
	 * single database transaction.
	 */
	public void completePayment(NominalBatch aBatch) throws JDataUserException{
		BigDecimal discount = new BigDecimal("0.00");
		logger.info("completing payment - starting transaction...");
		// Everything up to the commit runs in one database transaction. Any failure rolls it all
		// back. A JDataUserException is rethrown as it is, and anything else is wrapped in an
		// ApplicationException.
		DBConnection.startTransaction();
		try {
			nlBatch = aBatch;
			logger.info("create purchase ledger payment.");
			// The order matters. The ledger payment creates thisXref and gives it the ledger
			// serial. The nominal batch gives it the bank transaction number. Only then is it
			// saved, and the allocation uses the new ledger row.
			createPurchaseLedgerPayment();
			logger.info("creating nominal batch");
			createNominalBatch();
			logger.info("saving cross reference.");
			thisXref.save();
			logger.info("update and allocate:");
			updateAndAllocate();
		} catch (Throwable error) {
			DBConnection.rollback();
			// test whether a client-side exception has already been thrown
			if (error instanceof JDataUserException)
				throw (JDataUserException) error;
			// don't rethow anything else but an ApplicationException
			throw new ApplicationException(error.getLocalizedMessage());
		}
		DBConnection.commit();
		logger.info("commited - finished.");
	}

	/**
	 * Writes a payment whose ledger entry the caller has filled in (amounts negative); the caller
	 * posts its nominal side. The entry is saved and the supplier's last payment, unallocated and
	 * balance figures are updated, all in one database transaction.
	 */
	public void completePayment(PurchaseLedger aLedger, Supplier aSupplier) throws JDataUserException {
		final String transaction = "PurchasePaymentEntry";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try {
			pledger = aLedger;
			setCurrentSupplier(aSupplier);
			setCurrency(aLedger.getCurrency());
			setCurrentPayment(aLedger.getOriginal().negate());
			setCurrentPaymentConvertedHomeCurrency(aLedger.getAmount().negate());
			setCurrentPaymentDate(aLedger.getDat());
			pledger.save();
			BigDecimal amount = getCurrentPaymentHomeCurrency();
			currentSupplier.setLastPaid(getCurrentPaymentDate());
			currentSupplier.setLastPay(amount);
			currentSupplier.setUnallocated(currentSupplier.getUnallocated().add(amount));
			currentSupplier.setBalance(currentSupplier.getBalance().subtract(amount));
			currentSupplier.save();
			thisPledgerSer = pledger.getSer();
			thisPledgerTyp = pledger.getTyp();
			success = true;
		} finally {
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * Allocates the new ledger payment using the table manager's current allocation, then updates
	 * the supplier's last-paid and balance figures.
	 */
	private void updateAndAllocate() throws JDataUserException
	{
		ProcessPurchaseAllocation thisProcessAllocation   =
			new ProcessPurchaseAllocation(thisAccountTableManager);
		thisProcessAllocation.setEffectiveAllocationDate(getCurrentPaymentDate());
		thisProcessAllocation.setAllocationCurrency(getCurrency());
		thisProcessAllocation.setBatch(nlBatch);
		thisProcessAllocation.setCurrentSupplier(currentSupplier);
		thisProcessAllocation.addTransaction(pledger,thisAccountTableManager.getCurrentAllocated());
		thisProcessAllocation.completeAllocation();
		BigDecimal allocAmt = getCurrentPaymentHomeCurrency();

		currentSupplier.setLastPaid(getCurrentPaymentDate());
		currentSupplier.setLastPay(allocAmt);
		// The home-currency payment is added to unallocated and taken off the balance. For
		// example, a balance of 1000.00 and a payment of 400.00 leave a balance of 600.00.
		currentSupplier.setUnallocated(currentSupplier.getUnallocated().add(allocAmt));
		// This is the only place the plonex amount is set. Before this runs it stays zero.
		plonexAmount = thisProcessAllocation.getTotalPlonex();
		currentSupplier.setBalance(currentSupplier.getBalance().subtract(allocAmt));
		currentSupplier.save();
		thisPledgerSer = pledger.getSer();
		thisPledgerTyp = pledger.getTyp();
		currentSupplier.save();
	}

	/**
	 * Complete the payment of an expense: creates the payment and its nominal
	 * batch and allocates the payment against the expense, all within a
	 * single database transaction.
	 */
	public void completeExpensePayment(ProcessExpense expProc,NominalBatch nb) throws JDataUserException
	{
		PurchaseLedger exp = expProc.getPurchaseLedger();
		// The commit is inside the try, so a failure at commit time is also rolled back. A
		// JDataUserException passes through unchanged, and anything else is wrapped in a
		// JDataRuntimeException.
		DBConnection.startTransaction(); // start the commit/rollback chain at allocations
		try
		{
			// Main Nominal Transaction and Cross ref
			nlBatch = nb;
			setCurrentPaymentDate(exp.getDat());
			setCurrentSupplier(Supplier.findbyPK(exp.getSupplier()));
			setCurrentPayment(exp.getAmount());
			setCurrentPaymentConvertedHomeCurrency(exp.getAmount());
			setPaymentMethod(exp.getPaymentMethod());
			setRef(exp.getRef());
			setYourRef(exp.getYourRef());
			setCurrentBankAccount(expProc.getBankAccount());
			thisAccountTableManager.loadTransactions();
			createPurchaseLedgerPayment();
			createNominalBatch();
			thisXref.save();
			currentSupplier.setLastPaid(getCurrentPaymentDate());
			currentSupplier.setLastPay(getCurrentPayment());
			currentSupplier.setBalance(currentSupplier.getBalance()
					.subtract(getCurrentPayment()));
			PurchaseAllocation pallocPayment = new PurchaseAllocation();
			pallocPayment.setSupplier(exp.getSupplier());
			pallocPayment.setDat(exp.getDat());
			pallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
			pallocPayment.setPeriod(PurchaseLedger.getPeriodForDate(
					exp.getDat()).getDate());
			PurchaseAllocatee pallocee = pallocPayment.newPurchaseAllocatee();
			pallocee.setAmount(getCurrentPaymentHomeCurrency());
			pallocee.setDiscount(Helper.ZERO);
			pallocee.setEe(exp.getSer());

			// The expense is owed more as its outstanding amount goes down, and the payment's
			// negative outstanding amount rises by the same figure. For example, an expense with
			// 100.00 outstanding and a 100.00 payment both end at 0.00.
			exp.setOs(exp.getOs().subtract(getCurrentPaymentHomeCurrency()));
			exp.setCurrencyOs(exp.getCurrencyOs().subtract(getCurrentPayment()));
			exp.saveNoControlUpdate();
			// Allocator for the payment
			PurchaseAllocator pallocer = pallocPayment
					.newPurchaseAllocator();
			pallocer.setAmount(getCurrentPaymentHomeCurrency());
			pallocer.setEr(pledger.getSer());
			pledger.setOs(pledger.getOs().add(getCurrentPaymentHomeCurrency()));
			pledger.setCurrencyOs(pledger.getCurrencyOs().add(getCurrentPayment()));
			pledger.save();
			// Save the Allocation details
			pallocPayment.saveAllDetails();
			currentSupplier.save();
		    DBConnection.commit();
		} catch (Throwable error) {
			DBConnection.rollback();
			// test whether a client-side exception has already been thrown
			if (error instanceof JDataUserException)
				throw (JDataUserException) error;
			// wrap anything else in a JDataRuntimeException
			throw new JDataRuntimeException(error.getLocalizedMessage(),error);
		}
	}

	/**
	 * Automatically allocate this payment to invoices
	 *
	 * @param model the current table model
	 */
	public DCSTableModel autoAllocate(TableModel model)
	{
		return thisAccountTableManager.autoAllocate(getCurrentRemaining(),model);
	}

	/**
	 * Clear any allocations .
	 *
	 */
	public DCSTableModel reverseAllocate()
	{
		return thisAccountTableManager.reverseAllocate();
	}

	/**
	 * Get cell editor
	 *
	 * @return cell editor
	 */
	public BigDecimalCbxCellEditor getAllocationEditor()
	{
		return thisAccountTableManager.getAllocationEditor();
	}

	public BigDecimalCbxCellEditor getDiscountEditor()
	{
		return thisAccountTableManager.getDiscountEditor();
	}

	/**
	 * Build the combo box model used for the specified column.
	 * The combo box is to fill the allocated and discount cells.
	 *
	 * @param row int the row of the data in question
	 * @param remainingAmount BigDecimal the amount to be divided into options
	 */
	public void buildEditorCBM(int row, BigDecimal remainingAmount)
	{
		thisAccountTableManager.buildEditorCBM(row,remainingAmount);
	}

	/**
	 * Retreive the plonex total for this payment.
	 *
	 * Detals:
	 * The total of plonex is the total of each allocation
	 * converted to home currency @ the rate at which the original pl record
	 * was entered into the system subtracted from the
	 * total converted to home currency @ at the rate appliable today.
	 */
	public BigDecimal calculatePlonex()
	{
		// Plonex is only worked out for a foreign currency. A null or home currency returns zero
		// without reading the table.
		if(_currency != null && !ForeignExchange.HOME_CURRENCY.getCod().equals(_currency))
		{
			BigDecimal totalPlonex = Helper.ZERO;
			ForeignExchange currency = ForeignExchange.findbyPK(_currency);
			// A rate set on this payment takes priority. Without one, the rate is looked up for
			// the payment date, so currentPaymentDate must be set first.
			BigDecimal exchRate = (_conversionRate != null ? _conversionRate : currency.getExchangeRateFrom(currentPaymentDate));
			DCSTableModel thisMasterTM = thisAccountTableManager.getMasterTransactionsTM();
			for(int i=0;i<thisMasterTM.getRowCount();i++)
			{
				PurchaseLedger purchaseLedgerLine = (PurchaseLedger)thisMasterTM.getShadowValueAt(i,0);
				BigDecimal allocated = new BigDecimal((thisMasterTM.getValueAt(i,PurchaseAccountTableManager.ALLOCATED_COLUMN)).toString());
				BigDecimal discounted = new BigDecimal((thisMasterTM.getValueAt(i,PurchaseAccountTableManager.DISCOUNT_COLUMN)).toString());
				// On rows with a type below 10, any discount counts toward the amount converted.
				// On all other rows the allocation is negated and the discount is ignored.
				if (purchaseLedgerLine.getTyp() < 10)
				{
					if (allocated.compareTo(Helper.ZERO) != 0 || discounted.compareTo(Helper.ZERO) != 0)
					{
						if (discounted.compareTo(Helper.ZERO) != 0)
							allocated = allocated.add(discounted);
					}
				}
				else
				{
					if (allocated.compareTo(Helper.ZERO) != 0)
						allocated = allocated.negate();
				}

				if (allocated.compareTo(Helper.ZERO) != 0)
				{
					// The int 4 is the rounding mode HALF_UP, not a scale, so each quotient keeps
					// the scale of allocated. For example, 100.00 allocated at a line rate of 1.25
					// gives 80.00, and at today's rate of 1.10 gives 90.91, so this line adds
					// -10.91 to the total.
					BigDecimal plonex = (allocated.divide(purchaseLedgerLine.getConversionRate(),BigDecimal.ROUND_HALF_UP)).subtract
						(allocated.divide(exchRate,BigDecimal.ROUND_HALF_UP));
					totalPlonex = totalPlonex.add(plonex);
				}
			}
			return totalPlonex;
		}
		else
			return Helper.ZERO;
	}

	/**
	 * 	Create Purchase Ledger transaction for payment
	 *
	 * <p>
	 * Payments are negative transactions.
	 * </p>
	 */
	private void createPurchaseLedgerPayment()
	{
		// Any payment type other than "EFT", including the default empty string, creates a cheque
		// payment.
		if(getPaymentType().equals("EFT"))
			pledger = new PurchaseLedger(PurchaseType.PAYMENT_EFT);
		else
			pledger = new PurchaseLedger(PurchaseType.PAYMENT_CHEQUE);
		thisXref= new Plnlxref();
		try
		{
			// Payments are stored as negative values. Amount and os hold the home-currency figure,
			// while original and currency os hold the payment currency figure.
			BigDecimal paymentAmt = getCurrentPayment().negate();
			BigDecimal paymentAmtConv = getCurrentPaymentHomeCurrency().negate();
			pledger.setCurrency(getCurrency());
			pledger.setAmount(paymentAmtConv);
			pledger.setBatch((short)nlBatch.getBatchNumber());
			BigDecimal rate = _conversionRate != null
							  ? _conversionRate
							  : ForeignExchange.getRateFromHomeCurrency(getCurrency(),getCurrentPaymentDate());
			pledger.setConversionRate(rate);
			pledger.setDat(getCurrentPaymentDate());
			pledger.setLocked("N");
			pledger.setOriginal(paymentAmt);
			pledger.setOs(paymentAmtConv);
			pledger.setCurrencyOs(paymentAmt);

			pledger.setPaymentMethod(getPaymentMethod());
			// Only payment method 1 marks the payment as already processed. Every other method
			// leaves it unprocessed.
			if(getPaymentMethod() == 1)
				pledger.setPaymentProcessed((short)1);
			else
				pledger.setPaymentProcessed((short)0);
			pledger.setPeriod(PurchaseLedger.getPeriodForDate(getCurrentPaymentDate()));
			pledger.setRef(getRef());
			pledger.setSource(nlBatch.getSource());
			pledger.setSupplier(getCurrentSupplier().getCod());
			pledger.setVat(new BigDecimal(0));
			pledger.setYourRef(getYourRef());
			pledger.setPassed(true);
			pledger.save();
			thisXref.setPledger(pledger.getSer());
		} catch (Throwable e) {
			throw new JDataRuntimeException(
					"Error saving PurchasesLedger Payment [ROLLBACK]", e);
		}
	}

	/**
	 * 	Creat Nominal Batch for purchase payment
	 *
	 * <p>
	 * The lines in this payment:
	 * <ol>
	 * <li>Reduce Creditors to reflect payment value<li>
	 * <li>Reduce Bank Account</li>
	 * </ol>
	 *</p>
	 *<p>
	 *Nominal Transaction credits should be -ve - debits +ve.
	 *</p>
	 * The bank transaction is not consolidated.
	 */
	private void createNominalBatch()
	{
		try
		{
			//Distributor Nominal Transaction

			if(nlBatch.isnullDat())
			{
				nlBatch.setDat(getCurrentPaymentDate());
			}
			// Batches with source "EX" get only the bank line and no creditors control line.
			if (!"EX".equals(nlBatch.getSource()))
			{
				NominalTransaction nltransCredit = new NominalTransaction();
				nltransCredit.setCurrency(_currency);
				Nominal ccAcc = CreditControlAccount.getCreditorsControl(_currency);
				nltransCredit.setCod(ccAcc.getCod());
				// A cost centre is set only for trading accounts, always that of PAYMENTDEPOT.
				// Non-trading accounts get null.
				if (ccAcc.isTrading())
					nltransCredit.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
				else
					nltransCredit.setCc(null);
				nltransCredit.setDat(getCurrentPaymentDate());
				nltransCredit.setSource(nlBatch.getSource());
				nltransCredit.setBatch((short)nlBatch.getBatchNumber());
				// The creditors line is positive, a debit, and the bank line below is the same
				// amount negated, a credit, so the batch balances.
				nltransCredit.setAmount(getCurrentPaymentHomeCurrency());
				nltransCredit.setCurrencyAmount(getCurrentPayment());
				nltransCredit.setDescription("Purchase Payment");
				nltransCredit.setLocation(PAYMENTDEPOT);
				nltransCredit.setRef(currentSupplier.getCod());
				nlBatch.addTransactions(nltransCredit,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			//Bank Nominal Transaction
			nltransBank = new NominalTransaction();
			String bankNominal = getCurrentBankAccount();
			nltransBank.setCod(bankNominal);
			if (Nominal.findbyPK(bankNominal).isTrading())
				nltransBank.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
			else
				nltransBank.setCc(null);
			nltransBank.setDat(getCurrentPaymentDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch((short)nlBatch.getBatchNumber());
			nltransBank.setCurrency(_currency);
			//  -(n) ve, because it's the bank
			nltransBank.setAmount(getCurrentPaymentHomeCurrency().negate());
			nltransBank.setCurrencyAmount(getCurrentPayment().negate());
			nltransBank.setDescription(currentSupplier.getName());
			nltransBank.setLocation(PAYMENTDEPOT);
			nltransBank.setRef(getRef());
			nlBatch.addTransactions(nltransBank,NominalConsolidationType.NO_CONSOLIDATION);
			// The cross reference takes the bank transaction number once the bank line has been
			// added to the batch.
			thisXref.setNltrans(nltransBank.getTransNo());
		} catch (Throwable e) {
			throw new JDataRuntimeException(
					"Error saving Nominal Payment [ROLLBACK]", e);
		}
	}

	/**
	 * Create Purchase Ledger transaction and nominal transactions for a discount
	 *
	 * Payments are negative transactions.
	 */
	private void createDiscountPayment(NominalBatch nlDiscountBatch,BigDecimal discount,PurchaseAllocation palloc,Supplier supp)
	{
		try
		{
			PurchaseLedger pledgerDiscount = new PurchaseLedger(PurchaseType.DISCOUNT);

			pledgerDiscount.setAmount(discount.negate());
			pledgerDiscount.setBatch((short)nlDiscountBatch.getBatchNumber());
			pledgerDiscount.setConversionRate(new BigDecimal(0));
			pledgerDiscount.setCurrency(null);
			pledgerDiscount.setDat(getCurrentPaymentDate());
			pledgerDiscount.setLocked("N");
			pledgerDiscount.setOriginal(discount.negate());
			pledgerDiscount.setOs(BigDecimal.valueOf(0,2));
			pledgerDiscount.setPaymentMethod(getPaymentMethod());
			if(getPaymentMethod() == 1)
				pledgerDiscount.setPaymentProcessed((short)1);
			else
				pledgerDiscount.setPaymentProcessed((short)0);

			// period is taken from the operating date
			pledgerDiscount.setPeriod(PurchaseLedger.getPeriodForDate(
					SystemInfo.getOperatingDate()).getDate());
			pledgerDiscount.setRef(getRef());
			pledgerDiscount.setSource(nlDiscountBatch.getSource());
			pledgerDiscount.setSupplier(getCurrentSupplier().getCod());
			pledgerDiscount.setVat(new BigDecimal(0));
			pledgerDiscount.setYourRef(getYourRef());
			pledgerDiscount.save();
			// - Remove
			// the discount as owing
			PurchaseAllocator pallocerDiscount = palloc
					.newPurchaseAllocator();
			pallocerDiscount.setAmount(discount.negate());
			pallocerDiscount.setEr(pledgerDiscount.getSer());
			//Nominal Transaction
			NominalTransaction nltransDiscountCreditor = new NominalTransaction();

			String creditorDiscountNominal = NominalControl.CreditorsReservedAccount();
			nltransDiscountCreditor.setCod(creditorDiscountNominal);
			if (Nominal.findbyPK(creditorDiscountNominal).isTrading())
				nltransDiscountCreditor.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
			else
				nltransDiscountCreditor.setCc(null);
			nltransDiscountCreditor.setDat(getCurrentPaymentDate());
			nltransDiscountCreditor.setSource(nlDiscountBatch.getSource());
			nltransDiscountCreditor.setBatch((short)nlDiscountBatch.getBatchNumber());
			nltransDiscountCreditor.setAmount(discount.negate());
			nltransDiscountCreditor.setDescription("Discount Allowed");
			nltransDiscountCreditor.setLocation(PAYMENTDEPOT);
			nltransDiscountCreditor.setRef(supp.getCod());
			nlDiscountBatch.addTransactions(nltransDiscountCreditor,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			//Discount Received Reserved Account
			NominalTransaction nltransDiscountCash = new NominalTransaction();

			String cashDiscountNominal = NominalControl.DiscountReceivedReservedAccount();
			nltransDiscountCash.setCod(cashDiscountNominal);
			if (Nominal.findbyPK(cashDiscountNominal).isTrading())
				nltransDiscountCash.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
			else
				nltransDiscountCash.setCc(null);
			nltransDiscountCash.setDat(getCurrentPaymentDate());
			nltransDiscountCash.setSource(nlDiscountBatch.getSource());
			nltransDiscountCash.setBatch((short)nlDiscountBatch.getBatchNumber());
			nltransDiscountCash.setAmount(discount);
			nltransDiscountCash.setDescription("Discount Allowed");
			nltransDiscountCash.setLocation(PAYMENTDEPOT);
			nltransDiscountCash.setRef(supp.getCod());
			nlDiscountBatch.addTransactions(nltransDiscountCash,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			nlDiscountBatch.CompleteBatch();
			// Update the supplier for the discount
			supp.setBalance(supp.getBalance().subtract(discount));

			supp.save();
		} catch (Throwable e) {
			throw new JDataRuntimeException(
					"Error saving Discount [ROLLBACK]", e);
		}
	}

	/**
	 * Runs as one named transaction. Any failure is rolled back and wrapped in a
	 * JDataRuntimeException.
	 */
	public void modifyPayment() {
		DBConnection.startTransaction("ModifyPLPayment");
		try {
			modifyNominalBatch();
			// The original supplier must be read before modifypledger overwrites the ledger's
			// supplier code. Ledger amounts for payments are negative, so adding removes the old
			// payment from unallocated and subtracting puts it back on the balance.
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			originalSupplier.setUnallocated(originalSupplier
					.getUnallocated().add(pledger.getAmount()));
			originalSupplier.setBalance(originalSupplier.getBalance()
					.subtract(pledger.getAmount()));
			originalSupplier.save();
			Date oldDat = pledger.getDat();
			BigDecimal oldAmount = pledger.getAmount();
			modifypledger();
			Supplier newSupplier = Supplier.findbyPK(getCurrentSupplier().getCod());
			newSupplier.setUnallocated(newSupplier.getUnallocated()
					.add(getCurrentPaymentHomeCurrency()));
			newSupplier.setBalance(newSupplier.getBalance().subtract(
					getCurrentPaymentHomeCurrency()));
			// This runs after modifypledger has rewritten the ledger row. The last-paid fields
			// change only when the new supplier's last payment matches this row's date and negated
			// amount as they were before the rewrite.
			if (oldDat.equals(newSupplier.getLastPaid())
					&& oldAmount.negate().equals(
							newSupplier.getLastPay())) {
				newSupplier.setLastPaid(getCurrentPaymentDate());
				newSupplier.setLastPay(getCurrentPaymentHomeCurrency());
			}
			newSupplier.save();
			DBConnection.commit("ModifyPLPayment");
		} catch (Throwable error) {
			DBConnection.rollback("ModifyPLPayment");
			throw new JDataRuntimeException("Rollback completing Payment",
					error);
		}
	}

	/**
	 * Rewrites the existing ledger row in place from the current fields, using the same sign and
	 * processed rules as a new payment.
	 */
	protected void modifypledger(){
		try
		{
			pledger.setCurrency(getCurrency());
			pledger.setConversionRate(getConversionRate());
			pledger.setAmount(getCurrentPaymentHomeCurrency().negate());
			pledger.setOriginal(getCurrentPayment().negate());
			pledger.setOs(getCurrentPaymentHomeCurrency().negate());
			pledger.setCurrencyOs(getCurrentPayment().negate());
			pledger.setBatch((short)nlBatch.getBatchNumber());
			pledger.setDat(getCurrentPaymentDate());
			pledger.setLocked("N");
			pledger.setPaymentMethod(getPaymentMethod());
			if(getPaymentMethod() == 1)
				pledger.setPaymentProcessed((short)1);
			else
				pledger.setPaymentProcessed((short)0);
			pledger.setPeriod(PurchaseLedger.getPeriodForDate(getCurrentPaymentDate()));
			pledger.setRef(getRef());
			pledger.setSource(nlBatch.getSource());
			pledger.setSupplier(getCurrentSupplier().getCod());
			pledger.setVat(new BigDecimal(0));
			pledger.setYourRef(getYourRef());
			pledger.save();
		}catch(Throwable e)
		{
			throw new JDataRuntimeException("Error saving PurchasesLedger Payment [ROLLBACK]",e);
		}
	}

	/**
	 * Posts any change in value to the creditors reserved account, rewrites the bank line, then
	 * completes the batch.
	 */
	protected void modifyNominalBatch() {
		// The stored bank amount is negative, so adding the new home amount gives the change. For
		// example, an old bank line of -100.00 and a new payment of 120.00 gives 20.00, which is
		// posted to the creditors reserved account.
		BigDecimal amountChanged = nltransBank.getAmount().add(getCurrentPaymentHomeCurrency());
		BigDecimal currRate      = getConversionRate();
		BigDecimal currAmtCh     = nltransBank.getCurrencyAmount().add(getCurrentPayment()) ;
		try {
			// The adjustment line is added only when the home amount or the currency amount has
			// changed. The bank line below is always rewritten.
			if(amountChanged.compareTo(Helper.ZERO) != 0 || currAmtCh.compareTo(Helper.ZERO) != 0) {
				//Distributor Nominal Transaction
				NominalTransaction nltransCredit = new NominalTransaction();
				String creditNominal = NominalControl.CreditorsReservedAccount();
				nltransCredit.setCod(creditNominal);
				if (Nominal.findbyPK(creditNominal).isTrading())
					nltransCredit.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
				else
					nltransCredit.setCc(null);
				nltransCredit.setDat(getCurrentPaymentDate());
				nltransCredit.setSource(nlBatch.getSource());
				nltransCredit.setBatch((short)nlBatch.getBatchNumber());
				nltransCredit.setAmount(amountChanged);
				nltransCredit.setCurrencyAmount(currAmtCh);
				nltransCredit.setCurrency(getCurrency());
				nltransCredit.setDescription("Purchase Payment Modification");
				nltransCredit.setLocation(PAYMENTDEPOT);
				nltransCredit.setRef(currentSupplier.getCod());
				nlBatch.addTransactions(nltransCredit,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			//Bank Nominal Transaction
			String bankNominal = getCurrentBankAccount();
			nltransBank.setCod(bankNominal);
			if (Nominal.findbyPK(bankNominal).isTrading())
				nltransBank.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
			else
				nltransBank.setCc(null);
			nltransBank.setDat(getCurrentPaymentDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch((short)nlBatch.getBatchNumber());
			nltransBank.setCurrency(getCurrency());
			//  -(n) ve, because it's the bank
			nltransBank.setAmount(getCurrentPaymentHomeCurrency().negate());
			nltransBank.setCurrencyAmount(getCurrentPayment().negate());
			nltransBank.setDescription(currentSupplier.getName());
			nltransBank.setLocation(PAYMENTDEPOT);
			nltransBank.setRef(getRef());
			nlBatch.addTransactions(nltransBank,NominalConsolidationType.NO_CONSOLIDATION);
			nlBatch.CompleteBatch();
		} catch (Throwable e) {
			throw new JDataRuntimeException(
					"Error saving Nominal Payment [ROLLBACK]", e);
		}
	}

	/**
	 * Runs as one named transaction. The supplier figures, the nominal batch and the deleted
	 * ledger row commit or roll back together.
	 */
	public void deletePayment() {
		DBConnection.startTransaction("DeletePLPayment");
		try {
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			// The ledger stores the payment as a negative, so amt is positive. For example, a
			// ledger amount of -250.00 takes 250.00 off unallocated and adds 250.00 back to the
			// balance.
			BigDecimal amt = pledger.getAmount().negate();
			originalSupplier.setUnallocated(originalSupplier
					.getUnallocated().subtract(amt));
			originalSupplier.setBalance(originalSupplier.getBalance()
					.add(amt));
			originalSupplier.save();
			deleteFromNominalBatch();
			pledger.setDeleted();
			pledger.save();
			DBConnection.commit("DeletePLPayment");
		} catch (Throwable error) {
			DBConnection.rollback("DeletePLPayment");
			throw new JDataRuntimeException("Rollback deleting Payment",
					error);
		}
	}

	/**
	 * Posts a reversing creditors line and marks the bank line deleted, then completes the batch.
	 */
	protected void deleteFromNominalBatch() {
		try {
			//Distributor Nominal Transaction
			NominalTransaction nltransCredit = new NominalTransaction();
			String creditNominal = CreditControlAccount.getCreditorsControlForSupplier(pledger.getSupplier());
			nltransCredit.setCod(creditNominal);
			if (Nominal.findbyPK(creditNominal).isTrading()) {
				nltransCredit.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
			} else {
				nltransCredit.setCc(null);
			}
			nltransCredit.setAmount(pledger.getAmount());
			nltransCredit.setCurrency(pledger.getCurrency());
			// The currency amount is the home amount multiplied by the ledger's conversion rate.
			// The home amount is the negative payment amount, which reverses the creditors
			// posting.
			nltransCredit.setCurrencyAmount(pledger.getAmount().multiply(pledger.getConversionRate()));
			nltransCredit.setDescription("Purchase Payment Deletion");
			nltransCredit.setLocation(PAYMENTDEPOT);
			nltransCredit.setRef(Supplier.findbyPK(pledger.getSupplier()).getCod());
			nlBatch.addTransactions(nltransCredit,
					NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			// The bank line is marked deleted and passed back through the batch, so the batch
			// completes with the reversal and the deletion together.
			nltransBank.setDeleted();
			nlBatch.addTransactions(nltransBank,
					NominalConsolidationType.NO_CONSOLIDATION);
			nlBatch.CompleteBatch();
		} catch (Throwable e) {
			throw new JDataRuntimeException(
					"Error deleting Nominal Payment [ROLLBACK]", e);
		}
	}

	/**
	 * Getter/Setter GBP|EUR etc
	 * @return String the currency code
	 */
	public String getCurrency()
	{
		return _currency;
	}

	/**
	 * Setter - GBP|EUR etc
	 * String the currency code
	 */
	public void setCurrency(String currency)
	{
		_currency = currency;
	}

	/**
	 * Getter in home currency
	 * @return BigDecimal - payment amount
	 */
	public BigDecimal getCurrentPaymentHomeCurrency()
	{
		return _convertedPayment;
	}

	/**
	 * Setter - the payment amount converted to home currency
	 * @param fx BigDecimal - payment amount
	 */
	public void setCurrentPaymentConvertedHomeCurrency(BigDecimal fx)
	{
		// This is stored apart from the payment amount. Callers must set both so the home and
		// currency figures agree.
		_convertedPayment = fx;
	}

	/**
	 * The purchase ledger entry of the payment being made or modified.
	 */
	public PurchaseLedger getPurchaseLedger() {
		return pledger;
	}

	/**
	 * The allocation table for a payment made by a remittance run: the outstanding transactions
	 * of the supplier of the given ledger entries, kept to those entries.
	 */
	public DCSTableModel buildAllocationTM(java.util.List ledgers) {
		if (ledgers.isEmpty())
			return initBlankTM();
		DCSTableModel model = loadAndFilter(((PurchaseLedger) ledgers.get(0)).getSupplier(), 0);
		for (int row = model.getRowCount() - 1; row >= 0; row--) {
			if (!ledgers.contains(model.getShadowValueAt(row, 0)))
				model.removeDataRow(row);
		}
		return model;
	}
}
