/*
 * Ties the compiled RptSerialEnquiry.jasper file to the SERENQ abbreviation and the title Serial
 * Enquiry Details.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class RptSerialEnquiry extends DCSReportJasper
{
	public RptSerialEnquiry()
	{
		setReportFilename("RptSerialEnquiry.jasper");
		super.abbreviation = "SERENQ";
	}
	
	public String getReportName()
	{
		return "Serial Enquiry Details";
	}

}
