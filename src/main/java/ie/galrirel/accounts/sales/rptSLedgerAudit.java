package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <CODE>rptSLedgerAudit</CODE> Lists the sales ledger transactions for a range of periods,
 * optionally filtered by depot, account type and transaction type
 * 
 */
public class rptSLedgerAudit extends DCSReportJfree8
{
	private DCSTableModel transTable = new DCSTableModel();

	//true if the report is to be stopped
	private boolean stopped = false;
	
	//true if generated ok 
	private boolean ok = false;

	
	/**
	 * Constructor. Sets up the xml and abbreviation.
	 */
	public rptSLedgerAudit()
	{
		super();	
		setXMLFile();
		setReportAbbreviatedName();
	}

	/**
	 * return the name of this report
	 */
	public String getReportName()
	{
		return "Sales Ledger Transaction Audit";
	}

	/**
	 * Sets the xml file used by the report
	 */
	public void setXMLFile()
	{
		super.setXMLFile("SLedgerAudit.xml");
	}

	/**
	 * Sets the abbreviation of the report
	 */
	public void setReportAbbreviatedName()
	{
		abbreviation = "SLAUDIT";
	}

	/*******************************************************************************************
	 * This method stops this report
	 ******************************************************************************************/
	public void stop()
	{
		stopped = true;
	}

	
	/*******************************************************************************************
	 * Has the report been generated ok
	 ******************************************************************************************/
	public boolean ok()
	{
		return ok;
	}


	/**************************************************************************************************************************
	 * Gets the sales ledger transactions from the database for the period range and adds them to the report
	 * 
	 * @param fromPeriod The period at the beginning of the time range which we are checking
	 * @param toPeriod The period at the end of the time range which we are checking
	 * @param depot The depot to report on, or -1 for all depots
	 * @param accountType The customer account type to report on, or null for all
	 * @param transType The type of transaction to be investigated, or -1 for all
	 ************************************************************************************************************************/
	public void generateReport(Period fromPeriod, Period toPeriod, int depot, String accountType, int transType)
	{
		// Columns are added in the same order as the transItem indexes 0 to 12 filled below, so a
		// new column must be added here and at the matching index.
		transTable.addColumn("Transaction Type");
		transTable.addColumn("Transaction Type Description");
		transTable.addColumn("Location");
		transTable.addColumn("Account");
		transTable.addColumn("Customer Name");
		transTable.addColumn("Reference");
		transTable.addColumn("Trans Date");
		transTable.addColumn("Batch");
		transTable.addColumn("Contract");
		transTable.addColumn("Description");
		transTable.addColumn("Period");
		transTable.addColumn("Vat");
		transTable.addColumn("Total");
		
		/* This is the core of the report: The query returns the raw data to compile the report on, the fields are simply arranged in order and added to a table model before being added to the report
		 * 
		 */
		String selectClause = 
			"SELECT a.location, a.cod AS account, a.ref, a.dat, a.batch, a.contract, a.description AS sDesc, a.period, a.vat, a.amount, a.typ, b.description AS tDesc,a.depot " ;
		
		String fromClause = 
			"FROM sledger a, trans b " ;
		
		// The period range is inclusive at both ends. Rows with a null account or depot are
		// dropped, and so is any row whose type has no match in trans.
		String whereClause = 
			"WHERE (a.period between '" + fromPeriod.dbformat() + "' AND '" + toPeriod.dbformat() + "'" + 
			" AND a.cod is not null " + 
			" AND a.depot is not null) AND a.typ = b.cod ";
			
		// add the filter for location type
		if (depot != -1)
			whereClause += " and a.depot = " + depot + " ";
						
		//if indifferent to either account or cash customers then do nothing, otherwise set where clause
		if (accountType != null)
		{
			// The customer table is joined only when filtering by account type, so an unfiltered
			// run keeps ledger rows that have no customer record.
			fromClause = fromClause + ", cust c ";
			// quotes are doubled so the value stays a string literal
			whereClause = whereClause + " and a.depot = c.depot and a.cod = c.cod and c.account_type = '" + accountType.replace("'", "''") + "' ";
		}
		
		if (transType != -1)
			whereClause += " and a.typ = " + transType;
		
		// The rows are grouped by transaction type first, then by location, reference, account and
		// date.
		String sql = selectClause + 
						fromClause + 
						whereClause +
					"" +
					" ORDER BY a.typ, a.location, a.ref, account, a.dat";
		
		System.out.println(sql);
		try
		{
			ResultSet rsTransaction = DCSUtils.getRecords(sql);

			// A stopped run returns before setTableModel, so ok() stays false and the report gets
			// no partial table.
			if (stopped) return;

			while (rsTransaction.next())
			{
				if (stopped) return;
		
				Object[] transItem = new Object[13];

				// copy details retrieved from database into report table
				transItem[0] = new Integer(rsTransaction.getInt("typ"));
				transItem[1] = rsTransaction.getString("tDesc");
				transItem[2] = new Integer(rsTransaction.getInt("location"));
				transItem[3] = rsTransaction.getString("account");
				
				String nam = "";
				
				try
				{
					// The name is looked up by depot, but the placeholder shows location and
					// account. For example, location 3 and account X100 gives "NOT FOUND
					// [3-X100]".
					nam = Customer.findbyLocationCust(rsTransaction.getShort("depot"), rsTransaction.getString("account")).getNam();
				}
				catch (JDataNotFoundException n)
				{
					nam = "NOT FOUND [" + transItem[2] + "-" + transItem[3] + "]";
				}
				
				transItem[4] = nam;
				transItem[5] = rsTransaction.getString("ref");
				transItem[6] = rsTransaction.getString("dat");
				transItem[7] = new Integer(rsTransaction.getInt("batch"));
				transItem[8] = rsTransaction.getString("contract");
				transItem[9] = rsTransaction.getString("sDesc");
				transItem[10] = DCSUtils.datetimeYearToMonth(rsTransaction.getString("period").trim());
				// VAT and total are shown as absolute values, so debits and credits both appear
				// positive. Only the transaction type tells them apart.
				transItem[11] = new Double(Math.abs(rsTransaction.getDouble("vat")));
				transItem[12] = new Double(Math.abs(rsTransaction.getDouble("amount")));

				transTable.addRow(transItem);
			}
		}
		catch (SQLException s)
		{
			throw new RuntimeException ("SQL Exception", s);
		}
		setTableModel(transTable);
		// This is set only after every row has been copied without an SQL error or a stop.
		ok = true;
	}
}
