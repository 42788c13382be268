/*
 * Sets up a Jasper report by pointing it at its compiled operator margin layout, setting its
 * abbreviation and passing the company name as COMPANY_NAME.
 */
package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class OperatorMarginReport extends DCSReportJasper
{
	public OperatorMarginReport()
	{
		super.setReportFilename("OperatorMarginReport.jasper");
		super.abbreviation = "UNPINV";
		this.addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}
	
	public String getReportName()
	{
		return "Operator Turnover";
	}
}
