/*
 * Report tied to a fixed JFree XML layout, abbreviation HANALPLANT and its own title; the
 * constructor sets only the layout file and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByPlant		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Hire Analysis By Plant");		
	}

	
	public rptHireAnalysisByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByPlant.xml");		
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "HANALPLANT";		
	}
	
}
