/*
 * Report tied to a fixed JFree XML layout, abbreviation DANALPLANT and a fixed title; the
 * constructor sets only those two settings.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByPlant  extends DCSReportJfree8
{

	public String getReportName()
	{
		return ("Disposal Analysis By Plant");		
	}

	
	public rptDisposalAnalysisByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("DisposalAnalysisByPlant.xml");		
	}

	
	public void setReportAbbreviatedName()
	{
		abbreviation = "DANALPLANT";		
	}


}
