/*
 * Builds a table of stock records whose physical quantity has fallen to or below the product
 * type's reorder level, optionally narrowed to one department or department group, and hands it to
 * the report base class. Each constructor sets the layout file and abbreviation before running the
 * query, so the table model is filled by the time construction finishes.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * @description : Report produced to show stock items which have fallen below 
 * their minimum stock levels.
 *
 */

public class rptMinimumStock extends DCSReportJfree8
{
	public rptMinimumStock()
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.fillReport(null, null);
	}
	
	
	public rptMinimumStock(Department aDept, DepartmentGroup aDeptGrp)
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.fillReport(aDept, aDeptGrp);	
	}

	
	public String getReportName()
	{
		return "Minimum Stock Report";
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("MinimumStockRPT.xml");
	}
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "MINSTK";
	}
	
	private void fillReport(Department aDept, DepartmentGroup aDeptGrp)
	{
		String sqlSelect = 	"SELECT pt.nsuk, pt.plu, pt.descr, d.descr as location, pt.reorder_level, " +
							"s.qty_physical, s.qty_onorder, s.qty_uninspected ";

		String sqlFrom = "FROM product_type as pt, stock as s, depot as d ";
		// The comparison is >=, so an item sitting exactly at its reorder level is listed too:
		// reorder level 10 with physical quantity 10 appears.
		String sqlWhere = "WHERE pt.nsuk = s.product_type AND pt.reorder_level >= s.qty_physical AND d.cod = s.location ";
		
		/*
		 * If dept group - find those items in above query with a matching dept group. 
		 */
		if (aDept != null || aDeptGrp != null)
		{
			sqlFrom += ", product p, dept dpt, dept_group dg ";
			sqlWhere += "AND p.nsuk = pt.product AND p.dept_group = dg.nsuk AND dpt.nsuk = dg.dept ";
			// When both a group and a department are passed, only the group filter is applied.
			if (aDeptGrp != null)
			{
				sqlWhere += "AND dg.nsuk = " + aDeptGrp.getNsuk() + " ";
			}
			else
			{
				if (aDept != null)
				{
					sqlWhere += "AND dpt.nsuk = " + aDept.getNsuk() + " ";
				}
			}
		}
		
		// ORDER BY 2 sorts on the second select column, plu.
		String sql = sqlSelect + sqlFrom + sqlWhere + "ORDER BY 2";				
		ResultSet rs = Helper.executeQuery(sql);
		String[] cols = {
							"plu",
							"descr",
							"location",
							"reorder_level",
							"qty_physical",
							"qty_onorder",
							"qty_uninspected"
						};
		// nsuk is carried as a hidden shadow column rather than a visible one.
		String[] shadows = {"nsuk"};
		String[] headings = {
			"Code",
			"Description",
			"Location",
			"Minimum",
			"Physical",
			"On Order",
			"UnInspected"
		};
		
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);
		this.setTableModel(aModel);
		// The result set is released only after buildTM has copied its rows into the model.
		Helper.killResultSet(rs);		
	}
}
