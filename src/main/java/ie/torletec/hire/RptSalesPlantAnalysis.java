/*
 * Configures a Jasper report from SalesAnalysisSummary.jasper under abbreviation SANAL, titled
 * Detailed Sales Analysis.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptSalesPlantAnalysis extends DCSReportJasper
{
	public RptSalesPlantAnalysis()
	{
		super();		
		setReportFilename("SalesAnalysisSummary.jasper");	
		this.abbreviation = "SANAL";
	}
	
	
	public String getReportName()
	{
		return "Detailed Sales Analysis";
	}
}
