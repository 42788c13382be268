/*
 * Report bound to a fixed JFree XML layout with abbreviation DANALPLANTCUST and its own title;
 * construction sets just the layout file and abbreviation, nothing more.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByPlantByCust		extends DCSReportJfree8
{

	// Overriden getReportName method.
	public String getReportName()
	{
		return ("Disposal Analysis By Plant By Customer");		
	}

	
	public rptDisposalAnalysisByPlantByCust()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	
	
	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByPlantByCustomer.xml");		
	}

	
	public void setReportAbbreviatedName()
	{
		abbreviation = "DANALPLANTCUST";		
	}

	
}
