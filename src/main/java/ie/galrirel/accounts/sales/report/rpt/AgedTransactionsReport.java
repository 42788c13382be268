/*
 * Sets up a Jasper report by pointing it at its compiled layout, setting its abbreviation and
 * passing the loaded company's name as COMPANY_NAME.
 */
package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class AgedTransactionsReport extends DCSReportJasper
{
	public AgedTransactionsReport()
	{
		super.setReportFilename("AgedTransactionsReport.jasper");
		super.abbreviation = "UNPINV";
		this.addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}
	
	public String getReportName()
	{
		return "Operator Turnover";
	}

}
