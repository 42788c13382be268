package ie.galrirel.accounts.stock.report.StockReconciliation;

import ie.galrirel.common.DCSReportJasper;

public class StockReconciliationReport extends DCSReportJasper

{

    public StockReconciliationReport()
    {
    	// The layout is read from the StockAsAtDate.jrxml template.
    	setXMLFile("StockAsAtDate.jrxml");
    }
    
	
	public String getReportName()
	{
		return "Stock Reconciliation As At";
	}
}
