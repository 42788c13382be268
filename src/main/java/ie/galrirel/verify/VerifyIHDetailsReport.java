/*
 * Sets up the from/to report base with a hire-sales detail report and its summary subreport, each
 * filled from its own named procedure, and gives the window title.
 */
package ie.galrirel.verify;

import ie.galrirel.verify.report.BasicFromToReport;

import org.apache.log4j.Logger;

public class VerifyIHDetailsReport extends BasicFromToReport
{
	private static final Logger logger = Logger.getLogger(VerifyIHDetailsReport.class.getName());

	public VerifyIHDetailsReport()
	{
		super("/ie/galrirel/report/VerifyIHDetailsReport.jasper", "/ie/galrirel/report/VerifyIHSummaryReport.jasper");
		setProcedure("verify_ihdetail");
		setSubreportProcedure("verify_ih_sum");
	}

	public String getTitle()
	{
		return "Verify Hire Sales Invoices to Nominal";
	}
	

}
