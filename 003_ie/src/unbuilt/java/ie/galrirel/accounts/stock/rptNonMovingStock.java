/*
 * Lists products with positive physical stock that had a movement of type 2 or 23 before the from
 * date but none from the from date to the to date, optionally limited to one department group or
 * department. The constructors store the filters and call setupReport. setupReport checks the
 * dates, sets the layout file and abbreviation, then calls fillReport. fillReport runs the main
 * query, then one extra query per row to fill the Last Movement column, and adds the filter values
 * as report properties.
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
 * The Class rptNonMovingStock.
 *
 */
public class rptNonMovingStock extends DCSReportJfree8 { 
	
	/**
	 * Set only by setupReport, and only after both dates are checked as non-null.
	 */
	Date myFromDate = null;
	Date myToDate = null;
	/**
	 * Both filters are optional; the department group wins in the SQL filter, but each one is
	 * shown on its own as a report property.
	 */
	Department myDept = null; 
	DepartmentGroup myDeptGrp = null;

	/**
	 * Instantiates a new rpt non moving stock.
	 *
	 * @param aFromDate the a from date
	 * @param aToDate the a to date
	 */
	public rptNonMovingStock (Date aFromDate, Date aToDate) {
				
		// Department and group stay null here, so the report covers all departments.
		setupReport(aFromDate, aToDate);		
	}
	
	/**
	 * Instantiates a new rpt non moving stock.
	 *
	 * @param aFromDate the a from date
	 * @param aToDate the a to date
	 * @param aDepartment the a department
	 * @param aDeptGrp the a dept grp
	 */
	public rptNonMovingStock (Date aFromDate, Date aToDate, Department aDepartment, DepartmentGroup aDeptGrp) {
		
		// These must be assigned before setupReport, because fillReport reads them while the
		// constructor is still running.
		myDept = aDepartment;
		myDeptGrp = aDeptGrp;
		
		setupReport(aFromDate, aToDate);
	}	
	
	private void setupReport(Date aFromDate, Date aToDate) {

		// If either date is null, the report throws and nothing is filled.
		if (aFromDate != null && aToDate != null) {

			myFromDate = aFromDate;
			myToDate = aToDate;

			setXMLFile();
			setReportAbbreviatedName();

			fillReport();
		}
		else {
			throw new JDataRuntimeException("Non Moving Stock Report can't accept Null Dates");
		}		
	}	

	/**
	 * Gets the report name.
	 *
	 * @return the report name
	 */
	public String getReportName() {
		return "Non Moving Stock Report" ;
	}

	/**
	 * Sets the xML file.
	 */
	public void setXMLFile() {
		super.setXMLFile("NonMovingStockRPT.xml") ;
	}

	/**
	 * Sets the report abbreviated name.
	 */
	public void setReportAbbreviatedName() {
		abbreviation = "NONMVSTK" ;
	}	

	private void fillReport() {
		// lastMove will initially contain blank data .. to be filled in below
		String sql = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr AS location, s.qty_physical, ' ' AS lastmove, (s.qty_physical * pt.curr_cost_price) AS value " +
		"FROM product_type pt, stock s, depot d, product p, dept_group dg ";
		sql = sql + "WHERE s.product_type = pt.nsuk " +
		"  AND pt.product = p.nsuk " +
		"  AND pt.redundant = 'N' " +
		"  AND p.stock_type <> 'S' " +
		"  AND p.dept_group = dg.nsuk " +
		"  AND s.qty_physical > 0 ";

		// When both filters are given, only the group restricts the query and the department is
		// ignored in the SQL.
		if (myDeptGrp != null) {
			sql = sql + " AND p.dept_group = " + myDeptGrp.getNsuk() + " ";
		}
		else if (myDept != null) {
			sql = sql + " AND dg.dept = " + myDept.getNsuk() + " ";
		}

		// Types 2 and 23 are MANUAL_INVOICE and ON_CONTRACT in StockMovementType. The first
		// subquery needs such a movement strictly before the from date. The second rules out any
		// movement on or between the from and to dates. So a product whose last such movement was
		// the day before the from date is listed, and one moved on the to date is not.
		sql = sql +
		"AND d.cod = s.location " +
		"AND pt.nsuk in ( SELECT DISTINCT product_type FROM stock_movement WHERE " +
		" date_entered < '"+ Helper.formatUKDate(myFromDate) + "' AND (typ = 2 or typ = 23 ) ) " +
		" AND pt.nsuk not in ( SELECT DISTINCT product_type FROM stock_movement WHERE date_entered >= '"
		+ Helper.formatUKDate(myFromDate) + "' AND date_entered <= '" + Helper.formatUKDate(myToDate)
		+ "' AND (typ = 2 or typ = 23 ) )" ;

		System.out.println(sql);

		ResultSet rs = Helper.executeQuery(sql);

		String[] cols = {"plu", "descr", "location", "qty_physical", "value", "lastmove"};
		String[] shadows = {"nsuk"}; 
		String[] headings = {"Code", "Description", "Location", "Physical Qty", "Value", "Last Movement" } ;

		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings) ;

		for (int i = 0; i < aModel.getRowCount(); i++) {
			int itemNusk = ((Integer)aModel.getShadowValueAt(i, 0)).intValue();

			// Sorting by date descending puts the latest qualifying movement before the from date
			// in the first row.
			sql = "SELECT date_entered FROM stock_movement WHERE product_type = " + itemNusk 
			+ " AND (typ = 2 or typ = 23 )  AND date_entered < '" + Helper.formatUKDate(myFromDate) + "' ORDER BY 1 desc";
			rs = Helper.executeQuery(sql);

			try {
				// A first row should exist, because the line-111 filter required such a movement.
				// If the read throws, the exception is swallowed and the blank placeholder stays
				// in the cell.
				rs.next();
				aModel.setValueAt(rs.getString(1), i, 5);
			}
			catch (SQLException e) {
			}		
			
			Helper.killResultSet(rs);
		}

		setTableModel(aModel);

		addProperty("From Date", myFromDate);	
		addProperty("To Date", myToDate);
		if (myDept == null) {
			addProperty("Department", "All Departments");
		}
		else {
			addProperty("Department", myDept.getDescr().trim());
		}
		
		if (myDeptGrp == null) {
			addProperty("Department Group", "All Dept Groups");
		}
		else {
			addProperty("Department Group", myDeptGrp.getDescr().trim());
		}		
		Helper.killResultSet(rs);
	}
}
