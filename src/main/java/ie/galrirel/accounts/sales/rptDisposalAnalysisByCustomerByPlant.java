/*
 * Report bound to a fixed JFree XML layout with abbreviation DANALCUSTPLANT and its own title;
 * construction sets just the layout file and abbreviation, nothing more.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByCustomerByPlant		extends DCSReportJfree8
{

	
	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Disposal Analysis By Customer By Plant");		
	}

	
	public rptDisposalAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByCustomerByPlant.xml");		
	}

	
	public void setReportAbbreviatedName()
	{
		abbreviation = "DANALCUSTPLANT";		
	}

	
	
}
