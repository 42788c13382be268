package ie.galrirel.accounts.stock.report.StockReconciliation;

import ie.galrirel.common.DCSReportJasper;

/**
 * The Class StockReconciliationReport.
 */
public class StockReconciliationReport extends DCSReportJasper {

	/**
	 * Instantiates a new stock reconciliation report.
	 */
	public StockReconciliationReport() {
		// The report uses the StockAsAtDate.jrxml layout, not a file named after this class.
		this.setXMLFile("StockAsAtDate.jrxml");
	}
	
	/**
	 * Gets the report name.
	 * 
	 * @return the report name
	 */
	public String getReportName() {
		return "Stock Reconciliation As At";
	}
	
	


}
