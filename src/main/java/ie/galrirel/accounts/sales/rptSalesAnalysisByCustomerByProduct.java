/*
 * Sales analysis by customer, then by product, with no Java data step. The constructor sets the
 * SalesAnalysisByCustomerByProduct.xml layout and the SANALCUSTPROD abbreviation, and the
 * inherited report does the rest.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * A report listing sales analysis broken down by customer/product.
 */
public class rptSalesAnalysisByCustomerByProduct extends DCSReportJfree8 
{
	public rptSalesAnalysisByCustomerByProduct()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() 
	{
		return "Sales Analysis By Customer By Product";
	}

	public void setXMLFile() 
	{
		super.setXMLFile("SalesAnalysisByCustomerByProduct.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SANALCUSTPROD";
	}
}
