/*
 * Defines the Hire Analysis By Customer report: its constructor passes HireAnalysisByCustomer.xml
 * to the base class and stores the HANALCUST abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByCustomer extends DCSReportJfree8
{

	public rptHireAnalysisByCustomer()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Hire Analysis By Customer";
	}

	public void setXMLFile()
	{
		super.setXMLFile("HireAnalysisByCustomer.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "HANALCUST";
	}
}
