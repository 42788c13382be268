package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * Quick report constructed from an XML file to illustrate sales totals
 * by transaction type.
 */
public class rptSalesSummary extends DCSReportJfree8
{
	public rptSalesSummary()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Sales Summary by Type";
	}
	
	public void setXMLFile() 
	{
		super.setXMLFile("SalesSummary.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "SALESSUMM";
	}
}
