/*
 * Builds the loyalty points report. The constructor sets the layout, abbreviation and company
 * name, then runs generateTable at once, so the database is queried when the report is created.
 * generateTable defines seven columns and fills lpTable from the query. It then gives lpTable to
 * the Jasper base as the report's table model.
 */
package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptLoyaltyPoints extends DCSReportJasper
{
	private DCSTableModel lpTable = new DCSTableModel();
	public rptLoyaltyPoints(String selectedOrder)
	{
		super.setReportFilename("LoyaltyPointsReport.jasper");
		super.abbreviation = "LPTRPT";
		this.addProperty("COMPANY_NAME", Company.loadCompany().getNam());

		generateTable(selectedOrder);
	}
	
	public String getReportName()
	{
		return "Loyalty Points";
	}
	
	public void generateTable(String order)
	{
		lpTable.addColumn("Depot", Integer.class);
		lpTable.addColumn("Code", String.class);
		lpTable.addColumn("Customer", String.class);
		lpTable.addColumn("Start Date", String.class);
		lpTable.addColumn("Points Redeemed", Integer.class);
		lpTable.addColumn("Total Points", Integer.class);
		lpTable.addColumn("Existing Points", Integer.class);
	
		String sqlString = null;
		// Any order value except "points", null included, sorts by customer name. "points" sorts
		// by existing points, highest first.
		String orderby = "ORDER BY c.nam ";
		if("points".equals(order))
		{
			orderby = "ORDER BY exist_pts DESC ";
		}
	
		// Total points are the truncated negative of the sum of ledger amounts of types 3, 13 and
		// 11 dated on or after the member's start date. Existing points are total points minus
		// points already redeemed. For example, amounts summing to -250.7 give 250 total and, with
		// 100 redeemed, 150 existing. The inner joins leave out members with no matching ledger
		// rows.
		sqlString = "SELECT lm.depot, lm.cod, c.nam, lm.l_date_start, lm.points_redeemed, trunc(0- sum(s.amount)) as total_pts, trunc(0- sum(s.amount)) - lm.points_redeemed as exist_pts " +
	                "FROM loyalty_member lm, sledger s, cust c " +
	                "WHERE lm.depot = s.depot and lm.cod = s.cod AND lm.depot = c.depot and lm.cod = c.cod AND lm.enabled = 't' " +
	                "AND s.dat >= lm.l_date_start AND s.typ in (3, 13, 11) GROUP BY 1, 2, 3, 4, 5 " + orderby;
	
		Statement s = null;
		ResultSet r = null;
		try
		{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sqlString);
			r = s.getResultSet();
			while ( r.next() )
			{
				Object[] lpLine = new Object[7];
				lpLine[0] = r.getInt("depot");
				lpLine[1] = r.getString("cod");
				lpLine[2] = r.getString("nam");
				// The start date is read as text and parsed, so it must be in yyyy-mm-dd form.
				// Otherwise Date.valueOf throws IllegalArgumentException, which the SQLException
				// handler below does not catch.
				lpLine[3] = Date.valueOf(r.getString("l_date_start"));
				lpLine[4] = r.getInt("points_redeemed");
				lpLine[5] = r.getInt("total_pts");
				lpLine[6] = r.getInt("exist_pts");
				lpTable.addRow(lpLine);
			}
		}
		catch(SQLException e )
		{
			// A database failure surfaces as an unchecked exception, so the report's constructor
			// fails with it.
			throw new RuntimeException("SQLEx", e);
		}
		finally
		{
			// The result set is closed before its statement, whether or not the query succeeded.
			Helper.close(r);
			Helper.close(s);
		}
		// This line is only reached after every row has been read without error.
		this.setTableModel(lpTable);
		
	}

}
