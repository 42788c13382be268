package ie.galrirel.accounts.nominal;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

/**
 * Jasper report of the trial balance enquiry, printed from the enquiry's table model.
 */
public class TrialBalanceReport extends DCSReportJasper
{
	public TrialBalanceReport()
	{
		super.setReportFilename("TrialBalanceReport.jasper");
		super.abbreviation = "NOMTB";
		addProperty("COMPANY_NAME", Company.loadCompany().getNam());
	}

	@Override
	public String getReportName()
	{
		return "Trial Balance";
	}
}
