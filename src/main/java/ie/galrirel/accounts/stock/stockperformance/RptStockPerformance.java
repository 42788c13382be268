/*
 * Declares the Jasper report for stock performance, laid out by StockPerformance.jrxml, named
 * Stock Performance, with abbreviation STOCKPER.
 */
package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.common.DCSReportJasper;

public class RptStockPerformance extends DCSReportJasper {

	public RptStockPerformance() {
		setXMLFile("StockPerformance.jrxml");
		super.abbreviation = "STOCKPER";
	}
	
	@Override
	public String getReportName() {
		return "Stock Performance";
	}
}
