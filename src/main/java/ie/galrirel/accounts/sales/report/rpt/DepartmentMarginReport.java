/*
 * Sets up a Jasper report for department margins by choosing its compiled layout and abbreviation,
 * and by passing the company name as COMPANY_NAME.
 */
package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class DepartmentMarginReport extends DCSReportJasper {
	
	public DepartmentMarginReport()
	{
		super.setReportFilename("DepartmentMarginReport.jasper");
		super.abbreviation = "DEMNRT";
		this.addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}
	
	public String getReportName()
	{
		return "Department Margin";
	}
}
