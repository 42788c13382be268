/*
 * Builds a report of stock lines that have quantity on hand, are not redundant and whose product
 * stock type is not 'S', and that had no movement of type 2 or 23 between two dates. The report
 * can be limited to one department or department group. Each constructor stores the filters and
 * then calls setupReport, which checks and stores the dates and runs the queries, so the table is
 * filled once construction ends. A second query per row fills the last-movement column with the
 * latest such movement before the from date.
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
* Report 	: rptNonMovingStock extends DCSReportJfree8
* Desc		: The actual report so can be printed.
* Comments	: The report to print non moving stock.
*
*/

public class rptNonMovingStock extends DCSReportJfree8
{
	/**
	 * These are set before setupReport runs because fillReport reads them.
	 */
	Date myFromDate = null;
	Date myToDate = null;
	Department myDept = null;
	DepartmentGroup myDeptGrp  = null;

	/**
	* Constructor for the rptNonMovingStock object
	*/
	public rptNonMovingStock(Date aFromDate, Date aToDate)
	{
		setupReport( aFromDate,  aToDate);
	}

	public rptNonMovingStock(Date aFromDate, Date aToDate, Department aDepartment, DepartmentGroup aDeptGrp)
	{
		myDept = aDepartment;
		myDeptGrp = aDeptGrp;
		setupReport( aFromDate,  aToDate);
	}

	private void setupReport(Date aFromDate, Date aToDate)
	{
		// Both dates are needed to build the excluded-movement range; a null throws before any
		// query runs.
		if(aFromDate==null || aToDate==null)
		{
			throw new JDataRuntimeException("Non Moving Stock Report can't accept Null Dates");
		}
		
		myFromDate = aFromDate;
		myToDate = aToDate;
		
		setXMLFile();
		setReportAbbreviatedName();
		fillReport();
	}
	
	public String getReportName()
	{
		return "Non Moving Stock Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("NonMovingStockRPT.xml");
	}
	
	// Key used to stamp any document from this report
	public void setReportAbbreviatedName()
	{
		abbreviation = "NONMVSTK";
	}
	
	private void fillReport()
	{
		String sql = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr AS location, s.qty_physical, ' ' AS lastmove, "
						+ "(s.qty_physical * pt.curr_cost_price) AS value "
						+ "FROM product_type pt, stock s, depot d, product p, dept_group dg ";

		sql += "WHERE s.product_type = pt.nsuk "
			+	"  AND pt.product = p.nsuk "
			+	"  AND pt.redundant = 'N' "
			+	"  AND p.stock_type <> 'S' "
			+	"  AND p.dept_group = dg.nsuk "
			+	"  AND s.qty_physical > 0 ";
	
		// A department group takes precedence over a department when both are given.
		if (myDeptGrp != null)
		{
				sql += " AND p.dept_group = " + myDeptGrp.getNsuk() + " ";
		}
		else if (myDept != null)
		{
				sql += " AND dg.dept = " + myDept.getNsuk() + " ";
		}
						
		// Both date bounds are inclusive and formatted as UK dates. A product type with any
		// matching movement in the range at any location is excluded at every location.
		sql += "AND d.cod = s.location "
			+	"AND pt.nsuk not in ( SELECT DISTINCT product_type "
			+						"FROM stock_movement "
			+						"WHERE date_entered >= '" + Helper.formatUKDate(myFromDate) + "'"
			+						" AND date_entered <= '" + Helper.formatUKDate(myToDate) + "'"
			+						" AND (typ = 2 or typ = 23 ) "
			+					")";
		System.out.println(sql);
		ResultSet rs = Helper.executeQuery(sql);
		// lastmove starts as a blank column at index 5, which the loop below fills.
		String cols[] = {"plu","descr", "location", "qty_physical", "value", "lastmove"};
		String shadows[] = {"nsuk"};
		String	headings[] = {"Code", "Description", "Location", "Physical Qty", "Value", "Last Movement"};
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);
		
		for (int i = 0; i < aModel.getRowCount(); i++)
		{
			// Shadow column 0 holds the product type key, and the per-row query uses it.
			int itemNusk = ((Integer)aModel.getShadowValueAt(i, 0)).intValue();
			// Sorting newest first makes the first row the latest movement before the range. With
			// two earlier movements, the later one is shown.
			sql = "SELECT date_entered "
					+ "FROM stock_movement "
					+ "WHERE product_type = " + itemNusk
					+ " AND (typ = 2 or typ = 23 ) "
					+ " AND date_entered < '" + Helper.formatUKDate(myFromDate) + "'"
					+ " ORDER BY 1 desc";
			
			rs = Helper.executeQuery(sql);
			try 
			{
				rs.next();
				aModel.setValueAt(rs.getString(1), i, 5);
			} 
			catch (SQLException e) 
			{
				// No earlier movement found, so the last movement stays blank.
			}
	        Helper.killResultSet(rs);
		}
		
		setTableModel(aModel);
		addProperty("From Date", myFromDate);
		addProperty("To Date", myToDate);
		// The header properties show the filters in use, with "All" text when none is set.
		if (myDept == null)
		{
			addProperty("Department", "All Departments");
		}
		else
		{
			addProperty("Department", myDept.getDescr().trim());
		}
		
		if (myDeptGrp == null)
		{
			addProperty("Department Group", "All Dept Groups");
		}
		else
		{
			addProperty("Department Group", myDeptGrp.getDescr().trim());
		}
        Helper.killResultSet(rs);
	}
}
