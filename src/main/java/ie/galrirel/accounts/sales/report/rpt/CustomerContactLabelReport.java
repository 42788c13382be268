package ie.galrirel.accounts.sales.report.rpt;

import ie.galrirel.common.DCSReportJasper;

/**
 * Jasper report that prints address labels for contacts, one per CustomerContactLabelBean given
 * with setBeanList.
 */
public class CustomerContactLabelReport extends DCSReportJasper
{
	public CustomerContactLabelReport()
	{
		super.setReportFilename("CustomerContactLabelReport.jasper");
		super.abbreviation = "CONLABEL";
	}

	public String getReportName()
	{
		return "Contact Label";
	}
}
