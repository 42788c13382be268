/*
 * Sets up a Jasper report that loads SupplierProductAnalysisReport.jasper, with abbreviation
 * SUPANA and title "Supplier Product Analysis".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class SupplierProductAnalysisReport extends DCSReportJasper
{
	public SupplierProductAnalysisReport() 
	{
		super();
		setReportFilename("SupplierProductAnalysisReport.jasper");
		super.abbreviation = "SUPANA";
	}
	
	@Override
	public String getReportName()
	{
		return "Supplier Product Analysis";
	}
}
