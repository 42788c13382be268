/*
 * Sales analysis by product, then by customer. The constructor sets the
 * SalesAnalysisByProductByCustomer.xml layout and the SANALPRODCUST abbreviation, and the
 * inherited report produces the output.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * A report listing sales analysis broken down by product/customer.
 */
public class rptSalesAnalysisByProductByCust extends DCSReportJfree8 
{
	public rptSalesAnalysisByProductByCust()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() 
	{
		return "Sales Analysis By Product By Customer";
	}

	public void setXMLFile() 
	{
		super.setXMLFile("SalesAnalysisByProductByCustomer.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SANALPRODCUST";
	}
}
