/*
 * Defines the Disposal Analysis By Customer report: its constructor hands
 * DisposalAnalysisByCustomer.xml to the base class and stores the DANALCUST abbreviation in the
 * inherited field.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByCustomer extends DCSReportJfree8
{

	public rptDisposalAnalysisByCustomer()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Disposal Analysis By Customer";
	}

	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByCustomer.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "DANALCUST";
	}
}
