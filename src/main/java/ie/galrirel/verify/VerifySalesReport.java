/*
 * Sets up the from/to report base with a single sales report, with no summary subreport, filled
 * from one named procedure, and gives its title.
 */
package ie.galrirel.verify;

import ie.galrirel.verify.report.BasicFromToReport;

import org.apache.log4j.Logger;

public class VerifySalesReport extends BasicFromToReport
{
	private static final Logger logger = Logger.getLogger(VerifySalesReport.class.getName());

	public VerifySalesReport()
	{
		super("/ie/galrirel/report/VerifySalesReport.jasper");
		setProcedure("verify_sales");
	}

	public String getTitle()
	{
		return "Verify Sales";
	}
}
