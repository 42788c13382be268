/*
 * Builds the rows of a customer statement report into a 23-column table model and passes it to the
 * inherited report machinery through setTableModel. Every constructor runs commonInit, which sets
 * the XML layout, creates the table, and sets latestPeriod plus the five months before it. One
 * generateReport reads open items, latest-period items and latest-period allocations from a single
 * UNION query. The other lists customers and calls the sledger_at stored procedure for each one to
 * get items as at a period end. Both compute signed outstanding amounts, a running balance per
 * account and an aging bucket per row, and stop() can halt them between rows.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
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
import java.util.Date;
import java.util.GregorianCalendar;

public class rptStatement extends DCSReportJfree8
{
	/**
	 * Shared by both generateReport methods. Rows are only appended, never cleared, so a second
	 * run on the same instance adds to the first run's rows. Its column order fixes the dataRow
	 * indices.
	 */
	private DCSTableModel transTable;
	
	/** JFreeReport function for printing a running total */
	private ItemSumReminderFunction itemsumReminder = null;
	/** JFreeReport function for reprinting the current month total at the bottom of each page */
	private LastGroupValueFunction lastGroupValue = null;
	/** The latest period */
	private Period latestPeriod;
	/**
	 * The five months before latestPeriod: period1 is one month back and period5 is five back.
	 * They select aging columns 16 to 20, and period5 is also the lower clamp in getValidPeriod.
	 */
	private Period period1;
	private Period period2;
	private Period period3;
	private Period period4;
	private Period period5;	
	
	/**
	 * Set by stop(). The loops check it after the query and after each added row, and return
	 * early, leaving ok false and the table model unset.
	 */
	private boolean stopped = false;
	/**
	 * Becomes true only when a generateReport loop runs to its end without an SQL error.
	 */
	private boolean ok = false;
	
	/** Create new instance with no query */
	public rptStatement()
	{
		// Periods come from the current period, and no data is loaded until a generateReport
		// method is called.
		commonInit();
	}
	
	/** Create new instance with query run to get the data */
	public rptStatement(int depot, String code)
	{
		commonInit();
		// Single-account statement: equal from and to codes produce an equality filter, and no
		// type, zero-balance or amount filter applies.
		generateReport(depot, code, code, null, null, null, false);
	}

	public rptStatement(int depot, String code, Period aPeriod, boolean reverseFlag)
	{
		// commonInit sets the periods from the current period first. The setupPeriods call that
		// follows replaces them with aPeriod, so aging in the as-at report is relative to aPeriod.
		commonInit();		
		// setup the period globals
		setupPeriods(aPeriod);		

		generateReport(depot, code, code, null, null, null, false, aPeriod, reverseFlag);
	}
	
/////////////////////////////////////////////////////
//    Internal Methods
////////////////////////////////////////////////////	
	
	/** Initialse method called from one of the constructors */
	private void commonInit()
	{
		// Set so an instance of this class is not treated as an internal report.
		setInternal(false);
		addProperty("Sequence", "1");
		super.setXMLFile("/ie/galrirel/accounts/sales/Statement.xml");
		abbreviation = "SLSTATEMT";
		// The table must exist before either generateReport appends rows.
		transTable = createTransTable();
		// setup the period globals : Note this is done twice which is not a big issue but not elergent either
		setupPeriods(DparamsDB.getCurrentPeriod());	
	}
	
	/** Setup the instance variables for the latest period and the five periods before it. */
	private void setupPeriods(Period initialPeriod)
	{
		latestPeriod = initialPeriod;	
		// Each period is derived from initialPeriod rather than chained, e.g. period3 is three
		// months before latestPeriod.
		period1 = initialPeriod.subtractMonths(1);
		period2 = initialPeriod.subtractMonths(2);
		period3 = initialPeriod.subtractMonths(3);
		period4 = initialPeriod.subtractMonths(4);
		period5 = initialPeriod.subtractMonths(5);			
	}

/////////////////////////////////////////////////////
//    DCSReport Interface
////////////////////////////////////////////////////

	public String getReportName()
	{
		return "Statement";
	}

	/**
	 * Generates the report for the given depot & range of accounts.
	 */
	public void generateReport(int depot, String fromCode, String toCode, String operator, String acType, BigDecimal amount, boolean excludeZero)
	{
		// First part of the UNION: every item of the depot's customers that still has an
		// outstanding amount, in any period. Column 1 is cod and column 9 is dat, which the ORDER
		// BY refers to by position.
		String sql = "SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period "
				   + "FROM cust, sledger "
				   + "WHERE cust.depot = " + depot + " "
				   + "AND cust.cod = sledger.cod "
				   + "AND cust.depot = sledger.depot "				   
				   + "AND sledger.os <> 0 ";

		// Second part adds every item posted in latestPeriod, including fully settled ones.
		// Because it is a UNION, an identical row found by more than one part appears once.
		String sql2 = "UNION SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period "
					+ "FROM cust, sledger "
					+ "WHERE cust.depot = " + depot + " "
					+ "AND cust.cod = sledger.cod "
					+ "AND cust.depot = sledger.depot "	
		 			+ "AND sledger.period = \"" + latestPeriod + "\" ";
		
		// Need Allocations for this period.
		String sql3 = " UNION"
					+ " select cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance, sledger.dat AS dat, description, sledger.ref, amount, os, unallocated, typ, sledger.period AS period "
					+ " FROM cust, sledger "
					+ " WHERE cust.depot = " + depot
					+ " AND cust.cod   = sledger.cod"
					+ " AND cust.depot = sledger.depot "
					+ " AND sledger.ser in"
					+ " (select ee FROM sallocee, sallocper"
					+ " WHERE sallocee.allocation = sallocper.allocation"
					+ " AND sallocper.period = \"" + latestPeriod + "\""
					+ " AND sallocper.acdepot = cust.depot"
					+ " AND sallocper.cust    = cust.cod)";				
		
		
		// The same filters go on all three parts, because each SELECT in a UNION has its own
		// WHERE. For sql3 they follow the closing bracket of the subquery, so they filter the
		// outer select. Equal codes give an equality test, two codes a BETWEEN range, one code an
		// open-ended bound, and no codes no account filter.
		if (fromCode != null && toCode != null)
		{
			if (fromCode.equals(toCode))
			{
				sql = sql + " AND cust.cod = '" + HelperText.dbSafe(toCode) + "'";
				sql2 = sql2 + " AND cust.cod = '" + HelperText.dbSafe(toCode) + "'";
				sql3 = sql3 + " AND cust.cod = '" + HelperText.dbSafe(toCode) + "'";
			}
			else
			{
				sql = sql + " AND cust.cod between '" + HelperText.dbSafe(fromCode) + "' and '" + HelperText.dbSafe(toCode) + "' ";
				sql2 = sql2 + " AND cust.cod between '" + HelperText.dbSafe(fromCode) + "' and '" + HelperText.dbSafe(toCode) + "' ";
				sql3 = sql3 + " AND cust.cod between '" + HelperText.dbSafe(fromCode) + "' and '" + HelperText.dbSafe(toCode) + "' ";				
			}
		}
		else if (toCode != null)
		{
			sql = sql + " AND cust.cod <= '" + HelperText.dbSafe(toCode) + "'";
			sql2 = sql2 + " AND cust.cod <= '" + HelperText.dbSafe(toCode) + "'";
			sql3 = sql3 + " AND cust.cod <= '" + HelperText.dbSafe(toCode) + "'";			
		}
		else if (fromCode != null)
		{
			sql = sql + " AND cust.cod >= '" + HelperText.dbSafe(fromCode) + "'";
			sql2 = sql2 + " AND cust.cod >= '" + HelperText.dbSafe(fromCode) + "'";
			sql3 = sql3 + " AND cust.cod >= '" + HelperText.dbSafe(fromCode) + "'";			
		}

		if (acType != null)
		{
			sql = sql + " AND cust.account_type = '" + HelperText.dbSafe(acType) + "' ";
			sql2 = sql2 + " AND cust.account_type = '" + HelperText.dbSafe(acType) + "' ";
			sql3 = sql3 + " AND cust.account_type = '" + HelperText.dbSafe(acType) + "' ";			
		}

		if (excludeZero)
		{
			sql = sql + " AND cust.balance <> 0 ";
			sql2 = sql2 + " AND cust.balance <> 0 ";
			sql3 = sql3 + " AND cust.balance <> 0 ";
		}

		if (amount != null && operator != null)
		{
			// Only listed operators pass; anything else throws IllegalArgumentException before any
			// query runs. The amount is inserted in BigDecimal's string form.
			String op = comparisonOperator(operator);
			sql = sql + " and cust.balance " + op + " " + amount + " ";
			sql2 = sql2 + " and cust.balance " + op + " " + amount + " ";
			sql3 = sql3 + " and cust.balance " + op + " " + amount + " ";			
		}
		
		sql = sql + sql2 + sql3;
		// Sorts the combined rows by account code, then date. The control break below relies on
		// this to keep each account's rows together and the running balance in date order.
		sql = sql + "ORDER BY 1, 9";

		ResultSet rsTransaction = null;
		try
		{
			rsTransaction = Helper.executeQuery(sql);

			// Stopped while the query ran: return without filling the table. The finally block
			// still releases the result set.
			if (stopped)
			{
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

			boolean firstIteration = true; // control instances on the first iteration.
			// Go through main indexed by customer code
			while (rsTransaction.next())
			{
				Object[] dataRow = new Object[23];

				// Control Break for account code, ie first record of the account
				if (firstIteration || !rsTransaction.getString("cod").equals(currentCustAccount))
				{
					// Control break: on the first row or a new account code, the running balance
					// restarts at zero.
					currentCustBalance = new BigDecimal("0");
					currentCustAccount = rsTransaction.getString("cod");
					currentPeriodTotal = new BigDecimal("0");
					period1Total = new BigDecimal("0");
					period2Total = new BigDecimal("0");
					period3Total = new BigDecimal("0");
					period4Total = new BigDecimal("0");
					period5Total = new BigDecimal("0");
					unallocTotal = new BigDecimal("0");
					firstIteration = false;
				}

				dataRow[0] = rsTransaction.getString("nam");
				dataRow[1] = getTrimmedString(rsTransaction.getString("add1"));
				dataRow[2] = getTrimmedString(rsTransaction.getString("add2"));
				dataRow[3] = getTrimmedString(rsTransaction.getString("add3"));
				dataRow[4] = getTrimmedString(rsTransaction.getString("add4"));
				dataRow[5] = new Integer(rsTransaction.getInt("depot"));
				dataRow[6] = rsTransaction.getString("cod");
				dataRow[7] = rsTransaction.getString("dat");
				dataRow[8] = getTrimmedString(rsTransaction.getString("description"));
				// Reference is the depot zero-padded to two digits plus '/', then the item ref,
				// e.g. depot 3 and ref INV100 give 03/INV100. A depot of two or more digits is
				// used as it is, with no separator.
				String depotRefStr = "" + rsTransaction.getInt("depot");
				if (depotRefStr.length() == 1)
				{
					depotRefStr = "0" + depotRefStr + "/";
				}
				if(rsTransaction.getString("ref") != null)
				{
					depotRefStr = depotRefStr + rsTransaction.getString("ref");
				}
				dataRow[9] = depotRefStr;
				
				BigDecimal currentAmount = rsTransaction.getBigDecimal("amount"); 
				dataRow[10] = currentAmount;
				BigDecimal os = rsTransaction.getBigDecimal("os");
				// Types below 10 keep os as it is and show amount minus os as allocated, e.g.
				// amount 100 and os 30 give allocated 70 and OS 30. Other types show amount plus
				// os and negate os, e.g. amount 100 and os 30 give allocated 130 and OS -30.
				if(rsTransaction.getInt("typ") < 10)
				{
					dataRow[11] = currentAmount.subtract(os);
				}
				else
				{
					dataRow[11] = currentAmount.add(os);
					os = os.negate();
				}
				
				dataRow[12] = os;						
				// The running balance accumulates the signed OS, so the last row of an account
				// shows its total outstanding.
				currentCustBalance = currentCustBalance.add(os);
												
				dataRow[13] = currentCustBalance;
				
				
				// Column 14 is the customer's stored balance; the as-at report repeats the running
				// balance here instead.
				dataRow[14] = rsTransaction.getBigDecimal("balance");			

				// The period is clamped into the range period5 to latestPeriod, so every row maps
				// to one of the six aging columns.
				Period period = getValidPeriod(rsTransaction.getDate("dat"));	
				
				// Aging uses the unsigned os, read again, and only for types below 10; other types
				// leave columns 15 to 20 empty. E.g. an item two months before latestPeriod goes
				// to Period2 (column 17), and one eight months back is clamped to period5 and
				// lands in Period5 (column 20).
				BigDecimal queryOS = rsTransaction.getBigDecimal("os"); 
				{
					if(rsTransaction.getInt("typ") < 10)
					{
						if (period.equals(latestPeriod))
						{
							dataRow[15] = queryOS;
						}
						else if (period.equals(period1))
						{
							dataRow[16] = queryOS;
						}
						else if (period.equals(period2))
						{
							dataRow[17] = queryOS;
						}
						else if (period.equals(period3))
						{
							dataRow[18] = queryOS;
						}
						else if (period.equals(period4))
						{
							dataRow[19] = queryOS;
						}
						else 
						{
							dataRow[20] = queryOS;
						}
					}
				}					
				dataRow[21] = rsTransaction.getBigDecimal("unallocated");		
				// LastDay is the last day of latestPeriod, the same on every row.
				dataRow[22] = latestPeriod.getLastDayofMonth();

				transTable.addRow(dataRow);
								
				if (stopped)
				{
					return;
				}
			}

			ok = true;
		}
		catch (SQLException rsErr)
		{
			// SQL errors become the unchecked JDataRuntimeException, so setTableModel is skipped
			// and ok stays false.
			throw new JDataRuntimeException("Error generating report", rsErr);
		}
		finally
		{
			// Runs on every exit, including the early returns after stop().
			Helper.killResultSetandStatement(rsTransaction);
		}

		// Reached only on success; an early return after stop() skips it.
		setTableModel(transTable);		
	}
	
	/**
	 * Generates the report for the given depot & range of accounts as at the end of the given period.
	 */
	public void generateReport(int depot, String fromCode, String toCode, String operator, String acType, BigDecimal amount, boolean excludeZero, Period aPeriod, boolean reverseFlag)
	{
		// Last day of the given period
		Date myDate = aPeriod.addMonths(1).getDate();
		// Stepping one month forward and then back one day lets the calendar handle month lengths
		// and year ends.
		java.util.GregorianCalendar gdate = new java.util.GregorianCalendar();
		gdate.setTime( myDate );
		gdate.add(java.util.Calendar.DAY_OF_MONTH, -1);
		myDate = gdate.getTime();
		
		// A trailing asterisk on the Period property marks a run made with the reverse flag.
		if(reverseFlag)
		{
			addProperty("Period", aPeriod.toString() + " *");
		}
		else
		{
			addProperty("Period", aPeriod.toString());
		}
		
		// Company details become report properties only when a company record is found; otherwise
		// those properties are not set here.
		Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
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
		
		// Lists customers only. The condition 'where 1 = 1' lets every filter begin with AND. The
		// rows are sorted by depot, then code, which sets the order of the statements.
		String sql = "SELECT cust.depot AS depot, cust.cod AS cod, nam, add1, add2, add3, add4 "
				   + "FROM cust where 1 = 1 ";  
				   
		if (fromCode != null && toCode != null)
		{
			if (fromCode.equals(toCode))
			{
				sql = sql + " AND cust.cod = '" + HelperText.dbSafe(toCode) + "' ";
			}
			else
			{
				sql = sql + " AND cust.cod between '" + HelperText.dbSafe(fromCode) + "' and '" + HelperText.dbSafe(toCode) + "' ";
			}
		}
		else if (toCode != null)
		{
			sql = sql + " AND cust.cod <= '" + HelperText.dbSafe(toCode) + "' ";
		}
		else if (fromCode != null)
		{
			sql = sql + " AND cust.cod >= '" + HelperText.dbSafe(fromCode) + "' ";
		}

		if (acType != null)
		{
			sql = sql + " AND cust.account_type = '" + HelperText.dbSafe(acType) + "' ";
		}
		
		sql = sql + " ORDER BY 1, 2";
		
		ResultSet rsCustomer = null;
		try
		{
			rsCustomer = Helper.executeQuery(sql);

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
			
			boolean firstIteration = true; // control instances on the first iteration.
			// Go through main indexed by customer code
			while (rsCustomer.next())
			{
			    // The running balance restarts for each customer. No control break is needed
			    // because each customer gets its own procedure call.
			    currentCustDepot = new Integer(rsCustomer.getInt("depot"));
			    currentCustAccount = rsCustomer.getString("cod");
				currentCustBalance =  new BigDecimal(0);
			
				
				ConnectDB.getConnection();
				PreparedStatement obj_Statement = null;
				ResultSet rsTransaction = null;
				
				try
				{
					// sledger_at takes the depot, the account, the as-at date and 1 or 0 for the
					// reverse flag. Its rows are read below by position: 2 depot, 4 date, 6 type,
					// 7 amount, 11 ref, 12 os, 15 description.
					obj_Statement = Helper.prepareSP("{call sledger_at(?,?,?,?)}");
    				obj_Statement.setInt(1, currentCustDepot.intValue());
    				obj_Statement.setString(2, currentCustAccount);
    				obj_Statement.setDate(3, new java.sql.Date(myDate.getTime()));
    				// fourth parameter is the reverse flag
    				if(reverseFlag) { obj_Statement.setInt(4, 1); }
    				else { obj_Statement.setInt(4, 0); }    							
    				rsTransaction = obj_Statement.executeQuery();				            

				    while (rsTransaction.next())
					{
						Object[] dataRow = new Object[23];

						// Customer fields come from the outer result set, which stays on this
						// customer while the procedure's rows are read.
						dataRow[0] = rsCustomer.getString("nam");
						dataRow[1] = getTrimmedString(rsCustomer.getString("add1"));
						dataRow[2] = getTrimmedString(rsCustomer.getString("add2"));
						dataRow[3] = getTrimmedString(rsCustomer.getString("add3"));
						dataRow[4] = getTrimmedString(rsCustomer.getString("add4"));
						dataRow[5] = new Integer(rsCustomer.getInt("depot"));
						dataRow[6] = rsCustomer.getString("cod");
						dataRow[7] = rsTransaction.getString(4); // dat
						dataRow[8] = getTrimmedString(rsTransaction.getString(15)); 
						String depotRefStr = "" + rsTransaction.getInt(2);
						if (depotRefStr.length() == 1)
						{
							depotRefStr = "0" + depotRefStr + "/";
						}
						if(rsTransaction.getString(11) != null)
						{
							depotRefStr = depotRefStr + rsTransaction.getString(11);
						}
						dataRow[9] = depotRefStr;						
						BigDecimal currentAmount = rsTransaction.getBigDecimal(7); 
						dataRow[10] = currentAmount;
						BigDecimal os = rsTransaction.getBigDecimal(12);
						// A null os counts as zero for the allocated, OS and running balance
						// columns.
						if(os == null) { os = new BigDecimal(0); }
						if(rsTransaction.getInt(6) < 10)
						{
							dataRow[11] = currentAmount.subtract(os);
						}
						else
						{
							dataRow[11] = currentAmount.add(os);
							os = os.negate();
						}
						
						dataRow[12] = os;						
						currentCustBalance = currentCustBalance.add(os);
														
						dataRow[13] = currentCustBalance;
						
						
						// Total repeats the running balance, so the last row of an account holds
						// its balance as at myDate.
						dataRow[14] = currentCustBalance;
	
						Period period = getValidPeriod(rsTransaction.getDate(4));	
						
						// os is read again here without the zero default, so an aging column can
						// hold null.
						BigDecimal queryOS = rsTransaction.getBigDecimal(12); // os
						{
							if(rsTransaction.getInt(6) < 10)  // typ
							{
								if (period.equals(latestPeriod))
								{
									dataRow[15] = queryOS;
								}
								else if (period.equals(period1))
								{
									dataRow[16] = queryOS;
								}
								else if (period.equals(period2))
								{
									dataRow[17] = queryOS;
								}
								else if (period.equals(period3))
								{
									dataRow[18] = queryOS;
								}
								else if (period.equals(period4))
								{
									dataRow[19] = queryOS;
								}
								else 
								{
									dataRow[20] = queryOS;
								}
							}
						}					
						// Unalloc gets the raw os only for types above 10; types up to and
						// including 10 get zero.
						if(rsTransaction.getInt(6) > 10)  //typ
						{
							dataRow[21] = queryOS;
						}
						else
						{
							dataRow[21] = new BigDecimal(0);
						}
						dataRow[22] = latestPeriod.getLastDayofMonth();
			
						transTable.addRow(dataRow);
										
						if (stopped)
						{
							return;
						}
					}	
				}
				catch (SQLException e)
				{
	                // Wraps the SQL error with a readable form of the procedure call for the
	                // customer that failed.
	                String em = "{call sledger_at(" + currentCustDepot.intValue() + "," + currentCustAccount + "," + Helper.UK_FORMAT2.format(myDate) + ",1)}";
	                throw new JDataRuntimeException(em, e);
				}
				finally
				{
				    // Closes this customer's procedure result set and statement before the next
				    // customer, also after a stop or an error.
				    Helper.close(rsTransaction);
    				Helper.close(obj_Statement);
				}							
			}

			ok = true;
		}
		catch (SQLException rsErr)
		{
			throw new JDataRuntimeException("Error generating report", rsErr);
		}
		finally
		{
			Helper.killResultSetandStatement(rsCustomer);
		}

		// Reached only when every customer was processed without a stop or an SQL error.
		setTableModel(transTable);
		
	}	
		
	
	/**
	 * Stops report from running.
	 * The next iteration of the report generation loop will
	 * stop the process.
	 */
	public void stop()
	{
		// Takes effect at the next check in a running loop; a query already executing runs to
		// completion first.
		stopped = true;
	}

	/**
	 * Returns true if the report ended OK.
	 */
	public boolean ok()
	{
		return ok;
	}

	/////////////////////////////////////////////////////
	// Helper Methods
	/////////////////////////////////////////////////////

	/**
	 * Returns the table model for transaction detail rows.
	 */
	private DCSTableModel createTransTable()
	{

		// Column order defines the dataRow indices 0 to 22 used by both generateReport methods.
		// Adding or moving a column means changing the array size and the indices there too.
		ListMap columnMap = new ListMap();
		columnMap.put("Customer Name", String.class);
		columnMap.put("Address1", String.class);
		columnMap.put("Address2", String.class);
		columnMap.put("Address3", String.class);
		columnMap.put("Address4", String.class);
		columnMap.put("Depot", Integer.class);
		columnMap.put("Account", String.class);
		columnMap.put("Date", String.class);
		columnMap.put("Transaction", String.class);
		columnMap.put("Reference", String.class);
		columnMap.put("Value", BigDecimal.class);		
		columnMap.put("Allocated", BigDecimal.class);
		columnMap.put("OS", BigDecimal.class);
		columnMap.put("Balance", BigDecimal.class);
		columnMap.put("Total", BigDecimal.class);
		columnMap.put("Current Period", BigDecimal.class);
		columnMap.put("Period1", BigDecimal.class);
		columnMap.put("Period2", BigDecimal.class);
		columnMap.put("Period3", BigDecimal.class);
		columnMap.put("Period4", BigDecimal.class);
		columnMap.put("Period5", BigDecimal.class);
		columnMap.put("Unalloc", BigDecimal.class);
		columnMap.put("LastDay", Date.class);		

		return new DCSTableModel(columnMap);
	}

	/** Returns the given SQL comparison operator, trimmed, if it is one of the standard comparison operators. */
	private static String comparisonOperator(String operator)
	{
		// Trimmed before matching, e.g. ' >= ' returns '>='. Any other text, such as 'LIKE',
		// throws, so only these seven operators reach the SQL.
		String op = operator.trim();
		if (op.equals("=") || op.equals("<") || op.equals(">") || op.equals("<=")
				|| op.equals(">=") || op.equals("<>") || op.equals("!="))
		{
			return op;
		}
		throw new IllegalArgumentException("Invalid comparison operator: " + operator);
	}

	/** Returns the trimmed string, or null if the string is null. */
	private String getTrimmedString(String str)
	{
		if (str == null)
		{
			return null;
		}
		return str.trim();
	}
	
	/** 
	 * Creates a Period based on provided Date. If the period is not older than the latest
	 * period then the latest period is used, if it is not newer than 5 periods back then
	 * that period is used, else returns the date's period.
	 */
	private Period getValidPeriod(Date date)
	{
		// Relies on compareTo returning exactly -1 or 1. A period not earlier than latestPeriod
		// becomes latestPeriod, and then one not later than period5 becomes period5. E.g. a date
		// in the month after latestPeriod gives latestPeriod, and one six months before it gives
		// period5.
		Period pd = new Period(date);
		if(pd.compareTo(latestPeriod) != -1) 
		{	
			pd = latestPeriod;

		}
		if(pd.compareTo(period5) != 1) 
		{ 
			pd = period5; 		
		}
		return pd;
	}	
}
