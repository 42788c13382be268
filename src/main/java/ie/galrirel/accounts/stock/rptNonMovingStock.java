/*
 * Builds the non-moving stock report: stock at each depot with a positive physical quantity whose
 * product type had no stock movement of typ 2 or 23 between the from and to dates, optionally
 * narrowed to a department group or department. Constructors store any filters and call
 * setupReport, which rejects null dates and then fills the report. After the main query, each row
 * gets its latest such movement before the from date, found by one extra query per row. The date
 * range and filter descriptions are added as report properties.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class rptNonMovingStock extends DCSReportJfree8
{

    Date myFromDate = null;
    Date myToDate = null;

    Department myDept = null;
    DepartmentGroup myDeptGrp = null;

    
    public rptNonMovingStock(Date aFromDate, Date aToDate)
    {
        super();
        setupReport(aFromDate, aToDate);
    }
    
	public rptNonMovingStock(Date aFromDate, Date aToDate, Department aDepartment, DepartmentGroup aDeptGrp)
	{
		super();
		// The filters must be stored before setupReport runs, because fillReport reads them.
		myDept = aDepartment;
		myDeptGrp = aDeptGrp;
		
		setupReport(aFromDate, aToDate);
	}
	
	private void setupReport(Date aFromDate, Date aToDate)
	{
        // Either null date throws JDataRuntimeException before any query is made.
        if (aFromDate == null || aToDate == null)
            throw new JDataRuntimeException("Non Moving Stock Report can't accept Null Dates");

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

   public void setReportAbbreviatedName()
   {
	   abbreviation = "NONMVSTK";
   }


	private void fillReport()
	{
	    // lastmove is a blank placeholder filled per row later; value is quantity times current
	    // cost price, e.g. 4 at 2.50 gives 10.00.
	    String sql = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr AS location, s.qty_physical, ' ' AS lastmove, (s.qty_physical * pt.curr_cost_price) AS value "+
	    		"FROM product_type pt, stock s, depot d, product p, dept_group dg ";
	    sql += "WHERE s.product_type = pt.nsuk " +
			   "  AND pt.product = p.nsuk " +
			   "  AND p.dept_group = dg.nsuk " +
			   "  AND s.qty_physical > 0 ";
	    
	    // Only one filter is applied and the department group takes precedence over the
	    // department.
	    if (myDeptGrp != null)
	    	sql += " AND p.dept_group = "+myDeptGrp.getNsuk()+" ";
	    else
	    if (myDept != null)
	    	sql += " AND dg.dept = "+myDept.getNsuk()+" ";
	    		
	    // Both date bounds are inclusive and are sent as strings formatted by Helper.formatUKDate.
	    sql += "AND d.cod = s.location "+
                          "AND pt.nsuk not in "+
                           "( SELECT DISTINCT product_type " +
			   "FROM stock_movement " +
		           "WHERE date_entered >= '" + Helper.formatUKDate(myFromDate) + "'" +
		           " AND date_entered <= '" + Helper.formatUKDate(myToDate) + "'" +
		           " AND (typ = 2 or typ = 23 ) " +
                           ")";
	    
	    System.out.println(sql);
	    ResultSet rs = Helper.executeQuery(sql);
	    
	    String[] cols = { "plu", "descr", "location", "qty_physical", "value", "lastmove" };
	    String[] shadows = { "nsuk" };
	    String[] headings = { "Code", "Description", "Location", "Physical Qty", "Value", "Last Movement" };
	    
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);
		
		for (int i = 0; i < aModel.getRowCount(); i++)
		{
			// Shadow column 0 holds the nsuk listed in shadows.
			int itemNusk = ((Integer)aModel.getShadowValueAt(i, 0)).intValue();
			
		    // Descending order puts the most recent earlier movement first, so only the first row
		    // is read.
		    sql = "SELECT date_entered FROM stock_movement WHERE product_type = "+itemNusk + " AND (typ = 2 or typ = 23 ) " + " AND date_entered < '" + Helper.formatUKDate(myFromDate) + "'" + " ORDER BY 1 desc";
		    rs = Helper.executeQuery(sql);
		    
		    try
		    {
		    	// Any SQLException here is swallowed, leaving that row's cell as the blank
		    	// placeholder; index 5 is lastmove in cols.
		    	rs.next();
				aModel.setValueAt(rs.getString(1), i, 5);
		    }
			catch(SQLException e)
			{
			}
			
			Helper.killResultSet(rs);
		}

    	setTableModel(aModel);
    	
        addProperty("From Date", myFromDate);
        addProperty("To Date", myToDate);

        // All or a Department
        if (myDept == null)
            addProperty("Department", "All Departments");
        else
            addProperty("Department", myDept.getDescr().trim());

        // All or a Department Group
        if (myDeptGrp == null)
            addProperty("Department Group", "All Dept Groups");
        else
            addProperty("Department Group", myDeptGrp.getDescr().trim());
	    
	    Helper.killResultSet(rs);		
	}

	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("navan");
		
        Date aFromDate = Helper.getDate(1, 1, 2006);
        Date aToDate = Helper.getDate(31, 1, 2006);

        rptNonMovingStock rpt = new rptNonMovingStock(aFromDate, aToDate);
						
	    rpt.previewPDF();
	}	
}
