/*
 * Jasper report titled "Stock Audit", laid out from the StockAudit.jrxml file.
 */
package ie.galrirel.accounts.stock.report.StockAudit;

import ie.galrirel.common.DCSReportJasper;

public class StockAuditReport extends DCSReportJasper
{

    public StockAuditReport()
    {
        setXMLFile("StockAudit.jrxml");
    }
    
    public String getReportName()
    {
        return "Stock Audit";
    }
    
}
