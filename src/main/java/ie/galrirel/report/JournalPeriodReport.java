/*
 * Sets up a Jasper report that loads JournalPeriod.jasper, with abbreviation JRNPRD and title
 * "Journal Period Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class JournalPeriodReport extends DCSReportJasper{
	public JournalPeriodReport(){
		super();
		setReportFilename("JournalPeriod.jasper");
		super.abbreviation = "JRNPRD";
	}
	@Override
	public String getReportName()
	{
		return "Journal Period Report";
	}
}
