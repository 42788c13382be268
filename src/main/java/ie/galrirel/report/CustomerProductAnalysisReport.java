/*
 * Sets up a Jasper report that loads CustomerProductAnalysisReport.jasper, with abbreviation
 * CUSANA and title "Customer Product Analysis".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class CustomerProductAnalysisReport extends DCSReportJasper
{

	public CustomerProductAnalysisReport() 
	{
		super();
		setReportFilename("CustomerProductAnalysisReport.jasper");
		super.abbreviation = "CUSANA";
	}
	
	@Override
	public String getReportName()
	{
		return "Customer Product Analysis";
	}
}
