/*
 * Builds a customer turnover table with one row per depot and customer account, for either the
 * current period or the year to date. The constructor adds the six columns first and then calls
 * generate. generate picks curTurnover or ytdTurnover from the curYtd flag. Each of those builds a
 * label and an SQL query for the turnover type and passes both to generateReport. generateReport
 * appends one row per result row to transTable, which is then handed to the base report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rptCustomerTurnover extends DCSReportJfree8
{
	private DCSTableModel transTable = new DCSTableModel();

	
	/**
	 * Columns must be added before generate runs, because generate appends six-slot rows to
	 * transTable.
	 */
	public rptCustomerTurnover(String curYtd, int type)
	{
		super();
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.createColumns();
		this.generate(curYtd, type);
	}

	public String getReportName()
	{
		return "Customer Turnover Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("CustTurnover.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "CUSTTURN";
	}

	private void createColumns()
	{
		transTable.addColumn("View");
		transTable.addColumn("Depot");
		transTable.addColumn("Account");
		transTable.addColumn("Customer Name");
		transTable.addColumn("Current");
		transTable.addColumn("Period");
	}
	
	
	private void generate(String curYtd, int type)
	{
		
		// Only the exact value "C" selects the current period; any other value runs the
		// year-to-date query. A null curYtd throws NullPointerException here.
		if(curYtd.equals("C"))
			curTurnover(type);
		else
			ytdTurnover(type);
		
		
		// The model is passed to the base report only after every row has been added.
		super.setTableModel(transTable);
		
	}
	private void curTurnover(int type)
	{
		
		String SQL = "";
		String view = "Current Period";

		// A type outside 1, 2, 3 and 5 leaves the label unchanged. For example, type 2 gives
		// "Current Period for Sales", while type 4 gives just "Current Period".
		switch (type) {
		case 1:
			view += " for Hires";
			break;
			
		case 2:
			view += " for Sales";
			break;
			
		case 3:
			view += " for Disposals";
			break;
			
		case 5:
			view += " for all items";
			break;
			
		default:
			break;
		}
	
		
		// type 5 covers hires, sales and disposals together
		if(type != 5)
		{
			// For a single type, rows for the period held in dparams are read as stored, without
			// summing.
			SQL = "SELECT depot, cod, amount FROM turnover WHERE turnover.period" +
					" = (select period from dparams) AND typ = " + type; 
		}
		else
		{
			// Type 5 sums types 1, 2 and 3 into one amount per depot and account.
			SQL = "SELECT depot, cod, sum(amount) amount FROM turnover, dparams" +
					" WHERE turnover.period = (select period from dparams) AND typ in " +
					"(1, 2, 3)" + 
					" GROUP BY depot, cod";
		}
	
		generateReport(SQL, view);
	}

	
	public void ytdTurnover(int type)
	{
		
		
		String SQL = "";
		String view = "Year To Date";
		
		switch (type) {
		case 1:
			view += " for Hires";
			break;
			
		case 2:
			view += " for Sales";
			break;
			
		case 3:
			view += " for Disposals";
			break;
			
		case 5:
			view += " for all items";
			break;
			
		default:
			break;
		}
				
		
		// type 5 covers hires, sales and disposals together
		if(type != 5)
		{
			// BETWEEN includes both ends, so the range runs from boy_period through the current
			// period inclusive, summed per depot and account.
			SQL = "SELECT depot, cod, sum(amount) amount FROM turnover " +
					"WHERE turnover.period between (select boy_period from dparams) AND " +
					"(select period from dparams) AND typ = " + type + " " + 
					"GROUP BY depot, cod";
		}
		else
		{
			SQL = "SELECT depot, cod, sum(amount) amount FROM turnover " +
					"WHERE turnover.period between (select boy_period from dparams) AND " +
					"(select period from dparams) AND typ in " + 
					"(1, 2, 3)" + 
					" GROUP BY depot, cod";
		}
	
		generateReport(SQL, view);
	}

	private void generateReport(String sql, String view)
	{
		ResultSet rsTransaction;
		
		try
		{
			rsTransaction = DCSUtils.getRecords(sql);
			while (rsTransaction.next())
			{
				// Slot 5, under the "Period" column, is never assigned and stays null.
				Object[] transItem = new Object[6];
				transItem[0] = view;
				transItem[1] = new Integer(rsTransaction.getInt("depot"));
				transItem[2] = rsTransaction.getString("cod");
				String nam = "";
				try
				{
					// If the customer is not found, the row shows "NOT FOUND" instead of the whole
					// report failing.
					nam = Customer.findbyLocationCust(rsTransaction.getShort("depot"), rsTransaction.getString("cod")).getNam();
				}
				catch(JDataNotFoundException n)
				{
					nam = "NOT FOUND";
				}
				transItem[3] = nam;
				transItem[4] = new Double(rsTransaction.getDouble("amount"));
				transTable.addRow(transItem);
				

			}
		}
		catch(SQLException s)
		{
			// SQLException is wrapped unchecked, so the constructor chain needs no throws clause.
			throw new RuntimeException("SQL", s);
		}
		

	}
	

}
