/*
 * Pairs the compiled PurchasesTurnover.jasper file with the PURTUR abbreviation and the title
 * Purchases Turnover Report.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class PurchaseTurnoverReport extends DCSReportJasper
{
	public PurchaseTurnoverReport()
	{
		setReportFilename("PurchasesTurnover.jasper");
		super.abbreviation = "PURTUR";
	}
	
	public String getReportName()
	{
		return "Purchases Turnover Report";
	}

}
