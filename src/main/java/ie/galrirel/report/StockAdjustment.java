/*
 * Sets up a Jasper report that loads StockAdjustment.jasper, with abbreviation STKADJ and title
 * "Stock Adjustment".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class StockAdjustment extends DCSReportJasper
{

	public StockAdjustment() 
	{
		super();
		setReportFilename("StockAdjustment.jasper");
		super.abbreviation = "STKADJ";
	}
	
	@Override
	public String getReportName()
	{
		return "Stock Adjustment";
	}
}
