/*
 * Defines the Hire Analysis By Plant report: the constructor gives the base class
 * HireAnalysisByPlant.xml and sets the HANALPLANT abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByPlant extends DCSReportJfree8
{

	public rptHireAnalysisByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Hire Analysis By Plant";
	}

	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByPlant.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "HANALPLANT";
	}
}
