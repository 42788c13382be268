/*
 * Binds the compiled PurchaseOrderReport.jasper file to the PDESC abbreviation and the title Plant
 * Desc Ext Details.
 */
package ie.galrirel.report.po;

import ie.galrirel.common.DCSReportJasper;

public class RptPO extends DCSReportJasper
{
	public RptPO()
	{
		setReportFilename("PurchaseOrderReport.jasper");
		super.abbreviation = "PDESC";
	}
	
	public String getReportName()
	{
		return "Plant Desc Ext Details";
	}

}
