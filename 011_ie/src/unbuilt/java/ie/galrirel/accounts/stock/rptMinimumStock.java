package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
  * Report 	: rptMinimumStock extends DCSReportJfree8
  * Desc		: The actual report so can be printed.
  * Comments	: The report to print stock at or below its reorder level.
  *
*/

public class rptMinimumStock extends DCSReportJfree8
{
	/**
	 * Constructor for the rptMinimumStock object
	 */
	public rptMinimumStock()
	{
		setXMLFile();
		setReportAbbreviatedName();
		fillReport(null, null, false);
	}

	public rptMinimumStock(Department aDept, DepartmentGroup aDeptGrp)
	{
		setXMLFile();
		setReportAbbreviatedName();
		fillReport(aDept, aDeptGrp, false);
	}

	public rptMinimumStock(Department aDept, DepartmentGroup aDeptGrp, boolean excludeZeroReorder)
	{
		setXMLFile();
		setReportAbbreviatedName();
		fillReport(aDept, aDeptGrp, excludeZeroReorder);
	}

	public String getReportName()
	{
		return "Minimum Stock Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("MinimumStockRPT.xml");
	}

	// Key used to stamp any document from this report
	public void setReportAbbreviatedName()
	{
		abbreviation = "MINSTK";
	}

	/**
	 * Lists stock whose physical quantity is at or below its reorder level, so a zero reorder
	 * level with zero stock is included unless excludeZeroReorder is set. Negative or zero stock
	 * is valued at 0.
	 */
	private void fillReport(Department aDept, DepartmentGroup aDeptGrp, boolean excludeZeroReorder)
	{
		String sqlSelect =  "SELECT pt.nsuk, pt.plu, pt.descr, d.descr as location, pt.reorder_level, s.qty_physical, "
							+ "s.qty_onorder, s.qty_uninspected, " 
							+ "case when (s.qty_physical > 0 ) then s.qty_physical * pt.curr_cost_price else 0 end as value " ;
		String sqlFrom =	"FROM product_type as pt, stock as s, depot as d ";

		String sqlWhere =	"WHERE pt.nsuk = s.product_type " 
							+ " AND pt.redundant = 'N'"
							+ " AND pt.reorder_level >= s.qty_physical"
							+ " AND d.cod = s.location ";
		// Product and department joins are added only when filtering. A department group takes
		// precedence over a department.
		if ((aDept != null) || (aDeptGrp != null))		// If we need to report for a var dept or dept group
        {
            sqlFrom += ", product p, dept dpt, dept_group dg ";
            sqlWhere += "AND p.nsuk = pt.product " + "AND p.dept_group = dg.nsuk " + "AND dpt.nsuk = dg.dept ";
            
            if ( aDeptGrp != null )		// And there's a Dept Group for the requested product lines
                sqlWhere += "AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
            else if ( aDept != null )	// And there's a Dept for the requested product lines
                sqlWhere += "AND dpt.nsuk = " + aDept.getNsuk() + " ";                
        }
        if(excludeZeroReorder) {
        	sqlWhere += "AND pt.reorder_level <> 0 ";
        }
		
        // Column 2 is pt.plu, so rows sort by product code.
        String sql = sqlSelect + sqlFrom + sqlWhere + "ORDER BY 2";

        ResultSet rs = Helper.executeQuery(sql);
		String cols[] = {"plu","descr", "location", "reorder_level", "qty_physical", "qty_onorder", "qty_uninspected", "value"};
		// nsuk travels as a hidden shadow column and is not shown.
		String shadows[] = {"nsuk"};
		String headings[] = {"Code", "Description", "Location", "Minimum", "Physical", "On Order", "UnInspected", "Value"};
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);

		setTableModel(aModel);
        Helper.killResultSet(rs);
	}
}
