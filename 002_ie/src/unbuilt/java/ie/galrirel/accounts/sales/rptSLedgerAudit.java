/*
 * Builds the sales ledger transaction audit. generateReport runs one query over the sledger and
 * trans tables, filtered by a period range and by optional depot, account type and transaction
 * type. It copies each row into a 13-column table model, looking up the customer name for each
 * row, and hands that model to the inherited report. Another thread can call stop() to abandon the
 * run, and ok() turns true only after a full pass has set the table model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rptSLedgerAudit extends DCSReportJfree8 
{
	/**
	 * Filled by generateReport, with rows as Object[] in the column order primed there.
	 */
	private DCSTableModel transTable = new DCSTableModel();
	/**
	 * Set by stop() and checked before the row loop and on each row.
	 */
	private boolean stopped = false;
	private boolean ok = false;
	
	public rptSLedgerAudit()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() 
	{
		return "Sales Ledger Transaction Audit";
	}

	public void setXMLFile() 
	{
		super.setXMLFile("SLedgerAudit.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SLAUDIT";
	}
	
	public void stop()
	{
		stopped = true;
	}

	public boolean ok()
	{
		return ok;
	}
	
	public void generateReport(String fromPeriod, String toPeriod, int depot, String accountType, int transType)
	{
		// Prime the table
		transTable.addColumn("Transaction Type");
		// The column order must match the transItem indexes 0 to 12 filled in the loop below.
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
	
		String selectClause =
			"SELECT a.location, a.cod AS account, a.ref, a.dat, a.batch, a.contract, a.description AS sDesc, a.period, a.vat, a.amount, a.typ, b.description AS tDesc ";
		
		String fromClause =
			"FROM sledger a, trans b ";
		
		String whereClause =
			  "WHERE (a.period between \"" + fromPeriod + "\" "
			+ "AND \"" + toPeriod + "\" "
			+ "AND a.cod is not null "
			+ "AND a.depot is not null) "
			+ "AND typ = b.cod ";
		
		//Restrict to one depot unless all depots (-1) are requested
		if(depot != -1)
			whereClause += " and a.depot = " + depot + " ";
		
		//If a specific account type is requested, add the join on to the query
		if(accountType != null)
		{
			// Joining cust c keeps only accounts whose account_type matches. accountType is
			// appended unquoted, so it must already be valid SQL literal text.
			fromClause += ", cust c";
			whereClause += " and a.depot = c.depot and a.cod = c.cod and c.account_type = " + accountType; 
		}
		
		if(transType != -1)
			whereClause += " and a.typ = " + transType;
		
		// Rows are grouped by transaction type, then ordered by location, reference, account and
		// date.
		String sql = selectClause + fromClause + whereClause + " ORDER BY a.typ, a.location, a.ref, account, a.dat";
  		System.out.println(sql);
		try
		{
  			ResultSet rsTransaction = DCSUtils.getRecords(sql);
  			
  			//Bailout if required
  			if(stopped) {return;}
  			
			while(rsTransaction.next())
  			{
  				//Bailout if required
				if(stopped) {return;}
				
				Object[] transItem = new Object[13];
  				transItem[0] = new Integer(rsTransaction.getInt("typ"));
  				transItem[1] = rsTransaction.getString("tDesc");
  				transItem[2] = new Integer(rsTransaction.getInt("location"));
  				transItem[3] = rsTransaction.getString("account");
  				String nam = "";
  				try
  				{
	  				// An account with no customer record gets a placeholder name. For example,
	  				// location 3 and account A100 give "NOT FOUND [3-A100]".
	  				nam = (Customer.findbyLocationCust(rsTransaction.getShort("location"), rsTransaction.getString("account"))).getNam();
  				}
  				catch(JDataNotFoundException n)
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
  				// VAT and total are shown as absolute values, so an amount of -50.00 prints as
  				// 50.00 and only the transaction type shows the direction.
  				transItem[11] = new Double(Math.abs(rsTransaction.getDouble("vat")));
  				transItem[12] = new Double(Math.abs((rsTransaction.getDouble("amount"))));  				
  				
  				transTable.addRow(transItem);
  			}
		}
  		catch(SQLException s) { s.printStackTrace(); return; } 
  		// This is reached only when the loop ends normally, because an SQLException returns
  		// earlier with ok still false.
  		setTableModel(transTable);
  		ok = true;
	}
	
	/**
	 * Quick test of the report facility.
	 */
	public static void main(String[] args)
	{
		rptSLedgerAudit rpt = new rptSLedgerAudit();
		// Runs period 2002-01 to 2002-01 with -1 for all depots, null for every account type and
		// -1 for every transaction type.
		rpt.generateReport("2002-01", "2002-01", -1, null, -1);
		rpt.previewPDF();
	}

}
