/*
 * Builds the minimum stock report: one row per stock record whose physical quantity is at or below
 * its product type's reorder level, with the depot name, on-order and uninspected quantities. Both
 * constructors set the XML layout and abbreviation, then fill the report from SQL. fillReport can
 * narrow the query to one department group or department, turns the result set into a table model,
 * then closes the result set. main opens a configured connection and previews the unfiltered
 * report as PDF.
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

public class rptMinimumStock extends DCSReportJfree8 
{

	public rptMinimumStock()
	{
		super();
		
        setXMLFile(); 
        setReportAbbreviatedName();
		
		// Two nulls give the unfiltered report, because fillReport adds the department joins only
		// when at least one argument is non-null.
		fillReport(null, null);
	}
	
	public rptMinimumStock(Department aDept, DepartmentGroup aDeptGrp)
	{
		super();
		
        setXMLFile(); 
        setReportAbbreviatedName();
		
		fillReport(aDept, aDeptGrp);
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
		String sqlSelect = "SELECT pt.nsuk, pt.plu, pt.descr, d.descr location, pt.reorder_level, s.qty_physical, s.qty_onorder, s.qty_uninspected ";
		String sqlFrom = "FROM product_type pt, stock s, depot d ";
		String sqlWhere = "WHERE pt.nsuk = s.product_type " +
						  "AND pt.reorder_level >= s.qty_physical " +
				  		  "AND d.cod = s.location ";
		
		// Either filter adds the product, dept and dept_group joins, but only one condition is
		// appended and the group wins: a group with nsuk 7 plus any department adds just "AND
		// dg.nsuk = 7".
		if (aDept != null || aDeptGrp != null)
		{
			sqlFrom = sqlFrom + ", product p, dept dpt, dept_group dg "; 
			sqlWhere = sqlWhere + "AND p.nsuk = pt.product AND p.dept_group = dg.nsuk AND dpt.nsuk = dg.dept "; 

			if (aDeptGrp != null)
				sqlWhere = sqlWhere + "AND dg.nsuk = "+aDeptGrp.getNsuk()+" ";
			else
			if (aDept != null)
				sqlWhere = sqlWhere + "AND dpt.nsuk = "+aDept.getNsuk()+" ";
		}

		// ORDER BY 2 sorts on the second selected column, pt.plu.
		String sql = sqlSelect + sqlFrom + sqlWhere + "ORDER BY 2";
		
	    ResultSet rs = Helper.executeQuery(sql);
	    
	    // cols and headings pair by position, so the seven entries must stay aligned; nsuk is
	    // selected only to be passed as the shadow value.
	    String[] cols = { "plu", "descr", "location", "reorder_level", "qty_physical", "qty_onorder", "qty_uninspected" };
	    String[] shadows = { "nsuk" };
	    String[] headings = { "Code", "Description", "Location", "Minimum", "Physical", "On Order", "UnInspected" };
	    
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);

    	setTableModel(aModel);
    	
	    // The result set is closed only after buildTM has read it.
	    Helper.killResultSet(rs);		
	}
	
	
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("swan");
		
		rptMinimumStock rpt = new rptMinimumStock();
						
	    rpt.previewPDF();
	}
}
