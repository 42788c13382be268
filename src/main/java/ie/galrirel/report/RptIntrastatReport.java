/*
 * Sets up a Jasper report that loads IntrastatReport.jasper, with abbreviation INTRPT and title
 * "Intrastat Report". The company name is loaded during construction and added as COMPANY_NAME.
 */
package ie.galrirel.report;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

public class RptIntrastatReport extends DCSReportJasper
{

	public RptIntrastatReport() 
	{
		super();
		setReportFilename("IntrastatReport.jasper");
		super.abbreviation = "INTRPT";
		addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}
	
	@Override
	public String getReportName()
	{
		return "Intrastat Report";
	}
}
