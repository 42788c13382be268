/*
 * Sets up a Jasper report that loads PurchasesTurnover.jasper, with abbreviation PURTUR and title
 * "Purchases Turnover Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class PurchaseTurnoverReport extends DCSReportJasper {
	public PurchaseTurnoverReport(){
		super();
		setReportFilename("PurchasesTurnover.jasper");
		super.abbreviation = "PURTUR";
	}
	@Override
	public String getReportName()
	{
		return "Purchases Turnover Report";
	}
}
