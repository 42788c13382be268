/*
 * Sets up a Jasper report that loads PurchasesTurnoverReport.jasper, with abbreviation UNPINV and
 * title "Turnover". It passes the company name, loaded during construction, as the "Company"
 * property.
 */
package ie.galrirel.report;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class PurchasesTurnoverReport extends DCSReportJasper
{

	public PurchasesTurnoverReport()
	{
		super();
		setReportFilename("PurchasesTurnoverReport.jasper");
		super.abbreviation = "UNPINV";
		addProperty("Company", Company.loadCompany().getNam());
		
	}
	
	@Override
	public String getReportName()
	{
		return "Turnover";
	}

}
