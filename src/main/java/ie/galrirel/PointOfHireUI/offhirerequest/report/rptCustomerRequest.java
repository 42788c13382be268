/*
 * Jasper report wrapper whose constructor points the base report at the customer request layout on
 * the classpath.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.report;

import ie.galrirel.common.DCSReportJasper;

public class rptCustomerRequest extends DCSReportJasper{ 

	public rptCustomerRequest() {
		setXMLFile();
	}
	
	public final void setXMLFile() {
		super.setXMLFile("/ie/galrirel/PointOfHireUI/offhirerequest/report/CustomerRequestReport.jrxml");
	}
}
