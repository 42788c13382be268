/*
 * Builds the nominal transactions detail report for one account, or for every nominal whose leafs
 * value is 0 when the account is null. For each account it first adds an opening-balance row from
 * the sum of bop_bal in nlbals for the start period. It then adds one row for each nltrans entry
 * with tmp 'N' between the two periods, and the Cumulative column carries a running total. While
 * the outer account result set stays open, each account opens its own statements for the balance
 * and for the transactions. The finished table is handed to the base class at the end.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptTransactions extends DCSReportJfree8
{
	private DCSTableModel transTable = new DCSTableModel();
	
	public rptTransactions(String forAccount, Period fromPeriod, Period toPeriod)
	{
		setXMLFile();
		setReportAbbreviatedName();
		generateTable(forAccount, fromPeriod, toPeriod);
	}

	public String getReportName()
	{
		return "Nominal Ledger Transactions Detail";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Transactions.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NOMTRANS";
	}	
	
	// doubles single quotes so a value cannot end the SQL string literal
	private static String quote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * The fifteen columns map to transLine indexes 0 to 14. From Period and To Period repeat the
	 * requested range on every row.
	 */
	private void generateTable(String forAccount, Period fromPeriod, Period toPeriod)
	{
		transTable.addColumn("Nominal Code");
		transTable.addColumn("Nominal Description");
		transTable.addColumn("Period");
		transTable.addColumn("Transaction Date");
		transTable.addColumn("Source");
		transTable.addColumn("Batch");
		transTable.addColumn("Reference");	
		transTable.addColumn("Amount");
		transTable.addColumn("Cost Centre");
		transTable.addColumn("Notes");
		transTable.addColumn("Location");
		transTable.addColumn("From Period");
		transTable.addColumn("To Period");
		transTable.addColumn("Description");
		transTable.addColumn("Cumulative");
		
		// nominalTotal is reset to each account's opening balance, so Cumulative restarts for each
		// account. For example, an opening balance of 100 followed by amounts 20 and -50 gives
		// 100, 120 and 70.
		double nominalTotal = 0;
		// Build the query from the parameters given
		String sqlString = null;
		// With a null account the query selects every nominal row whose leafs value is 0.
		// Otherwise it selects only the given code, still requiring leafs to be 0.
		if (forAccount == null)
		{
			//run for all accounts
			sqlString = "select a.cod, a.description " +
						" from nominal a where " +
						" a.leafs = 0 " +	
						" order by a.cod"; 
		}
		else
		{
			sqlString = "select a.cod, a.description " +
					" from nominal a where " +
					" a.leafs = 0 and " +	
					" a.cod = '" + quote(forAccount) + "'" +
					" order by a.cod"; 
		}
		double openingBalance = 0;
		
		Statement s = null;
		ResultSet r = null;
		try 
		{
			System.out.println(sqlString);
			s = ConnectDB.getConnection().createStatement();			
				
			s.executeQuery(sqlString);
			r = s.getResultSet();
			while (r.next())
			{							
				String sqlString3 = "select sum(bop_bal) from nlbals " + 
						" where nlbals.cod = '" + r.getString("cod") + "'" +
						" and nlbals.period = '" + fromPeriod.dbformat() + "'";						
				
				try 
				{
					Statement s3 = ConnectDB.getConnection().createStatement();			
					s3.executeQuery(sqlString3);
					ResultSet r3 = s3.getResultSet();
					while(r3.next())
					{
						// A sum with no matching nlbals rows returns a single NULL row, which maps
						// to 0 here. An account with no balance record for fromPeriod therefore
						// opens at 0.
						if (r3.getBigDecimal(1) == null)
						{
							openingBalance = 0;
						}
						else
						{
							openingBalance = r3.getDouble(1);
						}									
					}
					Helper.close(r3);
					Helper.close(s3);
				} 
				catch (SQLException d3) 
				{
					throw new RuntimeException("SQL Exception", d3);
				}					
				// The opening row fills the transaction columns with empty strings and shows the
				// balance in both Amount and Cumulative.
				Object[] transLine = new Object[15];							
				// Save the opening balance line
				transLine[0] = r.getString("cod");							
				transLine[1] = r.getString("description");
				transLine[13] = "Opening Balance";
				transLine[2] = "";
				transLine[3] = "";
				transLine[4] = "";
				transLine[5] = "";
				transLine[6] = "";
				transLine[7] = new Double(openingBalance);
				nominalTotal = openingBalance;
				transLine[8] = "";
				transLine[9] = "";
				transLine[10] = "";
				transLine[11] = fromPeriod;
				transLine[12] = toPeriod;
				transLine[14] = new Double(nominalTotal);							
				transTable.addRow(transLine);													

				// now the transactions within the period
				String sqlString2 = "select * from nltrans where nltrans.cod = '" + r.getString("cod") + "'" +
				             " and nltrans.period between '" + fromPeriod.dbformat() + "'" + 
				             " and '" + toPeriod.dbformat() + "' " +                            
				             " and nltrans.tmp = 'N' " +       
				             " order by cc, period, dat";
				System.out.println(sqlString2);
				Statement s2 = ConnectDB.getConnection().createStatement();
		
				// The query orders by cost centre, then period, then date, so Cumulative builds up
				// in that order rather than strictly by date.
				s2.executeQuery(sqlString2);
				ResultSet r2 = s2.getResultSet();
				while(r2.next())
				{
					// Each transaction row repeats the account code and name from the outer result
					// and puts the transaction's own description in column 13.
					transLine[0] = r.getString("cod");
					transLine[13] = r2.getString("description");
					transLine[1] = r.getString("description");							
					System.out.println(r2.getString("period"));
					transLine[2] = DCSUtils.datetimeYearToMonth(r2.getString("period"));
					System.out.println(transLine[2]);
					transLine[3] = r2.getDate("dat");
					transLine[4] = r2.getString("source");
					transLine[5] = new Integer(r2.getInt("batch"));
					transLine[6] = r2.getString("ref");
					// A null reference, and below a null cost centre, becomes two spaces rather
					// than null.
					if (transLine[6] == null)
						transLine[6] = "  ";
					transLine[7] = new Double(r2.getDouble("amount"));							
					nominalTotal += r2.getDouble("amount");									
					transLine[8] = r2.getString("cc");
					if (transLine[8] == null)
						transLine[8] = "  ";	
					System.out.println(transLine[8]);
					int note = r2.getInt("notes");
					transLine[9] = NoteDB.GetNote(note);
					transLine[10] = r2.getString("location");						
					transLine[11] = fromPeriod;
					transLine[12] = toPeriod;
					transLine[14] = new Double(nominalTotal);
					transTable.addRow(transLine);	
				}
				Helper.close(r2);
				Helper.close(s2);
			}//end while
		}//end try	
		catch (SQLException e)
		{
		    throw new RuntimeException("SQL", e);
		}		
		finally 
		{
			// Runs whether or not an exception was thrown, closing the outer result set and
			// statement after all accounts are processed.
			Helper.close(r);
			Helper.close(s);					
		}            
		setTableModel(transTable);
	}
}
