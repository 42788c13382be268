package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* <CODE>rptSalesControl</CODE> Generates a sales ledger control report of transaction totals by type
* Data is output in format - Transaction, Transaction Count, Total, Depot, Period, Account Type, Typ
* There are 3 options - Account Customers Only,  Cash Customers Only,  All Customers
* The report uses these options in its query.
*/


public class rptSalesControl extends DCSReportJfree8
{
	//Variables
	private DCSTableModel dcsTable;	
	private DCSTableModel csvTable;		
	private double amtTotal;				
	private int totCount;
	/**
	 * This flag is static, so t_trans is created once for all instances. Later runs only clear and
	 * refill it.
	 */
	private static boolean tempTableCreated = false;
	Connection obj_Connection = null;
	/**
	 * This holds the period comparison that CtrlAccount sets. createTemp and generateReport read
	 * it, so CtrlAccount must set it before either runs.
	 */
	private String compStr = "=";
	

	/*
	*Constructor 
	*/
	public rptSalesControl()
	{
		super();	
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
	
	}
	
	
	/***********************************************
	* Creates the table for displaying on the report 
	***********************************************/
	private void createTable()
	{
		String[] headers =  {"Transaction", "Transaction Count", "Total", "Depot", "Period","Account Type","Typ"};  //set the columns of the table
		Class[] dTypes = {String.class, Integer.class, Double.class, String.class, String.class,String.class, Integer.class}; 

		dcsTable = new DCSTableModel(headers, dTypes);
		
		return; 
	}


	/*********************************************
	* This is query that retrieves the data from-
	* the sledger table for the selected -period-
	* requested 	
	*********************************************/
	//Parameters: depot (-1 for all), period, account type (B, A or C) and whether only the period itself is included
	public void CtrlAccount(int depot, Period period, String AcType, boolean restricted)
	{
		// When restricted, only the given period is included. Otherwise the given period and every
		// later one are included.
		if (restricted)
		{
			compStr = "="; 
		}
		else
		{
			compStr = ">=";
		}
		
		String sql = "";
	
		// The table is rebuilt on every call so rows from an earlier run do not carry over.
		dcsTable = null;	//Table is initialised		
		createTable();		//Columns for table created
		
		// "B" (all customers) reads sledger directly. "A" and "C" read t_trans, which has the
		// account type attached to each row.
		if (AcType == "B")
		{
			if (depot > -1)
			{
				sql = 	"SELECT sledger.typ, trans.description AS desc, SUM(sledger.amount) as amt, count(*) AS txcount " +
					"FROM sledger, trans " +
					"WHERE depot = " + depot + " " +
					"AND typ = trans.cod " +
					"AND sledger.cod is not null " + 
					"AND sledger.period " +  compStr + " '" + period.dbformat() + "' " +
					"GROUP BY typ, trans.description " +
					"ORDER BY typ";
			}
			else
			{
					sql = 	"SELECT sledger.typ, trans.description AS desc, SUM(sledger.amount) as amt, count(*) as txcount " +
						"FROM sledger, trans " +
						"WHERE sledger.typ = trans.cod " + 
						"AND sledger.depot is not null " +
						"AND sledger.cod is not null AND sledger.period " + compStr + " '" + period.dbformat() + "' " + 
						"GROUP BY sledger.typ, trans.description " +
						"ORDER BY sledger.typ";
			}
		}
		else
		{
			// t_trans must be refilled before the queries below run, because they only read what
			// createTemp inserted.
			createTemp(AcType, period);
			if (AcType == "C")
			{
				if (depot > -1)
				{
					
					// Each t_trans row has a tcount of 1, so sum(tcount) is the number of ledger
					// transactions.
					sql = 	"SELECT typ, trans.description AS desc, SUM(amount) AS amt, sum(tcount) AS txcount " + 
						"FROM t_trans, trans " + 
						"WHERE t_trans.typ = trans.cod AND t_trans.depot = " + depot + " "+
						"AND t_trans.actype = 'C' " +
						"Group by typ, trans.description  " +
						"ORDER BY t_trans.typ";
	
				}
				else
				{
					sql = 	"SELECT typ, trans.description AS desc, sum(amount) AS amt, sum(tcount) AS txcount " +
						"FROM t_trans, trans " +
						"WHERE t_trans.typ = trans.cod AND t_trans.actype = 'C' " +
						"GROUP BY typ, trans.description " +
						"ORDER BY t_trans.typ";
				}
			}
			else
			{
				if (depot > -1)
				{
					sql = 	"SELECT typ, trans.description AS desc, sum(amount) AS amt, sum(tcount) AS txcount "  + 
						"FROM t_trans, trans " + 
						"WHERE t_trans.typ = trans.cod AND t_trans.depot = " + depot + " "+
						"AND t_trans.actype = 'A' " + 
						"GROUP BY typ, trans.description " +
						"ORDER BY t_trans.typ";
					
				}
				else 
				{
					sql = 	"SELECT typ, trans.description AS desc, sum(amount) AS amt," +
						"sum(tcount) AS txcount " +
						"FROM t_trans, trans " +
						"WHERE t_trans.typ = trans.cod AND t_trans.actype = 'A' " +
						"GROUP BY typ, trans.description " +
						"ORDER BY  t_trans.typ";
				} 
			} 
		}
		
		generateReport(sql, depot, AcType, period); //final report is generated from here
	}

	/*
	Creates a temp table that allows the distinction to be made 
	between what is an account customer and who is a cash customer
	*/
	public void createTemp(String AcType, Period thePeriod)
	{
		String sql ="";
		String runSql = "";
		
		if (!tempTableCreated)
		{
			//CREATE THE TEMP TABLE
			sql = "CREATE TEMP TABLE t_trans  (depot integer, typ smallint, amount numeric(16,2), actype char(1), tcount integer) ";
			DCSUtils.executeStatement(sql);
			tempTableCreated = true;
		}
			
		
		// All rows are cleared on each run, so t_trans holds only the current period selection.
		Helper.executeUpdate("delete from t_trans where 1 = 1 ");
	
		// The outer join keeps ledger rows that have no customer record. The constant 1 becomes
		// the row's tcount.
		sql = "select SL.depot, SL.cod, SL.typ, SL.amount, 1, C.account_type  from sledger SL LEFT OUTER JOIN cust C ON (C.cod = SL.cod AND C.depot = SL.depot) " +
			"where SL.period " + compStr + " '" + thePeriod.dbformat() + "' " +
			" and SL.cod is not null " +
			" and SL.depot is not null ";
	
		try
		{
			//GET THE RESULT SET
			ResultSet rs = Helper.executeQuery(sql);

			Integer dep = null;
			Integer typ = null;
			Double amt = null;
			Integer t_count = null;
			String act = null;

			while (rs.next())
			{
				dep = new Integer(rs.getInt(1));
				rs.getString(2);
				typ = new Integer(rs.getInt(3));
				amt = new Double(rs.getString(4));
				t_count = new Integer(rs.getInt(5));
				act = rs.getString("account_type");
				// A null account type, including a ledger row with no matching customer, is
				// counted as an account customer.
				if (act == null)
				{
					act = "A";
				}

				runSql = "INSERT INTO t_trans VALUES ( " + dep + "," + typ + "," + amt + ",'" + act + "', " + t_count + ")"; 

				Helper.executeUpdate(runSql);		
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQL", e); 
		}
		return; 
	}

	/*********************************************
	* This method is responsible for the 
	* the final generation of the report
	* data from the query is passed along with 
	* a depot, an account type and period
	*********************************************/
	public void generateReport(String sql, int depot, String AcType, Period period)
	{
		String opSql = "";
		String depSql = "";
		String customer = "";
		String depotType ="";
		
		//Checks which account type has reached this point
		if (AcType == "B")
		{
			customer = "All Customers";
		}
		else if (AcType == "A")
		{
			customer = "Account Customers";
		}
		else if (AcType == "C")
		{
			customer = "Cash Customers"; 
		}

		//Checks depot list description
		if (depot == -1)
		{
			depotType = "All Depots";
		}
	
		//Gets depot list description - getting depot description
		if (depot > -1)
		{
			// If the depot has no row, depotType stays empty. If there are several rows, the last
			// description is used.
			depSql = "select descr from depot where cod = " + depot + " ";
			ResultSet dep = null;
			try
			{
					dep = DCSUtils.getRecords(depSql);
					while (dep.next())
					{
						depotType = dep.getString(1); //name of depot
					}
					Helper.killResultSetandStatement(dep);
			}
			catch (SQLException s)
				{
								throw new RuntimeException("SQL Exception", s);
				}
		}

		ResultSet rsTransaction = null;
		try
		{
				rsTransaction = Helper.executeQuery(sql); //runs the report query
				// The totals are reset on every call so a rerun does not add to the previous
				// figures.
				totCount = 0;
				amtTotal = 0;
				Object[] transItem = new Object[7]; //One entry per table column
				
				// Only the all-customers report starts with an opening balance row. For "A" and
				// "C" the carried-forward total starts at 0.
				if (AcType == "B")
				{
					if (depot > -1) 					
						{
								// The opening balance comes from type 1 rows. For all depots, it
								// is the row with a null depot.
								opSql = "select amount from sledger where typ = " + 1 + "  and period " + compStr + " '" + period.dbformat() + "' " +
										" and depot = " + depot + " ";
		
						}
					else
						{
							opSql = "select amount from sledger where typ = " + 1 + "  and period " + compStr + " '" + period.dbformat() + "' " +
										" and depot is null ";
						}
							
	

					ResultSet op = DCSUtils.getRecords(opSql);

					while (op.next())
					{
						transItem[2] = new Double(op.getDouble("amount")); //get opening balance for the depot queried
						// The amount is assigned, not added, so if several type 1 rows match, only
						// the last one counts.
						amtTotal =op.getDouble("amount"); //store amount for this depot
					}
					Helper.killResultSetandStatement(op);
					//Adds the opening balance row to the Table 
					transItem[0] = "Opening Balance";			// Fills Transaction column
					transItem[1] = "1";					// Fills Transaction Count column
					// If no opening balance row was found, the opening balance is 0.
					if (transItem[2] == null)
					{
						transItem[2] = new Double(0);
						amtTotal = 0;
					}
					transItem[3] = depotType; 				// Fills Depot List Description 
					transItem[4] = period.toString(); 			// Fills Period column
					transItem[5] = customer;				// Fills Customer column
					transItem[6] = null;
					dcsTable.addRow(transItem); 				// Adds an appropriate row of data to DCS Table 
					
				}

			while (rsTransaction.next())
			{						
				//Adds Values From Successful Queries to the Table 
				transItem[0] = rsTransaction.getString(2);		// Fills Transaction column for successful depot queries 
				transItem[1] = new Integer(rsTransaction.getInt("txcount"));		// Fills Transaction Count column for successful depot queries
				transItem[2] = new Double(rsTransaction.getDouble("amt"));  // Fills Total column for successful depot queries 			
				transItem[3] = depotType; 			// Fills Depot List Description 
				transItem[4] = period.toString(); 		// Fills Period column
				transItem[5] = customer;			// Fills Customer column
				transItem[6] = new Integer(rsTransaction.getInt("typ"));
				// The running total is the opening balance plus each type total. For example, an
				// opening balance of 1000 with type totals 250 and -100 gives 1150.
				amtTotal += rsTransaction.getDouble("amt");		
				// The count covers only the query rows. The opening balance row's "1" is not
				// added.
				totCount += rsTransaction.getInt("txcount");
				dcsTable.addRow(transItem);			// Adds an appropriate row of data to DCS Table 

			}

			
			//blank separator row
			transItem[0] = null;
			transItem[1] = null;
			transItem[2] = null;
			transItem[3] = null;
			transItem[4] = null;
			transItem[5] = null;
			transItem[6] = null;
			dcsTable.addRow(transItem);
		

			// Balance C/F shows the running total and count built up above.
			transItem[0] = "Balance C/F";		// Fills Transaction column
			transItem[1] = new Integer(totCount);		// Fills Transaction Count column
			transItem[2] = new Double(amtTotal); // Fills Total column 			
			transItem[3] = depotType; 		// Fills Depot List Description 
			transItem[4] = period.toString(); 		// Fills Period column
			transItem[5] = customer;		// Fills Customer column
			transItem[6] = null;
			dcsTable.addRow(transItem);
			
			DCSUtils.killResultSet(rsTransaction);
		}
		catch (SQLException s)
		{
			throw new RuntimeException("SQLException", s);
		}
		
		setTableModel(dcsTable); 	//Pass table to report
		obj_Connection = null;		//Connection reference cleared 

	}// End of Generate Report


	/********************************************** 
	* Name of the report
	**********************************************/
	public String getReportName()
	{
		return "SalesControl";
	}

	
	/************************************************
	* Sets the xml file used by the report
	************************************************/
	public void setXMLFile()
	{
		super.setXMLFile("SalesControl.xml");
	}

	
	/************************************************
	* Sets the abbreviation of the report
	************************************************/
	public void setReportAbbreviatedName()
	{
		abbreviation = "SALESCONTROL";
	}
}
