/*
 * Lists every row of stan_order, ordered by cost centre, as an eleven-column report table.
 * Construction does all the work: after the layout file and abbreviation are set, createTable
 * defines the columns, runs the query on a connection from ConnectDB, copies each row and installs
 * the model. Query and read errors are printed rather than thrown, so the report can end up with
 * fewer rows or none.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptStandingOrders extends DCSReportJfree8
{
	private DCSTableModel transTable = new DCSTableModel();
	
	public rptStandingOrders()
	{
   		setXMLFile();
		setReportAbbreviatedName();
		createTable();	
				
	}
	
	public String getReportName()
	{
		return "Standing Orders";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("StandingOrders.xml");		
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "STANDORD";
	}
	
	private void createTable()
	{		
		transTable.addColumn("Cost Centre");
		transTable.addColumn("Desc");
		transTable.addColumn("Debit AC");
		transTable.addColumn("Bank AC");
		transTable.addColumn("Reference");
		transTable.addColumn("Amount");
		transTable.addColumn("Next Pay");
		transTable.addColumn("Terminate");
		transTable.addColumn("Frequency");
		transTable.addColumn("Amount Due");
		transTable.addColumn("Charges");
		
				
					
		// getRecords returns null when the query fails. The null check then skips loading rows,
		// and the empty table is still installed below.
		String sql = getSQL();
		ResultSet rs = getRecords(sql);
		if (rs != null)
		{
			generateReport(rs);
			// Called only after generateReport has read every row, because the result set is not
			// used again.
			Helper.killResultSetandStatement(rs);
		}
		setTableModel(transTable);
	}
	
	public String getSQL() 
	{

		String sql = "SELECT * FROM stan_order ";
		sql = sql + "ORDER BY cost_centre";
		
		return sql;

	}
	
	private ResultSet getRecords(String sql) 
	{

		ResultSet r = null;
		try 
		{
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();
			obj_ST.executeQuery(sql);							
			// The result is fetched with getResultSet rather than taken from executeQuery's return
			// value; both give the statement's current result set.
			r = obj_ST.getResultSet();						
		} 		
		catch (SQLException s) 
		{
			s.printStackTrace();
		}

		return r;
	}
	
	private void generateReport(ResultSet rsItems) 
	{		
		try 
		{
			while (rsItems.next()) 
			{
				Object[] transItem = new Object[11];
				transItem[0] = rsItems.getString("cost_centre");
				String memo = rsItems.getString("memo");
				// A memo is trimmed when present; null stays null.
				transItem[1] = (memo == null) ? null : memo.trim();
				transItem[2] = rsItems.getString("debit_account");
				transItem[3] = rsItems.getString("bank_account");
				transItem[4] = rsItems.getString("reference");
				// JDBC getDouble returns 0 for a SQL NULL, so missing amounts, amounts due and
				// charges show as 0.0 rather than blank.
				transItem[5] = new Double(rsItems.getDouble("amount"));
				
				// The payment and termination dates are read as strings, so they appear in the
				// database's own text form.
				transItem[6] = rsItems.getString("next_pdate");
				transItem[7] = rsItems.getString("termin_date");
				transItem[8] = rsItems.getString("frequency");
				transItem[9] = new Double(rsItems.getDouble("amount_due"));
				transItem[10] = new Double(rsItems.getDouble("bank_charge"));
				
				transTable.addRow(transItem);												
			}
		} 
		catch (SQLException rsErr) 
		{
			rsErr.printStackTrace();
		}		
	}
}
