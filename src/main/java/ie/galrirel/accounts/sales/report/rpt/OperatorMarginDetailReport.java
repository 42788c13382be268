/*
 * Sets up a Jasper report for operator margin detail by giving its compiled layout and
 * abbreviation, and by storing the loaded company's name under COMPANY_NAME.
 */
package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class OperatorMarginDetailReport extends DCSReportJasper
{
	
	public OperatorMarginDetailReport()
	{
		super.setReportFilename("OperatorMarginDetailReport.jasper");
		super.abbreviation = "OPMARDET";
		this.addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}
	
	public String getReportName()
	{
		return "Operator Margin Detail";
	}

}
