/*
 * Lists nominal accounts with their parent's code and description and their leafs count, ordered
 * by account description. It does this by joining nominal to itself on the parent code. This is an
 * inner join, so only accounts whose parent code matches an existing nominal row appear. The query
 * runs once during construction, and the model is installed after the result set and statement are
 * closed.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptChartOfAccounts extends DCSReportJfree8
{
	private DCSTableModel chartTable = new DCSTableModel();
	
	public rptChartOfAccounts()
	{
		setXMLFile();
		setReportAbbreviatedName();
		createTable();		
	}

	public String getReportName()
	{
		return "Nominal Ledger Chart Of Accounts Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("ChartOfAccounts.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NLCHART";
	}
	
	private void createTable()
	{
		chartTable.addColumn("Nominal Code");
		chartTable.addColumn("Nominal Description");
		chartTable.addColumn("Parent Code");
		chartTable.addColumn("Parent Description");
		chartTable.addColumn("Number Of Subsidiaries");
		
		//query builder
		String sqlString ="select a.cod, a.description, a.parent, " + 
							" b.description, a.leafs from nominal a, nominal b where " +
							" a.parent = b.cod " +
							" order by a.description";
			Statement s = null;
			ResultSet r = null;			
			try 
			{
				s = ConnectDB.getConnection().createStatement();				
				s.executeQuery(sqlString);
				r = s.getResultSet();
				while (r.next())
				{				    
					Object[] chartLine = new Object[5];//creates new object to hold 
													   //a row of info from the tables
									
					chartLine[0] = r.getString("cod");
							
					chartLine[1] = r.getString(2);															
					
					chartLine[2] = r.getString("parent");
							
					chartLine[3] = r.getString(4);	
					
					// The leafs count is read as a string, so it is shown in the database's text
					// form.
					chartLine[4] = r.getString("leafs");	

					//add this row to the report table
					chartTable.addRow(chartLine);				
				}//end while
			}//end try	
			catch (SQLException e)
			{
			    // Query errors are rethrown unchecked. The finally block still closes the result
			    // set and statement before the exception leaves the method.
			    throw new RuntimeException("SQL", e);
			}		
			finally 
			{
				Helper.close(r);
				Helper.close(s);
			}            
			setTableModel(chartTable);		
	}
}
