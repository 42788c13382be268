/*
 * Builds the suspended accounts report: customers flagged suspend = 'Y', optionally limited to one
 * depot and to non-zero balances. For each customer it adds a row with the depot description, the
 * account and name, and the operator and date from that account's suspension records. The
 * constructor creates the columns first, then fills the rows, then hands the table to the report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class rptSuspended extends DCSReportJfree8
{
	/** The table that contains the details for this report
	 */
	private DCSTableModel transTable = new DCSTableModel();
	/**
	 * Reused for the customer query and then for each operator lookup, so it only holds the latest
	 * SQL text.
	 */
	private String sql;
	
	private final static String MS_SELECT_CSUSPEND = "rptSuspended.CSUSPEND";
	
	/**
	 * Registered once per class load. generateReport binds cod and depot for each customer.
	 */
	static
	{
		String staticsql = "select * from csuspend where cod = :cod "
			+ " and depot = :depot ";
		MappedStatement.registerMS(MS_SELECT_CSUSPEND, staticsql);
	}
		
	/**
	 * A depot of -1 means all depots. includeZeros false drops zero balances. Both arguments are
	 * compared with equals, so neither may be null.
	 */
	public rptSuspended(Integer depot, Boolean includeZeros)
	{	
		super();
		
		createColumns();
		setXMLFile();
		setReportAbbreviatedName();
		generateReport(depot, includeZeros);
		setTableModel(transTable);		
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#getReportName()
	 */
	public String getReportName() {
		return "Suspended Accounts Report";
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#setXMLFile()
	 */
	public void setXMLFile()
	{
		super.setXMLFile("SuspendedAC.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "SUSPAC";
	}
	
	/**
	 *	Creates the table model columns that will be used by this report.
	 */
	private void createColumns()
	{
	
		transTable.addColumn("Depot");
		transTable.addColumn("Account");
		transTable.addColumn("Suspended By");		
		transTable.addColumn("Suspended On");
		transTable.addColumn("Balance");							
	}
	
	public void generateReport(Integer depot, Boolean includeZeros)
	{
		ResultSet rsSuspend;
		ResultSet rsOperator;				
     				
		sql = "select depot, cod, nam, balance, account_type from cust ";
		sql += " where suspend = 'Y' ";
		
		// Any depot other than -1 is appended straight into the SQL text as a filter.
		if (!depot.equals(new Integer(-1)))
		{
			sql += " and depot = " + depot;
		}
		
		if (includeZeros.equals(new Boolean(false)))
		{
			sql += " and balance <> 0";
		}
		
		ResultSet rsCust = DCSUtils.getRecords(sql);
     	
		// One array serves every row. It is cleared at the start of each pass, so a customer with
		// no suspension record gets null operator and date instead of the previous customer's.
		Object[] transItem = new Object[5];

     	try {	     	
			while (rsCust.next())
			{
			
				for(int i = 0; i < 5; i++)
				{
					transItem[i] = null;
				}
										
				transItem[0] = rsCust.getShort("depot") + " " + Depot.getDescription(new Short(rsCust.getShort("depot")));
				String cash = " ";
				// Accounts of type C are prefixed with "*". Others get a space.
				if(rsCust.getString("account_type").equals("C"))
				{
					cash = "*";
				}
				String nam = "";
				
				try
				{
					// A customer that cannot be found shows "NOT FOUND" instead of failing the
					// report.
					nam = Customer.findbyLocationCust(rsCust.getShort("depot"), rsCust.getString("cod")).getNam();
				}
				catch (JDataNotFoundException n)
				{
					nam = "NOT FOUND";
				}
				
				transItem[1] = cash + rsCust.getString("cod") +  " " + nam;
									
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_CSUSPEND);
				ms.setString("cod", rsCust.getString("cod"));
				ms.setShort("depot", rsCust.getShort("depot"));
				rsSuspend = Helper.executeQuery(ms);
				
				// With several suspension records, the date and operator from the last one read
				// are the ones kept.
				while (rsSuspend.next())
				{		
					transItem[3] = new Date(rsSuspend.getDate("dat").getTime());

					sql = "select username from operator where cod = " + rsSuspend.getInt("operator");
					rsOperator = DCSUtils.getRecords(sql);
					
					while (rsOperator.next())
					{
						transItem[2] = rsOperator.getString("username");
					}
					DCSUtils.killResultSet(rsOperator);
				}
				DCSUtils.killResultSet(rsSuspend);
				
				// The balance comes from the cust row, stored as a Double.
				transItem[4] = new Double(rsCust.getDouble("balance"));			
										
		     		transTable.addRow(transItem);
		     	}
	     	}
	     	catch(SQLException rsErr){throw new RuntimeException("SQL", rsErr);} 
	     	finally
	     	{
	     		// Closes the customer result set together with its statement, whether or not an
	     		// error was thrown.
	     		Helper.killResultSetandStatement(rsCust);
	     	}
	}
}
