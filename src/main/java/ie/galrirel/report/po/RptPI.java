package ie.galrirel.report.po;

import ie.galrirel.common.DCSReportJasper;

/**
 * The purchase invoice analysis report (ProcessPIEnquiry's result).
 */
public class RptPI extends DCSReportJasper
{
	public RptPI()
	{
		setReportFilename("PurchaseInvoiceReport.jasper");
		super.abbreviation = "PIRPT";
	}

	public String getReportName()
	{
		return "Purchase Invoice Analysis";
	}
}
