/*
 * Defines the Hire Analysis By Customer By Plant report: the constructor passes
 * HireAnalysisByCustomerByPlant.xml to the base class and sets the HANALCUSTPLANT abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByCustomerByPlant extends DCSReportJfree8
{

	public rptHireAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Hire Analysis By Customer By Plant";
	}

	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByCustomerByPlant.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "HANALCUSTPLANT";
	}
}
