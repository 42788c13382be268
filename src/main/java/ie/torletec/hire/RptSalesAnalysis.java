/*
 * Configures a Jasper report from PickList.jasper under abbreviation PDESC, titled Pick List.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptSalesAnalysis extends DCSReportJasper
{
	public RptSalesAnalysis()
	{
		super();		
		setReportFilename("PickList.jasper");	
		this.abbreviation = "PDESC";
	}
	
	
	public String getReportName()
	{
		return "Pick List";
	}
}
