/*
 * Configures a JFree report that loads PerformanceAnalysis.xml under abbreviation PANAL, titled
 * Performance Analysis.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSReportJfree8;

public class RptPerformanceAnalysis extends DCSReportJfree8
{
	public RptPerformanceAnalysis()
	{
		super();
		setXMLFile("PerformanceAnalysis.xml");
		this.abbreviation = "PANAL";
	}

	public String getReportName()
	{
		return "Performance Analysis";
	}
}
