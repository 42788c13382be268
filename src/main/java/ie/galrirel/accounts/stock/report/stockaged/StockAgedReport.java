/*
 * A Jasper report titled "Stock Aged", with its layout loaded from StockAged.jrxml.
 */
package ie.galrirel.accounts.stock.report.stockaged;

import ie.galrirel.common.DCSReportJasper;

public class StockAgedReport extends DCSReportJasper
{

	public StockAgedReport()
	{
		super();
		this.setXMLFile("StockAged.jrxml");
	}

	@Override
	public String getReportName()
	{
		return "Stock Aged";
	}
}
