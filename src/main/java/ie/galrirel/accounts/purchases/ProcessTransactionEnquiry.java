/*
 * Runs a filtered enquiry over purchase ledger entries and returns the rows as a table model for
 * display. Callers set any mix of filters through the setters, then call run or
 * runTransactionEnquiry. That method asks buildSQLQuery for a statement, where each non-null
 * filter becomes a bound parameter or a raw WHERE fragment, then copies each result row into a
 * 19-column model with two hidden columns. Filters stay on the instance between runs, so a filter
 * is dropped only by setting it back to null. The constructor sets the payment-processed filter to
 * FALSE, so by default only unprocessed entries come back.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

public class ProcessTransactionEnquiry extends AbstractProcess{

	protected static final Logger logger = Logger.getLogger(ProcessTransactionEnquiry.class.getCanonicalName());

	protected Supplier mySupplier = null;
	protected Supplier myToSupplier = null;
	protected Date myDateFrom = null;
	protected Date myDateTo = null;
	protected Period myPeriodFrom = null;
	protected Period myPeriodTo = null;
	protected PurchaseType myType =null;
	protected BigDecimal myAmount = null;
	protected BigDecimal myOutStanding = null;
	protected BigDecimal myOriginal= null;
	protected BigDecimal myVat= null;
	/**
	 * Comparison operators placed between column and value for the VAT and original-amount
	 * filters; they are used only when the matching amount is set.
	 */
	protected String vatOp = "=";
	protected String OriginalOp = "=";
	protected String myOurRef = null;
	protected String myYourRef = null;
	/**
	 * Compared with pl.conversion_rate after rounding to two decimals.
	 */
	protected BigDecimal myConverionRate = null;
	protected ForeignExchange myCurrency = null;
	/**
	 * Three-way filter: TRUE, FALSE or null for both; see setLocked.
	 */
	protected Boolean myLocked = null;
	protected Integer myBatch = null;
	/**
	 * The value 99 is treated like null by buildSQLQuery, so it adds no payment method condition.
	 */
	protected Integer myPaymentMethod  = null;
	protected Source mySource = null;
	/**
	 * Operators for the amount, supplier balance and outstanding filters; each defaults to
	 * equality.
	 */
	protected String amountOp = "=";
	protected String balanceOp = "=";
	protected String outstandingOp = "=";
	protected BigDecimal myBalance = null;
	/**
	 * TRUE keeps processed entries, FALSE keeps entries whose flag is 0 or null, and null adds no
	 * condition.
	 */
	protected Boolean myPaymentProcessed = null;
	/**
	 * TRUE keeps entries with pl.passed = 1, FALSE those with 0, and null adds no condition.
	 */
	protected Boolean passed = null;
	protected Confirmer myConfirmer = null; 
	protected BankAccounts bankAccount= null;
	/**
	 * Raw ORDER BY text passed straight to the statement; setOrderBy replaces it.
	 */
	protected String orderBy = "pl.typ, s.cod, pl.dat, pl.ser";

	public ProcessTransactionEnquiry()
	{
		super();
		// Makes a fresh enquiry list only unprocessed payments until setPaymentProcessed(null) or
		// TRUE is called.
		myPaymentProcessed = Boolean.FALSE;
	}

	public void setSupplier(Supplier value)
	{
		this.mySupplier = value;
	}

	/**
	 * setting supplier to will effectively make the Enquiry
	 * 		include all suppliers from mySupplier to myToSupplier
	 */
	public void setToSupplier(Supplier value)
	{
		this.myToSupplier = value;
	}

	public void setDateFrom(Date value)
	{
		this.myDateFrom = value;
	}

	public void setDateTo(Date value)
	{
		this.myDateTo = value;
	}

	/**
	 * Limits the enquiry to the transactions of one date; null for any date.
	 */
	public void setDate(Date value)
	{
		setDateFrom(value);
		setDateTo(value);
	}

	public void setPeriodFrom(Period value)
	{
		this.myPeriodFrom = value;
	}

	public void setPeriodTo(Period value)
	{
		this.myPeriodTo = value;
	}

	public void setType(PurchaseType value)
	{
		this.myType= value;
	}

	public void setAmount(BigDecimal value)
	{
		this.myAmount = value;
	}

	public void setAmountOp(String value)
	{
		this.amountOp= value;
	}
	
	public void setBalance(BigDecimal value)
	{
		this.myBalance = value;
	}

	public void setBalanceOp(String value)
	{
		this.balanceOp= value;
	}

	public void setOriginal(BigDecimal value)
	{
		this.myOriginal= value;
	}


	public void setOutstanding(BigDecimal value)
	{
		this.myOutStanding= value;
	}

	public void setOutstandingOp(String value)
	{
		this.outstandingOp= value;
	}

	public void setVat(BigDecimal value)
	{
		this.myVat = value;
	}

	/** The VAT code transactions are limited to; null for any. */
	protected ie.galrirel.accounts.common.Vat myVatCode = null;

	public void setVat(ie.galrirel.accounts.common.Vat value)
	{
		this.myVatCode = value;
	}


	public void setOurRef(String value)
	{
		// A blank or all-space reference counts as no filter. A non-blank value is stored
		// untrimmed, so any spaces around it are part of the match.
		if(value != null){
			if(value.trim().length() > 0)
				this.myOurRef = value;
			else
				myOurRef = null;
		}else{
			this.myOurRef = null;
		}
	}

	public void setYourRef(String value)
	{
		if(value != null){
			if(value.trim().length() > 0)
				this.myYourRef = value;
			else
				myYourRef = null;
		}else{
			this.myYourRef = null;
		}
	}

	public void setConversionRate(BigDecimal value)
	{
		this.myConverionRate= value;
	}

	public void setCurrency(ForeignExchange value)
	{
		this.myCurrency= value;
	}

	/**
	 * 
	 * @param value if value = Boolean.True, only return locked entries
	 * 					or if value = Boolean.False - only return unlocked entries
	 * 					or else return both
	 */
	public void setLocked(Boolean value)
	{
		myLocked = value;
	}

	public void setBatch(Integer value)
	{
		this.myBatch= value;
	}

	public void setPaymentMethod(Integer value)
	{
		this.myPaymentMethod= value;
	}

	public void setPaymentProcessed(Boolean value)
	{
		this.myPaymentProcessed= value;
	}

	public void setSource(Source value)
	{
		this.mySource = value;
	}

	public Supplier getSupplier()
	{
		return this.mySupplier;
	}

	/**
	 * Returns only the start of the date range.
	 */
	public Date getDate()
	{
		return this.myDateFrom;
	}

	public Period getPeriodFrom()
	{
		return this.myPeriodFrom;
	}

	public Period getPeriodTo()
	{
		return this.myPeriodTo;
	}

	public PurchaseType getType()
	{
		return this.myType;
	}

	public BigDecimal getAmount()
	{
		return this.myAmount;
	}

	public BigDecimal getOriginal()
	{
		return this.myOriginal;
	}

	public BigDecimal getOutstanding()
	{
		return this.myOutStanding;
	}

	public BigDecimal getVat()
	{
		return this.myVat;
	}

	public String getOurRef()
	{
		return this.myOurRef;
	}

	public String getYourRef()
	{
		return this.myYourRef;

	}

	public BigDecimal getConversionRate()
	{
		return this.myConverionRate;

	}

	public ForeignExchange getCurrency()
	{
		return this.myCurrency;
	}

	public Boolean getLocked()
	{
		return this.myLocked;
	}

	public Integer getBatch()
	{
		return this.myBatch;
	}

	public Integer getPaymentMethod()
	{
		return this.myPaymentMethod;
	}

	public Boolean getPaymentProcessed()
	{
		return this.myPaymentProcessed;
	}

	@Override
	public Object run() {
		return runTransactionEnquiry();
	}

	public DCSTableModel runTransactionEnquiry()
	{
		ResultSet rs;

		int passedNumber = 0;
		String passedStr = "";

		DCSTableModel myModel = null;

		Object[] row = null;
		Object[] shadowRow = null;
		Period thisPeriod= null;

		PreparedStatement sql = buildSQLQuery();

		rs = Helper.executeQuery(sql);

		// With no result set the caller still gets a model with headers and no rows.
		if(rs == null) return getBlankTM();


		myModel = getBlankTM();

		try
		{
			while(rs.next())
			{ 
				// Most cells are read by their position in the SELECT list built in buildSQLQuery,
				// and currency, amount and currency_os are read by name. Reordering that list
				// shifts every positional read.
				row = new Object[20];
				shadowRow = new Object [2];
				row[0] = rs.getString(1);
				row[1] = rs.getString(2);
				String supplierName = rs.getString(3);
				if(supplierName != null)supplierName = supplierName.trim();
				String currency = rs.getString("currency");
				// A currency code is shown after the name; for example name "Supplier A" with
				// currency "USD " gives "Supplier A (USD)".
				if(currency != null && !currency.isEmpty()){
					supplierName =supplierName +" (" + currency.trim()+")";
				}
				row[2] = supplierName;
				row[3] = rs.getString(4);
				row[4] = rs.getString(5);
				row[5] = rs.getString(6);
				row[6] = rs.getString(7);
				row[7] = rs.getBigDecimal(8);	//Original
				row[8] = rs.getBigDecimal("currency_os");
				row[9] = rs.getBigDecimal("amount");	//Amnt
				row[10] = rs.getBigDecimal(9);	//os
				// Reset for each row so one row's Passed text does not carry into the next.
				passedStr = "";
				// A null flag leaves the cell blank, 0 gives "No", 1 gives "Yes", and any other
				// number also leaves it blank.
				if(rs.getObject(10) != null){
					passedNumber = rs.getInt(10);
					if (passedNumber == 0){
						passedStr = "No";
					}
					else if (passedNumber == 1){
						passedStr = "Yes";
					}
				}
				row[11] = passedStr; //get passed
				row[12] = rs.getString(14); //acctCode
				row[13] = rs.getString(15); //nominal
				// The ledger's period date is turned into a Period so the cell shows its text
				// form.
				thisPeriod = new Period((Date)rs.getDate(16));
				row[14] = thisPeriod.toString();
				row[15] = rs.getString(17);
				row[16] = rs.getString(18);
				row[17] = rs.getBigDecimal(20);
				row[18] = currency;
				if (currency != null && !currency.isEmpty()){
					currency = currency.trim();
				}

				// Hidden cells hold the entry's serial and type, which identify the ledger entry
				// behind a visible row. getInt yields 0 for a null column.
				shadowRow[0] = new Integer(rs.getInt(11)); //number
				shadowRow[1] = new Integer(rs.getInt(12)); //type

				myModel.addDataRow( row, shadowRow );
			}
		}
		catch(SQLException ex)
		{
			// SQL errors surface as unchecked exceptions. The finally block closes the result set
			// and statement on both the normal and the error path.
			throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}

		return myModel;
	}

	private DCSTableModel getBlankTM()
	{
		DCSTableModel myModel = null;
		// Column count and order must match dataTypes and the row indices filled in
		// runTransactionEnquiry; the unnamed column receives the nominal description.
		String[] columns =
			{       "Date","Supplier Code","Supplier Name", "Type", "Our Ref", "Your Ref", "Notes",
				"Original", "Original OS", "Amount", "Amount OS", "Passed", "Bank Account","", "Period", "Source", "Batch", "Vat Amount", "Currency"
			};

		Class[] dataTypes =
			{
					String.class, String.class, String.class, String.class, String.class, String.class,
					String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,
					BigDecimal.class, String.class, String.class, String.class, String.class, String.class, Integer.class, BigDecimal.class, String.class
			};

		// shadow columns are used for hidden column values
		String[] shadowColumns = {"ser", "typ"};

		Class[] shadowDataTypes =
			{
					Integer.class, Integer.class
			};

		myModel = new DCSTableModel(columns, dataTypes, shadowColumns, shadowDataTypes);

		return myModel;
	}

	/**
	 * Joins add onto sb with " AND " as the separator, through Helper.sepAppend.
	 */
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}

	protected PreparedStatement buildSQLQuery()
	{

		DCSPreparedStatement stat = new DCSPreparedStatement();
		// Column positions here are the indices runTransactionEnquiry reads, so keep both in step.
		stat.addColumns("pl.dat, s.cod, s.nam, T.description, pl.ref, pl.your_ref, n.txt, pl.original, pl.os, "
				+ "    pl.passed, pl.ser, pl.typ, s.currency, nl.cod, nom.description, pl.period, pl.source, pl.batch, pl.payment_method,"
				+ "pl.vat , pl.amount,pl.currency_os ");
				// Every join but the supplier join is a left outer join, so entries without a
				// type, posting or note still appear. The inner supplier join drops entries with
				// no matching supplier. An entry linked to several nominal postings through
				// plnlxref yields one row per posting, and only the first note line is joined.
				stat.addTables(
						"pledger as pl left outer join ptrans as t on (t.cod = pl.typ) " + 
						"left outer join plnlxref on (pl.ser=plnlxref.pledger)" + 
						" left outer join nltrans as nl on (plnlxref.nltrans = nl.trans_no)" + 
						" left outer join nominal as nom on (nl.cod = nom.cod)" + 
						" left outer join pledgerext AS plext ON (pl.ser = plext.pledger_ser) " +
						"left outer join note as n on (plext.note = n.seq and n.lin = 1) " +
						"join supplier as s on (pl.supplier = s.cod)"
				);
						
				// Holds raw SQL for conditions that need OR with IS NULL, which are added
				// alongside the bound parameters.
				String wheres = "";
				// With both suppliers set the filter is an inclusive code range. With only the
				// first it is an exact match, and a to-supplier alone is ignored.
				if(mySupplier != null){
					if(myToSupplier != null){
						stat.addParameter(new DCSParameter(" and ","pl.supplier",">=", this.mySupplier.getCod()));
						stat.addParameter(new DCSParameter(" and ","pl.supplier","<=", this.myToSupplier.getCod()));
					}else{
						stat.addParameter(new DCSParameter("pl.supplier", this.mySupplier.getCod()));
					}

				}

				if(myDateFrom != null){
					// Converted to java.sql.Date so the driver binds a date value. Both bounds are
					// inclusive, so setDate with one day keeps entries of that day.
					stat.addParameter(new DCSParameter(" and ","pl.dat",">=",new java.sql.Date(myDateFrom.getTime())));
				}

				if(myDateTo != null){
					stat.addParameter(new DCSParameter(" and ","pl.dat","<=",new java.sql.Date(myDateTo.getTime())));
				}

				if(myPeriodFrom != null){
					stat.addParameter(new DCSParameter(" and ","pl.period",">=", myPeriodFrom.getSQLDate()));
				}

				if(this.myPeriodTo != null){
					stat.addParameter(new DCSParameter(" and ","pl.period","<=", myPeriodTo.getSQLDate()));
				}

				if(myType != null){
					stat.addParameter(new DCSParameter("pl.typ", Integer.valueOf(myType.transTypeNumber())));
				}

				if(myAmount != null){
					// The filter value is rounded half up to two decimals before comparison; for
					// example 10.005 becomes 10.01.
					stat.addParameter(new DCSParameter(" and ", "pl.amount", getAmountOp(), myAmount.setScale(2, BigDecimal.ROUND_HALF_UP)));
				}

				if(myBalance != null){
					// Compares the supplier's overall balance, not the entry's amount.
					stat.addParameter(new DCSParameter(" and ", "s.balance", this.balanceOp, myBalance.setScale(2,BigDecimal.ROUND_HALF_UP)));
				}

				if(myOutStanding != null){
					stat.addParameter(new DCSParameter(" and ", "pl.os", getOutstandingOp(), myOutStanding.setScale(2, BigDecimal.ROUND_HALF_UP)));
				}
				if(myOriginal != null){
					stat.addParameter(new DCSParameter(" and ", "pl.original", getOriginalOp(), myOriginal.setScale(2, BigDecimal.ROUND_HALF_UP)));
				}

				if(myVat != null){
					stat.addParameter(new DCSParameter(" and ", "pl.vat", getVatOp(), myVat.setScale(2, BigDecimal.ROUND_HALF_UP)));
				}
				if(myVatCode != null){
					// pledger holds no VAT code; its detail lines (pdetails) do.
					stat.addParameter(new DCSParameter(" and ", "pl.ser in (select pd.trans_ser from pdetails pd where pd.vcode", "=", new Integer(myVatCode.getCod()), DCSParameter._CLOSE));
				}

				if(this.myOurRef != null && myOurRef.length() > 0){
					stat.addParameter(new DCSParameter(" and ", "pl.ref", "=",this.myOurRef));
				}

				if(this.myYourRef != null && myYourRef.length() > 0){
					stat.addParameter(new DCSParameter(" and ", "pl.your_ref", "=",this.myYourRef));
				}

				if(this.myConverionRate != null){
					// Rounding to two decimals means a rate of 1.2345 is compared as 1.23.
					stat.addParameter(new DCSParameter(" and ", "pl.conversion_rate", "=",this.myConverionRate.setScale(2,BigDecimal.ROUND_HALF_UP)));
				}

				if(this.myCurrency != null){
					stat.addParameter(new DCSParameter(" and ", "pl.Currency", "=",this.myCurrency.getCod()));
				}

				// TRUE needs 'Y'. FALSE accepts 'N' or a null flag, so entries never marked count
				// as unlocked. Null adds nothing.
				if(this.myLocked == Boolean.TRUE){
					stat.addParameter(new DCSParameter(" and ", "pl.locked", "=","Y"));
				}else if (this.myLocked == Boolean.FALSE){
					wheres += "(pl.locked = 'N' or pl.locked is null) ";
				}

				if(this.mySource != null){
					stat.addParameter(new DCSParameter(" and ", "pl.source", "=",this.mySource.getCod()));
				}

				if(this.myBatch != null){
					stat.addParameter(new DCSParameter(" and ", "pl.batch", "=",this.myBatch));
				}

				if(this.myPaymentMethod != null && this.myPaymentMethod != 99){
					stat.addParameter(new DCSParameter(" and ", "pl.payment_method", "=",this.myPaymentMethod));
				}

				if(myPaymentProcessed != null){
					if(myPaymentProcessed == Boolean.TRUE)
					{
						stat.addParameter(new DCSParameter("pl.payment_processed", Integer.valueOf(1)));
					}
					else if(myPaymentProcessed == Boolean.FALSE)
					{
						// The separator is needed only when the unlocked fragment was already
						// added.
						if(!wheres.isEmpty()){
							wheres += " and ";
						}
						// A null flag counts as not processed.
						wheres += "(pl.payment_processed = 0 or pl.payment_processed is null) ";
					}
				}
				if(passed == Boolean.TRUE )
				{
					stat.addParameter(new DCSParameter("pl.passed", Integer.valueOf(1)));
				}
				else if(passed == Boolean.FALSE)
				{
					stat.addParameter(new DCSParameter("pl.passed", Integer.valueOf(0)));
				}

				if(this.bankAccount != null){
					// Matches the bank account code against the nominal code of the joined
					// posting, so only entries posted to that account remain.
					stat.addParameter(new DCSParameter(" and ", "nl.cod", "=",this.getBankAccount().getCod()));
				}

				if(!wheres.isEmpty()){
					stat.addWheres(wheres);
				}
				stat.addOrderBys(this.orderBy);

				try {
					return stat.getPreparedStatement();
				} catch (SQLException ex) {
					// Preparation errors are rethrown inside WrappedException.
					throw new WrappedException(ex);
				}
	}

	public void setOrderBy(String value)
	{
		this.orderBy= value;
	}


	public void setConfirmer(Confirmer confirmer)
	{
		myConfirmer = confirmer;
	}

	private boolean checkForConfirmation()
	{
		// With no confirmer set the answer is yes; otherwise the confirmer's answer is returned.
		if(myConfirmer == null)
		{
			return true;
		}
		else
		{
			return myConfirmer.confirm();
		}
	}

	public Boolean getPassed() {
		return passed;
	}

	public void setPassed(Boolean passed) {
		this.passed = passed;
	}

	public String getAmountOp() {
		return amountOp;
	}

	public String getOutstandingOp() {
		return outstandingOp;
	}

	public BankAccounts getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(BankAccounts bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getVatOp() {
		return vatOp;
	}

	public void setVatOp(String vatOp) {
		this.vatOp = vatOp;
	}

	public String getOriginalOp() {
		return OriginalOp;
	}

	public void setOriginalOp(String originalOp) {
		OriginalOp = originalOp;
	}
}
