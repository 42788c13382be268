/*
 * Configures a JFree report from PlantDesc.xml under abbreviation PDESC, titled Plant Desc
 * Details.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJfree8;

public class RptPlantDesc extends DCSReportJfree8
{
	public RptPlantDesc()
	{
		super();
		setXMLFile("PlantDesc.xml");
		this.abbreviation = "PDESC";
	}

	public String getReportName()
	{
		return "Plant Desc Details";
	}
}
