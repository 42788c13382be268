/*
 * Builds the chart of accounts report by joining each nominal account to its parent account. It
 * lists code, description, parent code, parent description and subsidiary count, sorted by
 * description. The rows are loaded through a plain JDBC statement and installed as the report's
 * table model.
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
		super();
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
		this.abbreviation = "NLCHART";
	}

	// Populate chart of account list into data model
	private void createTable()
	{
		chartTable.addColumn("Nominal Code");
		chartTable.addColumn("Nominal Description");
		chartTable.addColumn("Parent Code");
		chartTable.addColumn("Parent Description");
		chartTable.addColumn("Number Of Subsidiaries");

		// This is an inner join, so an account whose parent code matches no nominal row does not
		// appear in the report.
		String sqlString = "select a.cod, a.description, a.parent,  b.description, a.leafs from nominal a, nominal b where  a.parent = b.cod  order by a.description";
		Statement s = null;
		ResultSet r = null;

		try
		{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sqlString);
			r = s.getResultSet();

			while (r.next())
			{
				Object[] chartLine = new Object[5];
				chartLine[0] = r.getString("cod");
				// The descriptions are read by position because both joined tables have a
				// description column: position 2 is the account's and position 4 is the parent's.
				chartLine[1] = r.getString(2);
				chartLine[2] = r.getString("parent");
				chartLine[3] = r.getString(4);
				chartLine[4] = r.getString("leafs");
				chartTable.addRow(chartLine);
			}
		}
		catch (SQLException e)
		{
			// The SQLException is rethrown unchecked. The finally block still closes the result
			// set and statement whether the loop ends normally or fails.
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
