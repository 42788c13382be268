/*
 * Pairs the compiled ContactListReport.jasper file with the CONLST abbreviation and the title
 * Contact List.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class ContactListReport extends DCSReportJasper
{
	public ContactListReport()
	{
		setReportFilename("ContactListReport.jasper");
		super.abbreviation = "CONLST";
	}
	
	public String getReportName()
	{
		return "Contact List";
	}

}
