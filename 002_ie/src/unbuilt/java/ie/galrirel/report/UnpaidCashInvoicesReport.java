/*
 * Binds the compiled UnpaidCashInvoices.jasper file to the UNPINV abbreviation and the title
 * Unpaid Cash Invoices.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class UnpaidCashInvoicesReport extends DCSReportJasper
{
	public UnpaidCashInvoicesReport()
	{
		setReportFilename("UnpaidCashInvoices.jasper");
		super.abbreviation = "UNPINV";
	}
	
	public String getReportName()
	{
		return "Unpaid Cash Invoices";
	}

}
