/*
 * Builds a product-type price listing. fillReport assembles a SQL join of department, department
 * group, product type and product, and narrows it by a group or a department when one is given. It
 * records the chosen filters as report properties and hands the resulting table model to the
 * inherited report machinery. The constructor sets the XML layout and abbreviation before filling,
 * so the report is complete once construction returns.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

public class rptPTPrices extends DCSReportJfree8 {
	public rptPTPrices(Department aDept, DepartmentGroup aDeptGrp)  {
		setXMLFile();
		setReportAbbreviatedName();
		fillReport(aDept, aDeptGrp);
	}
	
	   public String getReportName() {
	       return "Product Type Prices";
	   } 
	

	public void setXMLFile() {
		super.setXMLFile("PTPrices.xml");
	}
	public void setReportAbbreviatedName() {
		this.abbreviation = "PTPRICE";
	}


	private void fillReport(Department aDept, DepartmentGroup aDeptGrp)	{
		String sqlSelect = 
			"SELECT d.descr as ddescr, dg.descr as dgdescr, pt.plu, "
				+ "pt.descr, pt.curr_cost_price, pt.curr_vat_price as curr_sell_price ";  

		String sqlFrom = 
			"FROM dept as d, dept_group as dg, product_type as pt, product as p ";

		String sqlWhere = 
			"WHERE p.nsuk = pt.product "
				+ "AND p.dept_group = dg.nsuk " 
				+ "AND d.nsuk = dg.dept ";
		
		// A group takes precedence over a department. With a group set, only dg.nsuk is filtered
		// and the department appears merely as a label property. With neither set, no filter is
		// added and every product type is listed.
		if (aDeptGrp != null) {
			sqlWhere += "AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
			if (aDept != null) addProperty("Department Filter", aDept.getDescr());
			addProperty("Department Group Filter", aDeptGrp.getDescr());
		} 
		else {
			 if (aDept != null) {
				sqlWhere += "AND dg.dept = " + aDept.getNsuk() + " ";
				addProperty("Department Filter", aDept.getDescr());	
				addProperty("Department Group Filter", "All Groups");
			}
		}

		// ORDER BY 1,2 sorts by the first two select columns, department description then group
		// description.
		String sql = sqlSelect + sqlFrom + sqlWhere + " ORDER BY 1,2" ;
		ResultSet	rs = Helper.executeQuery(sql);
		String[] 			cols = {"ddescr", "dgdescr", "plu", "descr", "curr_cost_price", "curr_sell_price"};
		String[] 			shadows = {"plu"};
		String[]			headings = {"Department", "Department Group", "PLU", "Description", "Cost", "Sell"};
		DCSTableModel		aModel = Helper.buildTM(rs, cols, shadows,  headings);  
		setTableModel(aModel);
		// The result set is released only after buildTM has read it into the model.
		Helper.killResultSet(rs);
	}
}
