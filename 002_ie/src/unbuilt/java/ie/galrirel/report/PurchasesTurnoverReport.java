/*
 * Binds the compiled PurchasesTurnoverReport.jasper file to the UNPINV abbreviation and the plain
 * title Turnover.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class PurchasesTurnoverReport extends DCSReportJasper
{
	public PurchasesTurnoverReport()
	{
		setReportFilename("PurchasesTurnoverReport.jasper");
		super.abbreviation = "UNPINV";
	}
	
	public String getReportName()
	{
		return "Turnover";
	}

}
