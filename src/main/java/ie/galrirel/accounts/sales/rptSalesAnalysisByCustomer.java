package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * A report listing sales analysis by customer.
 * 
 * The bulk of the 'coding' for this is handled by the XML Report.
 */
public class rptSalesAnalysisByCustomer extends DCSReportJfree8 
{
	public rptSalesAnalysisByCustomer()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() 
	{
		return "Sales Analysis By Customer";
	}

	public void setXMLFile() 
	{
		super.setXMLFile("SalesAnalysisByCustomer.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SANALCUST";
	}
}
