/*
 * Sets up a Jasper report that loads UnpaidCashInvoices.jasper, with abbreviation UNPINV and title
 * "Unpaid Cash Invoices".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class UnpaidCashInvoicesReport extends DCSReportJasper
{

	public UnpaidCashInvoicesReport() 
	{
		super();
		setReportFilename("UnpaidCashInvoices.jasper");
		super.abbreviation = "UNPINV";
	}
	
	@Override
	public String getReportName()
	{
		return "Unpaid Cash Invoices";
	}

}
