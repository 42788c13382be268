/*
 * Sets up a Jasper report that loads RptSerialEnquiry.jasper, with abbreviation SERENQ and title
 * "Serial Enquiry Details".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class RptSerialEnquiry extends DCSReportJasper
{
	public RptSerialEnquiry() 
	{
		super();
		setReportFilename("RptSerialEnquiry.jasper");
		super.abbreviation = "SERENQ";
	}
	
	@Override
	public String getReportName()
	{
		return "Serial Enquiry Details";
	}
	
}
