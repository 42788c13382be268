/*
 * Report with a fixed JFree XML layout, abbreviation HANALCUST and its own title; the constructor
 * sets only the layout file and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByCustomer		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Hire Analysis By Customer");		
	}

	
	public rptHireAnalysisByCustomer()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByCustomer.xml");		
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "HANALCUST";		
	}
	
}
