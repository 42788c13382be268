/*
 * Builds a customer statement report by filling a 23-column table model with one row per
 * sales-ledger transaction, carrying a per-customer running outstanding balance, aging columns and
 * an unallocated column, then passing the model to the report base class through setTableModel.
 * There are two ways to fill it. The seven-argument generateReport runs one three-part UNION query
 * over cust and sledger. The nine-argument one lists customers and calls the sledger_at stored
 * procedure for each, as at a period end. Both read latestPeriod and period1..period5, so
 * setupPeriods must run before either one. stop() sets a flag that the row loops check, and ok()
 * reports whether the last run reached its end.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.JFree.ItemSumReminderFunction;
import ie.galrirel.common.JFree.LastGroupValueFunction;
import ie.galrirel.common.Period;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ArrayList;
import java.util.List;

/*
 * Generates report detailing monthly statements for customers.
 * 
 */
public class rptStatement extends DCSReportJfree8
{

	// Class Data

	private DCSTableModel transTable;


	private ItemSumReminderFunction itemsumReminder = null;
	private LastGroupValueFunction lastGroupValue = null;

	/**
	 * Statement period: it picks the "Current Period" aging column and is written into the UNION
	 * branches and as the LastDay value.
	 */
	private Period	latestPeriod;
	/**
	 * period1 to period5 are the first to fifth months before latestPeriod and act as aging
	 * buckets; getValidPeriod clamps older dates onto period5.
	 */
	private Period	period1;
	private Period	period2;
	private Period	period3;
	private Period	period4;
	private Period	period5;

	/**
	 * Checked after each query executes and after each row is added; once true the run returns at
	 * once, so ok stays false and setTableModel is not called for that run.
	 */
	private boolean 	stopped = false;
	/** Leaves the transactions of the statement period with a zero amount off the statement. */
	private boolean		excludeZeroTransactionsFromCurrentPeriod = false;
	/**
	 * Set to true only when a generateReport loop reaches its end without being stopped or
	 * throwing.
	 */
	private boolean		ok = false;

	
	// Class Methods
	
	public rptStatement()
	{
		super();
		commonInit();
	}

	/**
	 * Builds the report straight away for the single customer code (from and to are the same)
	 * through the UNION-query path, with periods based on the current period.
	 */
	public rptStatement(int depot, String code)
	{
		super();
		commonInit();
		generateReport(depot, code, code, null, null, null, false);
	}

	/**
	 * setupPeriods(aPeriod) must run before generateReport so that aging buckets and latestPeriod
	 * follow aPeriod rather than the current period set in commonInit.
	 */
	public rptStatement(int depot, String code, Period aPeriod, boolean reverseFlag)
	{
		super();
		commonInit();
		setupPeriods(aPeriod);
		generateReport(depot, code, code, null, null, null, false, aPeriod, reverseFlag);
	}

	/**
	 * The flag is stored before generating because the stored-procedure row loop reads it for each
	 * row.
	 */
	public rptStatement(int depot, String code, Period aPeriod, boolean reverseFlag, boolean excludeZeroTransactionsFromCurrentPeriod)
	{
		super();
		commonInit();
		this.excludeZeroTransactionsFromCurrentPeriod = excludeZeroTransactionsFromCurrentPeriod;
		setupPeriods(aPeriod);
		generateReport(depot, code, code, null, null, null, false, aPeriod, reverseFlag);
	}

	/*
	 * Initialisation methods
	 */

	private void commonInit()
	{
        // Setup shared by all constructors; transTable is created only here, so every
        // generateReport call on one instance appends rows to the same model.
        setInternal(false);

		addProperty("Sequence", "1");

		super.setXMLFile("/ie/galrirel/accounts/sales/Statement.xml");

		abbreviation = "SLSTATEMT";

		// The column order defined in createTransTable must match the dataRow indices 0 to 22 used
		// in both generateReport methods.
		transTable = createTransTable();

		// Default periods come from the current period; the constructors that take a Period
		// replace them afterwards.
		setupPeriods(DparamsDB.getCurrentPeriod());
	}

	
	/**
	 * Derives the five prior months from the given period; for statement month M, period3 is M
	 * minus 3 months.
	 */
	private void setupPeriods(Period initialPeriod)
	{
		latestPeriod = initialPeriod;
		period1 = initialPeriod.subtractMonths(1);
		period2 = initialPeriod.subtractMonths(2);
		period3 = initialPeriod.subtractMonths(3);
		period4 = initialPeriod.subtractMonths(4);
		period5 = initialPeriod.subtractMonths(5);		
	}
	
	
	public String getReportName() 
	{
		return "Statement";
	}
	
	/*
	 *
	 * <pre>
	 SELECT
		cust.cod AS cod,
		cust.depot AS depot,
		nam,
		add1,
		add2,
		add3,
		add4,
		balance,
		sledger.dat AS dat,
		description,
		sledger.ref,
		amount,
		os,
		unallocated,
		typ,
		sledger.period AS period
		FROM cust, sledger
		WHERE cust.depot = <passed>
		AND cust.cod = sledger.cod
		AND cust.depot = sledger.depot
		AND sledger.os <> 0
		.
		.
		.
		(other where clauses)
     *	UNION
     *	<above select statement>
     *	WHERE ...
     *	AND sledger.period	= <latestperiod>
     *	.
     *	.	(other conditions specified as above)
     *	.
	        UNION<br>
		select<br>
		cust.cod            AS cod,<br>
		cust.depot          AS depot,<br>
		nam,<br>
		add1,<br>
		add2,<br>
		add3,<br>
		add4,<br>
		balance,<br>
		sledger.dat         AS dat,<br>
		description,<br>
		sledger.ref,<br>
		amount,<br>
		os,<br>
		unallocated,<br>
		typ,<br>
		sledger.period      AS period<br>
		FROM cust, sledger<br>
	        WHERE cust.depot    = <passed><br>
		AND cust.cod   = sledger.cod<br>
		AND cust.depot = sledger.depot<br>
		AND sledger.ser in<br>
		(select<br>
			ee<br>
		FROM sallocee, sallocper<br>
		WHERE sallocee.allocation = sallocper.allocation<br>
		AND sallocper.period = <latestperiod><br>
	        AND sallocper.acdepot = cust.depot<br>
		AND sallocper.cust    = cust.cod)<br>
		.<br>
		.<br>
		.<br>
		(other conditions specified as above)<br>
		ORDER BY 1, 9
	 * 
	 *
	 * </pre>
	 */
	
	public void generateReport(	int depot, 
								String fromCode, 
								String toCode, 
								String operator, 
								String acType, 
								BigDecimal amount, 
								boolean excludeZero)
	{

		// There is one parameter list per UNION branch because placeholders are bound by position
		// in the order sql, sqlCurrent, sqlAllocated.
		List sqlParams = new ArrayList();
		List currentParams = new ArrayList();
		List allocatedParams = new ArrayList();

		// First branch: every transaction of a matching customer that still has a nonzero
		// outstanding amount.
		String sql =  new StringBuffer()
			.append("SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period ")
			.append("FROM cust, sledger ")
			.append("WHERE cust.depot = ")
			.append(depot).append(" ")
			.append("AND cust.cod = sledger.cod ")
			.append("AND cust.depot = sledger.depot ")
			.append("AND sledger.os <> 0 ")
			.toString();
		
        // Second branch: every transaction posted in latestPeriod, even if fully settled; the
        // period is written into the text as a quoted literal, so it adds nothing to
        // currentParams.
        String sqlCurrent = new StringBuffer()
                .append("UNION SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period ")
                .append("FROM cust, sledger ")
                .append("WHERE cust.depot = ")
                .append(depot).append(" ")
                .append("AND cust.cod = sledger.cod ")
                .append("AND cust.depot = sledger.depot ")
                .append("AND sledger.period = \"").append(latestPeriod).append("\" ")
                .toString();

		// Third branch: transactions whose ser appears as ee in an allocation recorded in
		// latestPeriod for the same depot and customer, so items settled during the period also
		// appear.
		String sqlAllocated = new StringBuffer()
			.append(" UNION select cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period ")
			.append(" FROM cust, sledger ")
			.append(" WHERE cust.depot = ")
			.append(depot)
			.append(" AND cust.cod   = sledger.cod")
			.append(" AND cust.depot = sledger.depot ")
			.append(" AND sledger.ser in")
			.append(" (select ee FROM sallocee, sallocper")
			.append(" WHERE sallocee.allocation = sallocper.allocation")
			.append(" AND sallocper.period = \"").append(latestPeriod).append("\"")
			.append(" AND sallocper.acdepot = cust.depot")
			.append(" AND sallocper.cust    = cust.cod)")
			.toString();

		// The same customer-code filter is added to all three branches. Equal codes give an
		// equality test, two codes give BETWEEN, and a single code gives a bound. For example,
		// codes "A" and "C" add two values to each list, six placeholders in all.
		if(fromCode != null && toCode != null)
		{
			if(fromCode.equals(toCode))
			{
				sql = new StringBuffer(sql).append(" AND cust.cod = ?").toString();
				sqlParams.add(toCode);
				sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.cod = ?").toString();
				currentParams.add(toCode);
				sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.cod = ?").toString();
				allocatedParams.add(toCode);
			}
			else
			{
				sql = new StringBuffer(sql).append(" AND cust.cod between ? and ? ").toString();
				sqlParams.add(fromCode);
				sqlParams.add(toCode);
				sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.cod between ? and ? ").toString();
				currentParams.add(fromCode);
				currentParams.add(toCode);
				sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.cod between ? and ? ").toString();
				allocatedParams.add(fromCode);
				allocatedParams.add(toCode);
			}
		}
		else if(toCode != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.cod <= ?").toString();
			sqlParams.add(toCode);
			sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.cod <= ?").toString();
			currentParams.add(toCode);
			sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.cod <= ?").toString();
			allocatedParams.add(toCode);
		}
		else if(fromCode != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.cod >= ?").toString();
			sqlParams.add(fromCode);
			sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.cod >= ?").toString();
			currentParams.add(fromCode);
			sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.cod >= ?").toString();
			allocatedParams.add(fromCode);
		}
		

		// Account-type filter, again added to each branch with its own parameter.
		if(acType != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.account_type = ? ").toString();
			sqlParams.add(acType);
			sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.account_type = ? ").toString();
			currentParams.add(acType);
			sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.account_type = ? ").toString();
			allocatedParams.add(acType);
		}
		
		// No placeholder here, so no parameter list grows.
		if(excludeZero)
		{
			sql = new StringBuffer(sql).append(" AND cust.balance <> 0 ").toString();
			sqlCurrent = new StringBuffer(sqlCurrent).append(" AND cust.balance <> 0 ").toString();
			sqlAllocated = new StringBuffer(sqlAllocated).append(" AND cust.balance <> 0 ").toString();
		}

		// The operator is checked by checkOperator and the amount is written into the text as its
		// BigDecimal string; neither is bound as a parameter.
		if(amount != null && operator != null)
		{
			String comparison = checkOperator(operator);
			sql = new StringBuffer(sql).append(" and cust.balance ").append(comparison).append(" ").append(amount).append(" ").toString();
			sqlCurrent = new StringBuffer(sqlCurrent).append(" and cust.balance ").append(comparison).append(" ").append(amount).append(" ").toString();
			sqlAllocated = new StringBuffer(sqlAllocated).append(" and cust.balance ").append(comparison).append(" ").append(amount).append(" ").toString();
		}

		// UNION without ALL removes rows that are identical in every selected column, so a
		// transaction matched by more than one branch is listed once.
		sql = new StringBuffer(sql).append(sqlCurrent).append(sqlAllocated).toString();

		// Sorts by cod then dat, keeping each customer's rows together; the loop's customer-change
		// test depends on this grouping.
		sql = new StringBuffer(sql).append("ORDER BY 1, 9").toString();

		PreparedStatement psTransaction = null;
		ResultSet rsTransaction = null;

		try
		{
			psTransaction = Helper.prepareSP(sql);
			// The returned index chains the lists: a single code plus an account type binds
			// positions 1–2, then 3–4, then 5–6.
			int index = setParameters(psTransaction, sqlParams, 1);
			index = setParameters(psTransaction, currentParams, index);
			setParameters(psTransaction, allocatedParams, index);
			rsTransaction = psTransaction.executeQuery();
			
			// Call 'stop' check.
			if (stopped)
			{
				// Returning inside try still runs finally, so the statement is closed, but the
				// table model is not set.
				return;
			}
			
			String currentCustAccount = null;
			BigDecimal currentCustBalance = null;
			BigDecimal currentPeriodTotal = null;
			BigDecimal period1Total = null;
			BigDecimal period2Total = null;
			BigDecimal period3Total = null;
			BigDecimal period4Total = null;
			BigDecimal period5Total = null;
			BigDecimal unallocTotal = null;
			Object[] dataRow = null;
			boolean firstIteration = true;

			while(rsTransaction.next())
			{
				// A new array is needed for each row because the table model keeps the array it is
				// given.
				dataRow = new Object[23];
				
				// if the customer has changed then reset the running balance and totals
				if(	(firstIteration == true) || 
					(rsTransaction.getString("cod").equals(currentCustAccount) == false))
				{
					// On a new customer the running balance restarts at zero, so column 13 is
					// cumulative only within one customer.
					firstIteration = false;
					
					currentCustAccount  = rsTransaction.getString("cod");
					currentCustBalance  = new BigDecimal("0");
					
					// re-initialise var totals
					currentPeriodTotal = new BigDecimal("0");
					period1Total = new BigDecimal("0");
					period2Total = new BigDecimal("0");
					period3Total = new BigDecimal("0");
					period4Total = new BigDecimal("0");
					period5Total = new BigDecimal("0");
					unallocTotal = new BigDecimal("0");
				}
				
					// set datarow for this transaction
					dataRow[0]  = rsTransaction.getString("nam");
					dataRow[1]  = getTrimmedString(rsTransaction.getString("add1"));
					dataRow[2]  = getTrimmedString(rsTransaction.getString("add2"));
					dataRow[3]  = getTrimmedString(rsTransaction.getString("add3"));
					dataRow[4]  = getTrimmedString(rsTransaction.getString("add4"));
					dataRow[5]  = new Integer(rsTransaction.getInt("depot"));
					dataRow[6]  = rsTransaction.getString("cod");
					dataRow[7]  = rsTransaction.getString("dat");
					dataRow[8]  = getTrimmedString(rsTransaction.getString("description"));
					// A one-digit depot is padded and followed by a slash: depot 3 with ref
					// "INV12" gives "03/INV12", but depot 12 gives "12INV12" with no slash.
					String depotRefStr = ""+rsTransaction.getInt("depot");
					if(depotRefStr.length() == 1) depotRefStr = "0" + depotRefStr + "/";
					if(rsTransaction.getString("ref") != null) depotRefStr += rsTransaction.getString("ref");
					dataRow[9]   = depotRefStr;
	
					BigDecimal currentAmount = rsTransaction.getBigDecimal("amount");
					dataRow[10] = currentAmount;

					BigDecimal os = rsTransaction.getBigDecimal("os");
					// A typ below 10 is treated as a debit: allocated = amount − os, e.g. amount
					// 100 with os 30 gives 70 allocated and 30 outstanding. Other types are
					// credits, where os is added to the amount and then negated.
					if (rsTransaction.getInt("typ") < 10)
						// alloc = amt - os
						dataRow[11] = currentAmount.subtract(os);
					else
					{
						// if the transaction is a credit then alloc is amt + os
						// ...and os needs to be negative
						dataRow[11] = currentAmount.add(os);
						os = os.negate();
					}
					dataRow[12] = os;
					// The running balance sums the signed outstanding amounts in query order (date
					// within customer).
					currentCustBalance = currentCustBalance.add(os);
					dataRow[13] = currentCustBalance;
					// In this path the Total column is the customer's stored balance from cust,
					// not the running figure.
					dataRow[14] = rsTransaction.getBigDecimal("balance");
					
					// update relevant aging bucket only if this is a debit transaction from sledger
					// period from transaction date
					Period period = getValidPeriod(rsTransaction.getDate("dat"));
					// outstanding
					BigDecimal queryOS = rsTransaction.getBigDecimal("os");

					if (rsTransaction.getInt("typ") < 10)
					{
						// & examine 'os' amount according to which period it's in.
						if (period.equals(latestPeriod))
							dataRow[15] = queryOS;
						else if (period.equals(period1))
							dataRow[16] = queryOS;
						else if (period.equals(period2))
							dataRow[17] = queryOS;
						else if (period.equals(period3))
							dataRow[18] = queryOS;
						else if (period.equals(period4))
							dataRow[19] = queryOS;
						else
							dataRow[20] = queryOS;
					}
					// Column 21 takes the transaction's own unallocated value in this path.
					dataRow[21] = rsTransaction.getBigDecimal("unallocated");
					dataRow[22] = latestPeriod.getLastDayofMonth();

					// add row to table model
					transTable.addRow(dataRow);

					// Call 'stop' check.
					if (stopped)
					{
						return;
					}
			}
			
			// Set the ok flag to pass out info that the run finished ok (i.e. wasn't stopped).
			ok = true;
		}
		catch (SQLException rsErr)
		{
			// The SQLException is wrapped unchecked and kept as the cause.
			throw new JDataRuntimeException("Error generating report", rsErr);
		}
		finally
		{
			// Runs on both normal and early returns, so the result set and statement are released
			// either way.
			Helper.killResultSetandStatement(rsTransaction);
			Helper.close(psTransaction);
		}

		// Set the model on the jfreereport object.
		setTableModel(transTable);
	}	
	
	/**
	 * Balance-as-at path: one customer query, then one sledger_at call per customer at the end of
	 * aPeriod, with the reverse flag passed through to the procedure.
	 */
	public void generateReport(	int depot, 
								String fromCode, 
								String toCode, 
								String operator, 
								String acType, 
								BigDecimal amount, 
								boolean excludeZero,
								Period aPeriod,
								boolean reverseFlag)
	{
		// last day of the given period
		Date myDate = aPeriod.addMonths(1).getDate();
		// Calendar arithmetic steps back one day from the next period's date and rolls correctly
		// across month and year ends, so no month lengths are needed.
		GregorianCalendar gdate = new GregorianCalendar();
		gdate.setTime(myDate);
		gdate.add(Calendar.DAY_OF_MONTH, -1);
		
		myDate = gdate.getTime();
		
		// Reversed runs are marked by an asterisk after the period in the report heading.
		if (reverseFlag)
			addProperty("Period", aPeriod.toString() + " *");
		else
			addProperty("Period", aPeriod.toString());

		// If no company record is found, the company header properties are simply not set.
		Company myCompany = Company.findbyPK(null);
		

		if (myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
			addProperty("CompanyPhone", myCompany.getPhone());
			addProperty("CompanyFax", myCompany.getFax());    
			
		}
		myCompany = null;
		
		
		List customerParams = new ArrayList();
		// "1 = 1" lets every optional filter below begin with AND.
		String sql = "SELECT cust.depot AS depot, cust.cod AS cod, nam, add1, add2, add3, add4 FROM cust where 1 = 1 ";
		if(fromCode != null && toCode != null)
		{
			if(fromCode.equals(toCode))
			{
				sql = new StringBuffer(sql).append(" AND cust.cod = ?").toString();
				customerParams.add(toCode);
			}
			else
			{
				sql = new StringBuffer(sql).append(" AND cust.cod between ? and ? ").toString();
				customerParams.add(fromCode);
				customerParams.add(toCode);
			}
		}
		else if(toCode != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.cod <= ?").toString();
			customerParams.add(toCode);
		}
		else if(fromCode != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.cod >= ?").toString();
			customerParams.add(fromCode);
		}
		

		if(acType != null)
		{
			sql = new StringBuffer(sql).append(" AND cust.account_type = ? ").toString();
			customerParams.add(acType);
		}
		// Depot then code, so customers are processed in that order and their rows are added in
		// the same order.
		sql = new StringBuffer(sql).append("ORDER BY 1, 2").toString();

		PreparedStatement psCustomer = null;
		ResultSet rsCustomer = null;

		try
		{
			psCustomer = Helper.prepareSP(sql);
			setParameters(psCustomer, customerParams, 1);
			rsCustomer = psCustomer.executeQuery();
			
			// Call 'stop' check.
			if (stopped)
			{
				return;
			}
			
			Integer currentCustDepot = null;
			String currentCustAccount = null;
			BigDecimal currentCustBalance = null;
			BigDecimal currentPeriodTotal = null;
			BigDecimal period1Total = null;
			BigDecimal period2Total = null;
			BigDecimal period3Total = null;
			BigDecimal period4Total = null;
			BigDecimal period5Total = null;
			BigDecimal unallocTotal = null;
			boolean firstIteration = true;

			while(rsCustomer.next())
			{
				// The running balance is reset for each customer row because every customer gets
				// its own sledger_at call.
				currentCustDepot    = new Integer(rsCustomer.getInt("depot"));
				currentCustAccount  = rsCustomer.getString("cod");
				currentCustBalance  = new BigDecimal(0);
				
				ConnectDB.getConnection();
				
				// Debtors ledger as at the end of the period, optionally with reverse lodgements
		    	PreparedStatement sp0 = null;
		    	ResultSet rsTransaction = null;
		    	
		    	try
		    	{

					// Arguments are depot, customer code, the period-end date as a UK-format
					// string, and 1 or 0 for the reverse flag. Result columns are read by
					// position: 2 depot, 4 date, 6 type, 7 amount, 11 ref, 12 os, 15 description.
					sp0 = Helper.prepareSP("{call sledger_at(?,?,?,?)}");
					
					sp0.setInt   (1, currentCustDepot.intValue());
					sp0.setString(2, currentCustAccount);
					sp0.setString(3, Helper.formatUKDate(myDate));
					if (reverseFlag)
						sp0.setInt   (4, 1);
					else
						sp0.setInt(4, 0);
					
					rsTransaction = sp0.executeQuery();
					while(rsTransaction.next())
					{
						Object[] dataRow = new Object[23];
						// set datarow for this transaction
						dataRow[0]  = rsCustomer.getString("nam");
						dataRow[1]  = getTrimmedString(rsCustomer.getString("add1"));
						dataRow[2]  = getTrimmedString(rsCustomer.getString("add2"));
						dataRow[3]  = getTrimmedString(rsCustomer.getString("add3"));
						dataRow[4]  = getTrimmedString(rsCustomer.getString("add4"));
						dataRow[5]  = new Integer(rsCustomer.getInt("depot"));
						dataRow[6]  = rsCustomer.getString("cod");
						dataRow[7]  = rsTransaction.getString(4);
						dataRow[8]  = getTrimmedString(rsTransaction.getString(15));
						String depotRefStr = ""+rsTransaction.getInt(2);
						if(depotRefStr.length() == 1) depotRefStr = "0" + depotRefStr + "/";
						if(rsTransaction.getString(11) != null) depotRefStr += rsTransaction.getString(11);
						dataRow[9]   = depotRefStr;

						BigDecimal currentAmount = rsTransaction.getBigDecimal(7);
						// Skips only rows whose amount is exactly zero by value (signum, so 0.00
						// counts too) and whose clamped date period equals latestPeriod; a zero
						// row dated after latestPeriod is clamped into it and also skipped.
						if (excludeZeroTransactionsFromCurrentPeriod && currentAmount != null && currentAmount.signum() == 0
								&& getValidPeriod(rsTransaction.getDate(4)).equals(latestPeriod))
						{
							continue;
						}
						dataRow[10] = currentAmount;
						
						BigDecimal os = rsTransaction.getBigDecimal(12);
						// A null outstanding is treated as zero so the allocation and
						// running-balance arithmetic below can proceed.
						if(os == null)
						{
							os = new BigDecimal(0);
						}
						if (rsTransaction.getInt(6) < 10)
							dataRow[11] = currentAmount.subtract(os);
						else
						{
							// if the transaction is a credit then alloc is amt + os
							// ...and os needs to be negative
							dataRow[11] = currentAmount.add(os);
							os = os.negate();
						}
						dataRow[12] = os;
						currentCustBalance = currentCustBalance.add(os);
						dataRow[13] = currentCustBalance;
						// Here the Total column repeats the running balance, since the per-date
						// procedure result is the source of the balance.
						dataRow[14] = currentCustBalance;
						
						// update relevant aging bucket only if this is a debit transaction from sledger
						// period from transaction date
						Period period = getValidPeriod(rsTransaction.getDate(4));
						// outstanding
						BigDecimal queryOS = rsTransaction.getBigDecimal(12);

						if (rsTransaction.getInt(6) < 10)
						{
							// & examine 'os' amount according to which period it's in.
							if (period.equals(latestPeriod))
								dataRow[15] = queryOS;
							else if (period.equals(period1))
								dataRow[16] = queryOS;
							else if (period.equals(period2))
								dataRow[17] = queryOS;
							else if (period.equals(period3))
								dataRow[18] = queryOS;
							else if (period.equals(period4))
								dataRow[19] = queryOS;
							else
								dataRow[20] = queryOS;
						}
						// Only types above 10 fill Unalloc with the raw os; type 10 is treated as
						// a credit above yet gets zero here.
						if (rsTransaction.getInt(6) > 10)
							dataRow[21] = queryOS;
						else
							dataRow[21] = new BigDecimal(0);

						dataRow[22] = latestPeriod.getLastDayofMonth();
						
						// add row to table model
						transTable.addRow(dataRow);

						// Call 'stop' check.
						if (stopped)
						{
							return;
						}
					}
				}
		    	catch (SQLException e)
				{
					// The driver's vendor error code is put into the message text.
					throw new JDataRuntimeException("Error with sledger_at stored procedure (Error: " +  e.getErrorCode()  + ")");
				}
				finally
				{
					// The per-customer procedure resources are closed before moving on to the next
					// customer row.
					Helper.close(rsTransaction);
					Helper.close(sp0);
				}						
			}
			// Set the ok flag to pass out info that the run finished ok (i.e. wasn't stopped).
			ok = true;
		}
		catch (SQLException rsErr)
		{
			throw new JDataRuntimeException("Error generating report", rsErr);
		}
		finally
		{
			Helper.killResultSetandStatement(rsCustomer);
			Helper.close(psCustomer);
		}

		// Set the model on the jfreereport object.
		setTableModel(transTable);
	}	

	/**
	 * Only sets the flag; the running loop notices it at its next check.
	 */
	public void stop()
	{
		stopped = true;
	}
	/**
	 * False while a run is stopped, has failed, or has not yet completed.
	 */
	public boolean ok()
	{
		return ok;
	}
	
	/**
	 * Insertion order into the ListMap gives the column order, which both row builders index by
	 * position.
	 */
	private DCSTableModel createTransTable()
	{
		ListMap columnMap = new ListMap();

		columnMap.put("Customer Name", 		String.class);
		columnMap.put("Address1",			String.class);
		columnMap.put("Address2",			String.class);
		columnMap.put("Address3",			String.class);
		columnMap.put("Address4",			String.class);
		columnMap.put("Depot",				Integer.class);
		columnMap.put("Account",			String.class);
		columnMap.put("Date",   			String.class);
		columnMap.put("Transaction", 		String.class);
		columnMap.put("Reference", 			String.class);
		columnMap.put("Value", 				BigDecimal.class);
		columnMap.put("Allocated", 			BigDecimal.class);
		columnMap.put("OS", 				BigDecimal.class);
		columnMap.put("Balance", 			BigDecimal.class);
		columnMap.put("Total",              BigDecimal.class);
		columnMap.put("Current Period",		BigDecimal.class);
		columnMap.put("Period1",			BigDecimal.class);
		columnMap.put("Period2", 			BigDecimal.class);
		columnMap.put("Period3", 			BigDecimal.class);
		columnMap.put("Period4", 			BigDecimal.class);
		columnMap.put("Period5", 			BigDecimal.class);
		columnMap.put("Unalloc", 			BigDecimal.class);
		columnMap.put("LastDay", 			java.util.Date.class);

		return new DCSTableModel(columnMap);
	}
	
	/**
	 * Null passes through unchanged so missing address lines stay empty rather than failing.
	 */
	private String getTrimmedString(String str)
	{
		if(str == null)
			return null;
		return str.trim();
	}

	/**
	 * Binds every value as a string from startIndex upward and returns the next free position; an
	 * empty list returns startIndex unchanged.
	 */
	private static int setParameters(PreparedStatement ps, List params, int startIndex) throws SQLException
	{
		int index = startIndex;
		for (int i = 0; i < params.size(); i++)
		{
			ps.setString(index++, (String) params.get(i));
		}
		return index;
	}

	/**
	 * Accepts only a trimmed run of one or two of the characters < > = !, such as "<=" or "<>";
	 * anything else throws before the operator is put into SQL text.
	 */
	private static String checkOperator(String operator)
	{
		String op = operator.trim();
		if (!op.matches("[<>=!]{1,2}"))
			throw new IllegalArgumentException("Invalid comparison operator: " + operator);
		return op;
	}

	// clamps the period of the date into the range period5..latestPeriod
	private Period getValidPeriod(Date date)
	{
		// A date three months before latestPeriod stays period3, a future date becomes
		// latestPeriod, and one ten months back becomes period5.
		Period pd = new Period(date);
		
		if(pd.compareTo(latestPeriod) != -1)
			pd = latestPeriod;
		
		if(pd.compareTo(period5) != 1)
			pd = period5;
		
		return pd;
	}


	public static void main(String args[])
	{
		// Loads settings and opens a named connection, then builds and previews a statement for
		// one customer of depot 1.
		Configuration.create("config.ini");
		DBConnection.newConnection("samnew");

		rptStatement rpt = new rptStatement(1, "KJ 0001");
		System.out.println("table model generated");
		rpt.previewPDF();
	}

}
