/*
 * Pairs the compiled TurnoverReport.jasper file with the UNPINV abbreviation and the plain title
 * Turnover.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class TurnoverReport extends DCSReportJasper
{
	public TurnoverReport()
	{
		setReportFilename("TurnoverReport.jasper");
		super.abbreviation = "UNPINV";
	}
	
	public String getReportName()
	{
		return "Turnover";
	}

}
