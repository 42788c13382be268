/*
 * Sets up a Jasper report that loads ContactListDetailReport.jasper, with abbreviation CONDTL and
 * title "Contact Details List".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class ContactListDetailReport extends DCSReportJasper
{

	public ContactListDetailReport() 
	{
		super();
		setReportFilename("ContactListDetailReport.jasper");
		super.abbreviation = "CONDTL";
	}
	
	@Override
	public String getReportName()
	{
		return "Contact Details List";
	}
}
