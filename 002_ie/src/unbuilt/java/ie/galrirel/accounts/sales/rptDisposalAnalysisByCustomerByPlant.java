/*
 * Defines the Disposal Analysis By Customer By Plant report: the constructor passes
 * DisposalAnalysisByCustomerByPlant.xml to the base class, then sets the DANALCUSTPLANT
 * abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByCustomerByPlant extends DCSReportJfree8
{

	public rptDisposalAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Disposal Analysis By Customer By Plant";
	}

	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByCustomerByPlant.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "DANALCUSTPLANT";
	}
}
