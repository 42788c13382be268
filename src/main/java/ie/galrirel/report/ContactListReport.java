/*
 * Sets up a Jasper report that loads ContactListReport.jasper, with abbreviation CONLST and title
 * "Contact List".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class ContactListReport extends DCSReportJasper 
{

	public ContactListReport()
	{
		super();
		setReportFilename("ContactListReport.jasper");
		super.abbreviation = "CONLST";
	}
	
	@Override
	public String getReportName()
	{
		return "Contact List";
	}
}
