/*
 * Builds a priced list of product types, showing cost and sell prices under their department and
 * department group, for the PTPrices.xml report layout. The constructor sets the layout and
 * abbreviation and then runs the query, so the table model is ready once construction ends. The
 * filter is chosen from which of the department and department group arguments are non-null.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * Report of product type prices, optionally filtered by department or department group.
 */
public class rptPTPrices extends DCSReportJfree8 
{
	/**
	 * Either argument may be null; passing both null lists every product type.
	 */
	public rptPTPrices(Department aDept, DepartmentGroup aDeptGrp)
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.fillReport(aDept, aDeptGrp);
	}
	
	/**
	 * Method to return the report name
	 * @return name of report
	 */
	public String getReportName()
	{
		return "Product Type Prices";
	}

	/**
	 * Method to set the XML file used by the report
	 */
	public void setXMLFile()
	{
		super.setXMLFile("PTPrices.xml");
	}
	
	/**
	 * Method to set the report abbrevation used
	 */
	public void setReportAbbreviatedName()
	{
		abbreviation = "PTPRICE";
	}

	private void fillReport(Department aDept, DepartmentGroup aDeptGrp)
	{
		String sqlSelect = "SELECT d.descr ddescr, dg.descr dgdescr, pt.plu, pt.descr, pt.curr_cost_price, pt.curr_sell_price ";
		String sqlFrom = "FROM dept d, dept_group dg, product_type pt, product p ";
		String sqlWhere = "WHERE p.nsuk = pt.product AND p.dept_group = dg.nsuk AND d.nsuk = dg.dept ";
		
		// No filters
		String filterFreeSql = sqlSelect + sqlFrom + sqlWhere;
		String sql = "";
		
		// With both null, no filter properties are added. A non-null group alone decides the
		// filter even when a department is also given; the department then only appears as a
		// property. For example, department 20 with group 5 adds "AND dg.nsuk = 5".
		if ((aDeptGrp == null)&&(aDept == null))
			sql = filterFreeSql + " ORDER BY 1,2";
		else if (aDeptGrp != null)
		{
			sqlWhere = sqlWhere + "AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
			sql = sqlSelect + sqlFrom + sqlWhere + " ORDER BY 1,2";
			addProperty("Department Filter", (aDept == null) ? "All Departments" : aDept.getDescr());
			addProperty("Department Group Filter", aDeptGrp.getDescr());
		}
		else
		{
			// Reached only when the department is non-null and the group is null.
			sqlWhere = sqlWhere + "AND dg.dept = " + aDept.getNsuk() + " ";
			sql = sqlSelect + sqlFrom + sqlWhere + " ORDER BY 1,2";
			addProperty("Department Filter", aDept.getDescr());
			addProperty("Department Group Filter", "All Groups");
		}
		
		System.out.println(sql);
		
		ResultSet rs = Helper.executeQuery(sql);
				
		// Each name matches a column label of the select list above.
		String[] cols = new String[] {
			"ddescr",
			"dgdescr",
			"plu",
			"descr",
			"curr_cost_price",
			"curr_sell_price"
		};
		
		String[] shadows = new String[] {
			"plu"			
		};
		
		String[] headings = new String[] {
			"Department",
			"Department Group",
			"PLU",
			"Description",
			"Cost",
			"Sell"
		};
		
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);
		this.setTableModel(aModel);
			
		Helper.killResultSet(rs);
	}


	/**
	 * Runs the report for department 20 with no group filter, using the "backup" connection.
	 */
	public static void main(String args[])
	{
		Configuration.create("config.ini"); 
		DBConnection.newConnection("backup");
		rptPTPrices rpt = new rptPTPrices(Department.findbyPK(20),null);
		rpt.previewPDF();
	}
}
