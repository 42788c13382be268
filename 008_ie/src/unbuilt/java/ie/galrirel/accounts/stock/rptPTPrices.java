/*
 * Lists product types with their department and group descriptions and current cost and sell
 * prices, optionally filtered to one department group or one department, sorted by department then
 * group. The constructor sets the layout file and abbreviation before fillReport runs the query.
 * The report properties describe the applied filter.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * @description : Report produced to show the current cost and sell prices
 * of product types by department and department group.
 *
 */

public class rptPTPrices extends DCSReportJfree8
{
		
	public rptPTPrices(Department aDept, DepartmentGroup aDeptGrp)
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.fillReport(aDept, aDeptGrp);	
	}

	
	public String getReportName()
	{
		return "Product Type Prices";
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("PTPrices.xml");
	}
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "PTPRICE";
	}
	
	private void fillReport(Department aDept, DepartmentGroup aDeptGrp)
	{
		String sqlSelect = 	"SELECT d.descr as ddescr, dg.descr as dgdescr, pt.plu, pt.descr, pt.curr_cost_price, pt.curr_sell_price ";

		String sqlFrom = "FROM dept as d, dept_group as dg, product_type as pt, product as p ";
		String sqlWhere = "WHERE p.nsuk = pt.product AND p.dept_group = dg.nsuk AND d.nsuk = dg.dept ";
		
		/*
		 * If dept group - find those items in above query with a matching dept group. 
		 */
		if (aDeptGrp != null)
		{
			sqlWhere += "AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
			this.addProperty("Department Filter", aDept.getDescr());
			this.addProperty("Department Group Filter", aDeptGrp.getDescr());
		}
		else
			if (aDept != null)
			{
				sqlWhere += "AND dg.dept = " + aDept.getNsuk() + " ";
				this.addProperty("Department Filter", aDept.getDescr());
				this.addProperty("Department Group Filter", "All Groups");
			}
		
		

		
		// ORDER BY 1,2 sorts on department description, then group description.
		String sql = sqlSelect + sqlFrom + sqlWhere + " ORDER BY 1,2";							
		ResultSet rs = Helper.executeQuery(sql);
		String[] cols = {
							"ddescr",
							"dgdescr",
							"plu",
							"descr",
							"curr_cost_price",
							"curr_sell_price"	
						};
		
		// plu is kept as the hidden shadow value for each row.
		String[] shadows = {"plu"};
		String[] headings = {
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
}
