/*
 * Sets up a Jasper report that loads CrossHire.jasper, with abbreviation CRSHRE and title "Cross
 * Hire Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class CrossHireReport extends DCSReportJasper{
	public CrossHireReport(){
		super();
		setReportFilename("CrossHire.jasper");
		super.abbreviation = "CRSHRE";
	}
	@Override
	public String getReportName()
	{
		return "Cross Hire Report";
	}
}
