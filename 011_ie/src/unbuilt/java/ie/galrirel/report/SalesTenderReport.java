/*
 * Sets up a Jasper report that loads SalesTender.jasper, with abbreviation TNDLST and title "Sales
 * Tender Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class SalesTenderReport extends DCSReportJasper {

	public SalesTenderReport(){
		super();
		setReportFilename("SalesTender.jasper");
		super.abbreviation = "TNDLST";
	}

	@Override
	public String getReportName()
	{
		return "Sales Tender Report";
	}
	
}
