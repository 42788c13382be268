/*
 * Report wrapper that binds the StandingOrderDetail.xml layout and the SORDDETL abbreviation in
 * its constructor and names the report Standing Order Detail.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptStandingOrderDetail extends DCSReportJfree8 {
	
	
	/** Creates a new instance of rptStandingOrderDetail */
	public rptStandingOrderDetail() {
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public String getReportName() {
		return "Standing Order Detail";
	}
	
	public void setXMLFile() {
		super.setXMLFile("StandingOrderDetail.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "SORDDETL";
	}
	
	
}
