/*
 * Configures a Jasper report that loads PurchaseOrderReport.jasper, titled "Plant Desc Ext
 * Details", with abbreviation PDESC.
 */
package ie.galrirel.report.po;

import ie.galrirel.common.DCSReportJasper;

public class RptPO extends DCSReportJasper
{
	public RptPO() 
	{
		super();
        setReportFilename("PurchaseOrderReport.jasper");
		super.abbreviation = "PDESC";
	}
    
    @Override
    public String getReportName()
    {
        return "Plant Desc Ext Details";
    }
}
