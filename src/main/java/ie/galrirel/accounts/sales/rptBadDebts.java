/*
 * Builds a bad-debt listing: badDebt reads the period headings, works out the current period and
 * the five months before it, then selects outstanding sledger items (typ below 10, os above zero)
 * for customers flagged bad_debt whose balance passes the requested comparison. generateReport
 * turns each item into a 20-column row, placing its amount in exactly one of six period columns.
 * The period and heading fields are shared state set in badDebt, so generateReport and
 * validatePeriod depend on badDebt having run first.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sales Ledger Report
 * Generates a listing of Bad Debt accounts.
 * Generates a newly structured DCSTableModel
 */
public class rptBadDebts extends DCSReportJfree8
{
   	/**
   	 * Each row has 20 slots, one per column added in createColumns; the array indices in
   	 * generateReport follow that column order.
   	 */
   	private DCSTableModel transTable = new DCSTableModel();
   	private String cpHeader;		// Current Period Header
   	private String p1Header;		// Period 1 Header
   	private String p2Header;		// Period 2 Header
   	private String p3Header;		// Period 3 Header
   	private String p4Header;		// Period 4 Header
   	private String p5Header;		// Period 5 Header
   	/**
   	 * Periods are held as "yyyy-mm" strings; per1 is one month before cper and per5 is five months
   	 * before.
   	 */
   	private String cper;			// Current Period
   	private String per1;			// period 1
   	private String per2;			// period 2
   	private String per3;			// period 3
   	private String per4;			// period 4
   	private String per5;			// period 5
   	
	/**
	 * No-arg Ctor
	 */
	public rptBadDebts()
	{
		super();
	   	createColumns();
	   	setXMLFile();
	   	setReportAbbreviatedName();			   	
	}

	/**
	 * @return String
	 */		   	
   	public String getReportName() 
   	{
   		return "Bad Debts Report";
   	}
   	
   	/**
   	 * Sets the name of the associated XML formatting file
   	 */
   	public void setXMLFile()
   	{
   		super.setXMLFile("BadDebt.xml");
   	}

   	/**
   	 * Sets the abbreviated name for this report. 
   	 * This name is used in the selection of printer tailorable settings.
   	 */
   	public void setReportAbbreviatedName()
   	{
   		abbreviation = "BADDEBT";
   	}
   	
   	/**
   	 * Sets up the column structure and associated headings of the data 
   	 */
	private void createColumns()
	{
		transTable.addColumn("Cash");
		transTable.addColumn("Depot");
		transTable.addColumn("Account");
		transTable.addColumn("Customer Name");
		transTable.addColumn("Total");
		transTable.addColumn("Current Period");
		transTable.addColumn("Current Period Desc");
		transTable.addColumn("Period1");
		transTable.addColumn("Period1 Desc");
		transTable.addColumn("Period2");
		transTable.addColumn("Period2 Desc");
		transTable.addColumn("Period3");
		transTable.addColumn("Period3 Desc");
		transTable.addColumn("Period4");
		transTable.addColumn("Period4 Desc");
		transTable.addColumn("Period5");
		transTable.addColumn("Period5 Desc");
		transTable.addColumn("Unalloc");
		transTable.addColumn("Last Payment");
		transTable.addColumn("Last Paid");
	}		   	   		

	/**
	 * @param balance double
	 * @param operator String
	 * @param acType String
	 */
	public void badDebt(double balance, String operator, String acType)
	{
		// If dparams returns several rows, the headings come from the last one; a SQL error here
		// is ignored and leaves the headings as they were.
		String sql = "SELECT * FROM dparams";
		ResultSet rs = DCSUtils.getRecords(sql);
		try
		{
			while ( rs.next() )
			{
				cpHeader = rs.getString("cur_desc").trim();
				p1Header = rs.getString("p1_desc").trim();
				p2Header = rs.getString("p2_desc").trim();
				p3Header = rs.getString("p3_desc").trim();
				p4Header = rs.getString("p4_desc").trim();
				p5Header = rs.getString("p5_desc").trim();
			}
		}
		catch(SQLException e)
		{

		}

		cper = DparamsDB.currentPeriod();
		// The year is taken from characters 0-3 and the month from character 5 on, so cper must
		// follow the "yyyy-mm" layout.
		int y = new Integer(cper.substring(0,4)).intValue();
		int m = new Integer(cper.substring(5)).intValue();
		
		per1 = getPeriod(y,m,1);
		per2 = getPeriod(y,m,2);
		per3 = getPeriod(y,m,3);
		per4 = getPeriod(y,m,4);
		per5 = getPeriod(y,m,5);

		// Only the listed operators get through, so the text placed in the WHERE clause is limited
		// to a known set; anything else, including null, throws IllegalArgumentException.
		String comparison = comparisonOperator(operator);

		sql = "SELECT cust.account_type, cust.depot, cust.cod, sledger.dat, cust.unallocated, cust.last_pay, cust.last_paid, cust.balance, sledger.period, sledger.os, sledger.typ FROM cust, sledger " +
					"WHERE cust.balance " + comparison + " " + balance + " ";

		// Any other acType value, such as null or empty, applies no account type filter.
		if ( "C".equals(acType) || "A".equals(acType))
			sql += "AND cust.account_type = \"" + acType + "\" ";
		
		sql +=
					" AND cust.bad_debt = 'Y' " +
					"AND cust.depot = sledger.depot " +
					"AND cust.cod = sledger.cod " +
					"and sledger.typ < 10 " +
					"AND sledger.os > 0.00 " +
					"ORDER BY cust.depot, cust.cod";

		rs = DCSUtils.getRecords(sql);
		generateReport(rs);
		setTableModel(transTable);
	}
	
	/**
	 * Returns the given SQL comparison operator, rejecting anything else.
	 * @param operator String
	 */
	private String comparisonOperator(String operator)
	{
		String op = operator == null ? "" : operator.trim();
		if (op.equals("=") || op.equals("<") || op.equals(">") || op.equals("<=")
				|| op.equals(">=") || op.equals("<>") || op.equals("!="))
			return op;
		throw new IllegalArgumentException("Invalid comparison operator: " + operator);
	}

	/**
	 * getPeriod returns a string in yyyy-mm format
	 * @param year int
	 * @param month int
	 * @param diff int
	 */
	private String getPeriod(int year, int month, int diff)
	{
		String y = "";
		String m = "";
                
		// diff is at most 5 and month at least 1, so mth never falls below -4; for example month 3
		// with diff 5 gives -2, which maps to "10" in the previous year.
		int mth = month - diff;

		if (mth < 1)
		{
			switch(mth)
			{
				case -4: { m = "8"; break; }
				case -3: { m = "9"; break; }
				case -2: { m = "10"; break; }
				case -1: { m = "11"; break; }
				case 0:	{ m = "12"; break; }
			}
			y = new Integer(year-1).toString();
		}
		else
		{
			m = new Integer(mth).toString();
			y = new Integer(year).toString();
		}
	
		// Single-digit months get a leading zero so "yyyy-mm" strings compare equal to cper and
		// sort the same way as numbers in validatePeriod.
		if ( m.length() == 1 ) m = "0" + m;
		
        return y + "-" + m;
	}

        
	/**
	 * Populates the table model with the bad debt transactions in the result set
	 */
  	private void generateReport(ResultSet rsTransaction)
	{
		// One array is reused for every row; the loop below resets each slot to null and the six
		// period amounts to zero before filling it in.
		Object[] transItem = new Object[20];

		try
		{
			int depot = 0;
			String next = "";
			
			while(rsTransaction.next())
			{
				for ( int i = 0; i < 20; i++)	transItem[i] = null;

				transItem[5] = new Double(0.00);
				transItem[7] = new Double(0.00);
				transItem[9] = new Double(0.00);
				transItem[11] = new Double(0.00);
				transItem[13] = new Double(0.00);
				transItem[15] = new Double(0.00);
				
				String cash = "";

				// Cash accounts, with account_type "C", are marked with "*" in the first column.
				if(rsTransaction.getString("account_type").equals("C"))
					cash = "*";

				transItem[0] = cash;
				transItem[1] = new Integer(rsTransaction.getInt("depot"));
				transItem[2] = rsTransaction.getString("cod").trim();
				
				String nam = "";	
				try 
				{
					nam = Customer.findbyLocationCust(rsTransaction.getShort("depot"), rsTransaction.getString("cod")).getNam();
				} 
				catch (JDataNotFoundException e) 
				{
					// A customer missing from the lookup still gets a row, with "NOT FOUND" as its
					// name.
					nam = "NOT FOUND";
				}
				transItem[3] = nam;

				transItem[6] = cpHeader;
				transItem[8] = p1Header;
				transItem[10] = p2Header;
				transItem[12] = p3Header;
				transItem[14] = p4Header;
				transItem[16] = p5Header;

				// Rows arrive ordered by depot then cod, so consecutive rows with the same cod
				// belong to one customer; only the first row carries the total, unallocated and
				// last-payment values, and later rows carry zero so those figures are not counted
				// twice.
				if ( next.equals(rsTransaction.getString("cod")) )
				{
					transItem[4] = new Double(0.00);
					transItem[17] = new Double(0.00);
					transItem[18] = new Double(0.00);
				}
				else
				{
					transItem[4] = new Double(rsTransaction.getDouble("balance"));
				    transItem[17] = new Double(rsTransaction.getDouble("unallocated"));
					transItem[18] = new Double(rsTransaction.getDouble("last_pay"));
				}

				transItem[19] = rsTransaction.getString("last_paid");			

				String period = rsTransaction.getString("period").trim();
				period = DCSUtils.datetimeYearToMonth(period);
				period = validatePeriod(period);

				Double amount = new Double(0.00);

    			// Types above 10 are shown as negative amounts; other types use the outstanding
    			// value as is.
    			if ( rsTransaction.getInt("typ") > 10)
					amount = new Double(0.00 - rsTransaction.getDouble("os"));
				else
					amount = new Double(rsTransaction.getDouble("os"));
				
				// validatePeriod has already clamped the period, so anything older than per4 falls
				// into the last branch and lands in the Period5 column.
				if ( period.equals(cper) )
					transItem[5] = amount;
				else if ( period.equals(per1) )
					transItem[7] = amount;
				else if ( period.equals(per2) )
					transItem[9] = amount;
				else if ( period.equals(per3) )
					transItem[11] = amount;
				else if ( period.equals(per4) )
					transItem[13] = amount;
				else
					transItem[15] = amount;

				transTable.addRow(transItem);
				next = rsTransaction.getString("cod");
			}
		}
		catch(SQLException rsErr)
		{

		}
	}

	private String validatePeriod(String pd)
	{
		// pd is expected as "yyyy-mm", the same layout as cper and per5.
		String y = pd.substring(0, 4);
		String m = pd.substring(5);
		
		String y1 = cper.substring(0, 4);
		String m1 = cper.substring(5);

		String y2 = per5.substring(0, 4);
		String m2 = per5.substring(5);
		
		// Joining the year and the two-digit month gives a number that sorts in calendar order,
		// for example month 11 of one year is lower than month 01 of the next.
		int temp = new Integer(y+m).intValue();
		int temp1 = new Integer(y1+m1).intValue();
		int temp2 = new Integer(y2+m2).intValue();
		
		// Periods at or after the current period are reported as current, and periods at or before
		// per5 as per5, so every item lands in one of the six columns.
		if ( temp >= temp1 )
			pd = cper;

		if ( temp <= temp2 )
			pd = per5;
		
		return pd;
	}
}
