/*
 * Report bound to a fixed JFree XML layout with abbreviation HANALCUSTPLANT and its own title;
 * construction sets just the layout file and abbreviation, nothing more.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByCustomerByPlant		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Hire Analysis By Customer By Plant");		
	}

	
	public rptHireAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();		
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByCustomerByPlant.xml");		
	}
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "HANALCUSTPLANT";		
	}
	

	
}
