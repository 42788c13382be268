package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * Report showing minimum stock items and current physical levels
 *
 */
public class rptMinimumStock extends DCSReportJfree8 {
		
	/**
	 * Instantiates a new rpt minimum stock.
	 */
	public rptMinimumStock (){
		// The XML layout and abbreviation must be set before fillReport builds the table model.
		setXMLFile() ;
		setReportAbbreviatedName() ;

		// Passing nulls and false reports every department with no reorder filter.
		fillReport(null, null, false) ;

	}
	
	/**
	 * Instantiates a new rpt minimum stock.
	 *
	 * @param aDept the a dept
	 * @param aDeptGrp the a dept grp
	 */
	public rptMinimumStock (Department aDept, DepartmentGroup aDeptGrp) {
		setXMLFile() ;
		setReportAbbreviatedName() ;

		fillReport(aDept, aDeptGrp, false) ;

	}	
	
	/**
	 * Instantiates a new rpt minimum stock.
	 *
	 * @param aDept the a dept
	 * @param aDeptGrp the a dept grp
	 * @param excludeZeroReorder the exclude zero reorder
	 */
	public rptMinimumStock (Department aDept, DepartmentGroup aDeptGrp, boolean excludeZeroReorder) {
		setXMLFile() ;
		setReportAbbreviatedName() ;

		fillReport(aDept, aDeptGrp, excludeZeroReorder) ;

	}		

	/**
	 * Gets the report name.
	 *
	 * @return the report name
	 */
	public String getReportName() {
		return "Minimum Stock Report" ;
	}
	
	/**
	 * Sets the xML file.
	 */
	public void setXMLFile(){
		super.setXMLFile("MinimumStockRPT.xml") ;
	}
	
	/**
	 * Sets the report abbreviated name.
	 */
	public void setReportAbbreviatedName(){
		abbreviation = "MINSTK" ;
	}	
    
    
	
	private void fillReport (Department aDept, DepartmentGroup aDeptGrp, boolean excludeZeroReorder) {
		
		String sqlSelect = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr as location, pt.reorder_level, s.qty_physical, s.qty_onorder, s.qty_uninspected, " +
							"case when (s.qty_physical > 0 ) then s.qty_physical * pt.curr_cost_price else 0 end as value " ;
				
		String sqlFrom = "FROM product_type as pt, stock as s, depot as d " ;

		// Uses >=, so items exactly at their reorder level are included. An item with level 0
		// matches whenever its physical quantity is 0 or less.
		String sqlWhere = "WHERE pt.nsuk = s.product_type  AND pt.redundant = 'N' AND pt.reorder_level >= s.qty_physical AND d.cod = s.location " ;
				
		if ((aDept != null) || (aDeptGrp != null)) {
			// The product and department joins are added only when a filter needs them.
			sqlFrom = sqlFrom + ", product p, dept dpt, dept_group dg ";

			sqlWhere = sqlWhere + "AND p.nsuk = pt.product AND p.dept_group = dg.nsuk AND dpt.nsuk = dg.dept ";

			// then check for a dept_group or a dept... remember a dept_group can belong to only one dept
			if (aDeptGrp != null) {
				// A group is more specific than a department, so when both are given the
				// department is ignored.
				sqlWhere = sqlWhere + " AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
			}
			else if (aDept != null) {
				sqlWhere = sqlWhere + " AND dpt.nsuk = " + aDept.getNsuk() + " ";
			}
		}
		
		if (excludeZeroReorder) {
			// Drops items with no reorder level, which would otherwise appear whenever stock is
			// empty or negative.
			sqlWhere = sqlWhere + " AND pt.reorder_level <> 0 ";	
		}		
						
		// Column 2 is pt.plu, so rows sort by product code.
		String sql =  sqlSelect + sqlFrom + sqlWhere + " ORDER BY 2" ;

		ResultSet rs = Helper.executeQuery(sql);
		
		String[] cols = {"plu", "descr", "location", "reorder_level", "qty_physical", "qty_onorder", "qty_uninspected", "value"};
		// nsuk is carried as a hidden shadow column and is not displayed.
		String[] shadows = {"nsuk"}; 
		String[] headings = {"Code", "Description", "Location", "Minimum", "Physical", "On Order", "UnInspected", "Value" } ;
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings) ;

		setTableModel(aModel);	
		
		Helper.killResultSet(rs);
	}
}
