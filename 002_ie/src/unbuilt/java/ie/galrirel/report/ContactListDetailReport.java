/*
 * Ties the compiled ContactListDetailReport.jasper file to the CONDTL abbreviation and the title
 * Contact Details List.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class ContactListDetailReport extends DCSReportJasper
{
	public ContactListDetailReport()
	{
		setReportFilename("ContactListDetailReport.jasper");
		super.abbreviation = "CONDTL";
	}
	
	public String getReportName()
	{
		return "Contact Details List";
	}

}
