/*
 * Report with a fixed JFree XML layout, abbreviation DANALCUST and its own title; the constructor
 * sets only the layout file and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByCustomer		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Disposal Analysis By Customer");		
	}

	
	public rptDisposalAnalysisByCustomer()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByCustomer.xml");		
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "DANALCUST";		
	}	
	
}
