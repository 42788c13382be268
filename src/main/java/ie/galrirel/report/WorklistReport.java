/*
 * Sets up a Jasper report that loads WorklistReport.jasper, with abbreviation WORKLS and title
 * "Worklist".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class WorklistReport extends DCSReportJasper
{

	public WorklistReport()
	{
		super();
		setReportFilename("WorklistReport.jasper");
		super.abbreviation = "WORKLS";
	}
	
	@Override
	public String getReportName()
	{
		return "Worklist";
	}

}
