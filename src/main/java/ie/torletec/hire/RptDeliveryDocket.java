/*
 * Configures a Jasper report that loads DeliveryDocketAnalysis.jasper under abbreviation PDESC,
 * titled Delivery Docket Details.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

public class RptDeliveryDocket extends DCSReportJasper
{
	public RptDeliveryDocket()
	{
		super();		
		setReportFilename("DeliveryDocketAnalysis.jasper");	
		this.abbreviation = "PDESC";
	}
	
	public String getReportName()
	{
		return "Delivery Docket Details";
	}
}
