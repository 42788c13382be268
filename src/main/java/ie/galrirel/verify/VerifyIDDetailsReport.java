/*
 * Date-range report with a summary subreport, filled after the verify_iddetail and verify_id_sum
 * procedures run; it passes * as both column parameters and has a fixed title.
 */
package ie.galrirel.verify;

import ie.galrirel.verify.report.BasicFromToReport;

import org.apache.log4j.Logger;

public class VerifyIDDetailsReport extends BasicFromToReport
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.verify.VerifyIDDetailsReport");
	
	public VerifyIDDetailsReport()
	{
		super("/ie/galrirel/report/VerifyIDDetailsReport.jasper", "/ie/galrirel/report/VerifyIDSummaryReport.jasper");
		setProcedure("verify_iddetail");
		setSubreportProcedure("verify_id_sum");
		setColumns("*");
		setSubreportColumns("*");
	}
	
	
	@Override
	public String getTitle()
	{
		return "Verify Disposal Sales Invoices to Nominal";
	}
	
}
