/*
 * Sales analysis by product. The constructor uses its own setters to set the
 * SalesAnalysisByProduct.xml layout and the SANALPROD abbreviation, and the inherited report does
 * the rest.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * A report listing sales analysis by product.
 */
public class rptSalesAnalysisByProduct extends DCSReportJfree8 
{
	public rptSalesAnalysisByProduct()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() 
	{
		return "Sales Analysis By Product";
	}

	public void setXMLFile() 
	{
		super.setXMLFile("SalesAnalysisByProduct.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SANALPROD";
	}
}
