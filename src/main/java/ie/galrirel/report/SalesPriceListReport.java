/*
 * Sets up a Jasper report that loads SalesPriceList.jasper, with abbreviation PRCLST and title
 * "Sale Price List Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class SalesPriceListReport extends DCSReportJasper {

	public SalesPriceListReport(){
		super();
		setReportFilename("SalesPriceList.jasper");
		super.abbreviation = "PRCLST";
	}

	@Override
	public String getReportName()
	{
		return "Sale Price List Report";
	}
	
}
