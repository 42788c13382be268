/*
 * Defines the Disposal Analysis By Plant report: the constructor supplies the
 * DisposalAnalysisByPlant.xml layout to the base class and sets the DANALPLANT abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByPlant extends DCSReportJfree8
{

	public rptDisposalAnalysisByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Disposal Analysis By Plant";
	}

	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByPlant.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "DANALPLANT";
	}
}
