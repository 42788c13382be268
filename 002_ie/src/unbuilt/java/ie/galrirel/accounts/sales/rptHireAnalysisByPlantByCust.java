/*
 * Defines the Hire Analysis By Plant By Customer report: the constructor passes
 * HireAnalysisByPlantByCustomer.xml to the base class and records the HANALPLANTCUST abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByPlantByCust extends DCSReportJfree8
{

	public rptHireAnalysisByPlantByCust()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Hire Analysis By Plant By Customer";
	}

	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByPlantByCustomer.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "HANALPLANTCUST";
	}
}
