/*
 * Configures a Jasper report that loads EquipmentTypeCostAnalysis.jasper under abbreviation PDESC,
 * titled Equipment Type Cost Details.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptEquipmentTypeCostAnalysis extends DCSReportJasper
{
	public RptEquipmentTypeCostAnalysis()
	{
		super();		
		setReportFilename("EquipmentTypeCostAnalysis.jasper");	
		this.abbreviation = "PDESC";
	}
	
	public String getReportName()
	{
		return "Equipment Type Cost Details";
	}
}
