/*
 * Configures a JFree report from PlantHistoryReport.xml under abbreviation PLANTHIST, titled Plant
 * History Report.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJfree8;

public class RptPlantHistoryReport extends DCSReportJfree8
{
	public RptPlantHistoryReport()
	{
		super();
		setXMLFile("PlantHistoryReport.xml");
		this.abbreviation = "PLANTHIST";
	}

	public String getReportName()
	{
		return "Plant History Report";
	}
}
