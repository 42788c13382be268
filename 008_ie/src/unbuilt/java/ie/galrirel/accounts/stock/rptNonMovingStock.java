/*
 * Lists stock records that have a positive physical quantity and whose product type had no
 * movement of type 2 or 23 dated inside the from–to range. Each record is valued at current cost
 * price. Each row's "Last Movement" cell is then filled with the latest such movement before the
 * from date. Both constructors go through setupReport, which rejects null dates and stores them
 * before fillReport reads them. The department fields must already be set at that point, which is
 * why the filtered constructor assigns them first.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * @description : Report produced to show stock items which have not had any stock
 * movements between the from date and todate.
 *
 */

public class rptNonMovingStock extends DCSReportJfree8
{
	Date myFromDate = null;
	Date myToDate = null;
	Department myDept = null;
	DepartmentGroup myDeptGrp = null;
	
	public rptNonMovingStock(Date aFromDate, Date aToDate)
	{
		this.setupReport(aFromDate, aToDate); 
	}
	
	public rptNonMovingStock(Date aFromDate, Date aToDate, Department aDepartment, DepartmentGroup aDeptGrp)
	{
		this.myDept = aDepartment;
		this.myDeptGrp = aDeptGrp;
		this.setupReport(aFromDate, aToDate); 
	}
	
	private void setupReport(Date aFromDate, Date aToDate)
	{
		// Both dates are embedded in the SQL, so a missing one stops the report before any query
		// is built.
		if(aFromDate == null || aToDate == null)
			throw new JDataRuntimeException("Non Moving Stock Report can't accept Null Dates");
		
		myFromDate = aFromDate;
		myToDate = aToDate;
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.fillReport();
	}
	
	public String getReportName()
	{
		return "Non Moving Stock Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("NonMovingStockRPT.xml");
	}
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "NONMVSTK";
	}
	
	private void fillReport()
	{
		// lastmove is a blank placeholder column, filled per row after the model is built. value
		// is quantity times current cost, e.g. 4 units at 2.50 gives 10.00.
		String sql = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr AS location, s.qty_physical, ' ' AS lastmove, " +
						"(s.qty_physical * pt.curr_cost_price) AS value " +
						"FROM product_type pt, stock s, depot d, product p, dept_group dg ";
	
		sql +=  	"WHERE s.product_type = pt.nsuk " +
					"  AND pt.product = p.nsuk " +
					"  AND p.dept_group = dg.nsuk " +
					"  AND s.qty_physical > 0 ";
		// A department group filter takes precedence; the department is used only when no group is
		// given.
		if(myDeptGrp != null)
		{
			sql += " AND p.dept_group = " + myDeptGrp.getNsuk() + " ";
		}
		else if(myDept != null)
		{
			sql += " AND dg.dept = " + myDept.getNsuk() + " ";
		}
						
		// The date range is inclusive at both ends, and both dates pass through
		// Helper.formatUKDate before being quoted into the SQL.
		sql = sql + "AND d.cod = s.location " +
						"AND pt.nsuk not in ( " +
						"SELECT DISTINCT product_type FROM stock_movement " +
						"WHERE date_entered >= '" + Helper.formatUKDate(myFromDate) + "'" + 							
						" AND date_entered <= '" + Helper.formatUKDate(myToDate) + "'" +
						" AND (typ = 2 or typ = 23 ) " +
						")";	
		
		System.out.println(sql);
		
		ResultSet rs = Helper.executeQuery(sql);
		String[] cols = {
							"plu",
							"descr",
							"location",
							"qty_physical",
							"value",
							"lastmove"
						};
		String[] shadows = {"nsuk"};
		String[] headings = {
			"Code",
			"Description",
			"Location",
			"Physical Qty",
			"Value",
			"Last Movement"
		};
		
		
		
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);
		// One extra query runs per report row, so run time grows with the row count.
		for(int i=0; i < aModel.getRowCount(); i++)
		{
			// Shadow column 0 is the product type's nsuk, as named in shadows.
			int itemNusk = ((Integer)aModel.getShadowValueAt(i,0)).intValue();
			// find the last date when this product type moved

			sql = 	"SELECT date_entered FROM stock_movement " +
					"WHERE product_type = " + itemNusk + 
					" AND (typ = 2 or typ = 23 ) " +
					" AND date_entered < '" + Helper.formatUKDate(myFromDate) + "'" +
					" ORDER BY 1 desc";
					
			rs = Helper.executeQuery(sql);
			try {
				rs.next();
				// Column 5 is lastmove in the cols order.
				aModel.setValueAt(rs.getString(1), i, 5);
			}
			catch (SQLException e)  {
				// The cell keeps its blank placeholder when no earlier movement is found.
				;	//  no previous movement found
			}
			Helper.killResultSet(rs);		
		}
		
		this.setTableModel(aModel);
		this.addProperty("From Date", myFromDate);
		this.addProperty("To Date", myToDate);
		// These properties record which dates and filters were used, with "All" wording when a
		// filter is absent.
		if(myDept == null)
			this.addProperty("Department", "All Departments");
		else
			this.addProperty("Department", myDept.getDescr().trim());
			
		if(myDeptGrp == null)
			this.addProperty("Department Group", "All Dept Groups");
		else
			this.addProperty("Department Group", myDeptGrp.getDescr().trim());
		
		// When the model has no rows, rs still refers to the main query's result set, which is
		// released here.
		Helper.killResultSet(rs);
	}
}
