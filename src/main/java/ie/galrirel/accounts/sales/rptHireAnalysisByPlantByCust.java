/*
 * Report bound to a fixed JFree XML layout with abbreviation HANALPLANTCUST and its own title;
 * construction sets just the layout file and abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByPlantByCust		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Hire Analysis By Plant By Customer");		
	}

	
	public rptHireAnalysisByPlantByCust()
	{
		setXMLFile();
		setReportAbbreviatedName();	
		
	}

	
	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByPlantByCustomer.xml");		
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "HANALPLANTCUST";		
	}

	
	
}
