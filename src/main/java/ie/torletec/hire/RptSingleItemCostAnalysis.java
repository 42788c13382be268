/*
 * Configures a Jasper report from SingleItemCostAnalysis.jasper under abbreviation PDESC, titled
 * Single Item Cost Details.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptSingleItemCostAnalysis extends DCSReportJasper
{
	public RptSingleItemCostAnalysis()
	{
		super();		
		setReportFilename("SingleItemCostAnalysis.jasper");	
		this.abbreviation = "PDESC";
	}
	
	public String getReportName()
	{
		return "Single Item Cost Details";
	}
}
