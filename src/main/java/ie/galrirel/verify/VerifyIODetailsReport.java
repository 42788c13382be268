/*
 * Sets up the from/to report base with a consumable-sales detail report and its summary subreport,
 * each filled from its own named procedure, and gives the window title.
 */
package ie.galrirel.verify;

import ie.galrirel.verify.report.BasicFromToReport;

import org.apache.log4j.Logger;

public class VerifyIODetailsReport extends BasicFromToReport
{
	private static final Logger logger = Logger.getLogger(VerifyIODetailsReport.class.getName());

	public VerifyIODetailsReport()
	{
		super("/ie/galrirel/report/VerifyIODetailsReport.jasper", "/ie/galrirel/report/VerifyIOSummaryReport.jasper");
		setProcedure("verify_iodetail");
		setSubreportProcedure("verify_io_sum");
	}

	public String getTitle()
	{
		return "Verify Consumable Sales Invoices to Nominal";
	}
}
