/*
 * Ties the compiled JournalPeriod.jasper file to the JRNPRD abbreviation and the title Journal
 * Period Report.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class JournalPeriodReport extends DCSReportJasper
{
	public JournalPeriodReport()
	{
		setReportFilename("JournalPeriod.jasper");
		super.abbreviation = "JRNPRD";
	}
	
	public String getReportName()
	{
		return "Journal Period Report";
	}

}
