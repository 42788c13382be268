/*
 * Sets up the from/to report base with a disposal-sales detail report and its summary subreport,
 * each filled from its own named procedure, and gives the window title.
 */
package ie.galrirel.verify;

import ie.galrirel.verify.report.BasicFromToReport;

import org.apache.log4j.Logger;

public class VerifyIDDetailsReport extends BasicFromToReport
{
	private static final Logger logger = Logger.getLogger(VerifyIDDetailsReport.class.getName());

	public VerifyIDDetailsReport()
	{
		super("/ie/galrirel/report/VerifyIDDetailsReport.jasper", "/ie/galrirel/report/VerifyIDSummaryReport.jasper");
		setProcedure("verify_iddetail");
		setSubreportProcedure("verify_id_sum");
	}

	public String getTitle()
	{
		return "Verify Disposal Sales Invoices to Nominal";
	}
}
