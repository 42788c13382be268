/*
 * Builds a sales ledger audit listing: rows from sledger within a period range, joined to their
 * transaction type description, optionally filtered by depot, customer account type and
 * transaction type. generateReport adds the thirteen columns, builds and runs the query, looks up
 * each customer's name, and fills the table model. stop() sets a flag that generateReport checks
 * after the query and before each row. ok() reports true only when a run reached the end and
 * passed its model to the base report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rptSLedgerAudit  extends DCSReportJfree8
{
	private DCSTableModel		transTable = new DCSTableModel();
	/**
	 * Once set, it is not reset anywhere here, so any later generateReport call also returns right
	 * after running its query.
	 */
	private boolean				stopped = false;
	/**
	 * Stays false when a run is stopped or throws, because it is set only after setTableModel.
	 */
	private boolean				ok = false;
	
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
		abbreviation = "SLAUDIT";
	}

	public void stop()
	{
		stopped = true;
	}
	
	public boolean ok()
	{
		return ok;
	}
	
	/**
	 * Column headers are added on every call, so each call adds thirteen more columns to the same
	 * model. depot -1, transType -1 and a null accountType each mean that filter is not applied.
	 */
	public void generateReport(Period fromPeriod, Period toPeriod, int depot, String accountType, int transType)
	{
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
		
		String selectClause = "SELECT a.location, a.cod AS account, a.ref, a.dat, a.batch, a.contract, "+
							"a.description AS sDesc, a.period, a.vat, a.amount, a.typ, "+
							"b.description AS tDesc,a.depot ";
		String fromClause = "FROM sledger a, trans b ";
		// Both period bounds are inclusive through BETWEEN, and rows with a null account or depot
		// are left out.
		String whereClause = "WHERE (a.period between '"+fromPeriod.dbformat()+"' AND '"+toPeriod.dbformat()+"'"+
								" AND a.cod is not null "+
								" AND a.depot is not null) "+
								"AND a.typ = b.cod ";
		
		if (depot != -1)
		{
			whereClause = whereClause + " and a.depot = "+depot+" ";
		}
			
		if (accountType != null)
		{
			fromClause = fromClause + ", cust c ";
			// Single quotes are doubled for the SQL literal, so O'Brien is written as 'O''Brien'.
			whereClause = whereClause + " and a.depot = c.depot and a.cod = c.cod and c.account_type = '"+accountType.replace("'", "''")+"' ";
		}	
		
		if (transType != -1)
		{
			whereClause = whereClause + " and a.typ = "+transType;
		}
		
		String sql = selectClause + fromClause + whereClause + " ORDER BY a.typ, a.location, a.ref, account, a.dat";
		System.out.println(sql);
		ResultSet rsTransaction;
		
		try
		{
			rsTransaction = DCSUtils.getRecords(sql); 

			// A stop requested while the query ran returns before any row is added, so no model is
			// set and ok stays false.
			if (stopped)
			{
				return;
			}

			//trans table
			while(rsTransaction.next())
			{
				if (stopped)
				{
					return;
				}
				Object transItem[] = new Object[13];
				transItem[0] = new Integer(rsTransaction.getInt("typ"));
				transItem[1] = rsTransaction.getString("tDesc");
				transItem[2] = new Integer(rsTransaction.getInt("location"));
				transItem[3] = rsTransaction.getString("account");
				String nam = "";
				try
				{
					// Looks up the name for each row by depot and account. A missing customer does
					// not abort the run but shows a placeholder, for example "NOT FOUND [3-C001]"
					// for location 3 and account C001.
					nam = Customer.findbyLocationCust(rsTransaction.getShort("depot"),
									rsTransaction.getString("account")).getNam();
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
				// The period text is trimmed before DCSUtils.datetimeYearToMonth converts it.
				transItem[10] = DCSUtils.datetimeYearToMonth(rsTransaction.getString("period").trim());
				// Vat is always shown as a positive magnitude, whatever its stored sign.
				transItem[11] = new Double(Math.abs(rsTransaction.getDouble("vat")));
                // For typ 13 the stored sign is flipped, so -50 shows as 50 and 50 shows as -50.
                // Every other type shows the magnitude, so -50 shows as 50.
                if (rsTransaction.getInt("typ") == 13)
                {
                    transItem[12] = new Double(rsTransaction.getDouble("amount") * -1);                    
                }
                else
                {
                    transItem[12] = new Double(Math.abs(rsTransaction.getDouble("amount")));                    
                }
				transTable.addRow(transItem);
			}
		}
		catch (SQLException s)
		{
			// Wraps the checked SQLException as unchecked; rows added so far stay in the model,
			// but the model is not set and ok stays false.
			throw new RuntimeException("SQL Exception", s);
		}
		
		setTableModel(transTable);
		ok = true;
	}
}
