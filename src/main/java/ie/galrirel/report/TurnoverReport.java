/*
 * Sets up a Jasper report that loads TurnoverReport.jasper, with abbreviation UNPINV and title
 * "Turnover".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class TurnoverReport extends DCSReportJasper
{

	public TurnoverReport()
	{
		super();
		setReportFilename("TurnoverReport.jasper");
		super.abbreviation = "UNPINV";
	}
	
	@Override
	public String getReportName()
	{
		return "Turnover";
	}

}
