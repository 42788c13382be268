/*
 * Defines the Disposal Analysis By Plant By Customer report: the constructor gives the base class
 * DisposalAnalysisByPlantByCustomer.xml and records the DANALPLANTCUST abbreviation.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByPlantByCust extends DCSReportJfree8
{

	public rptDisposalAnalysisByPlantByCust()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Disposal Analysis By Plant By Customer";
	}

	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByPlantByCustomer.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "DANALPLANTCUST";
	}
}
