/*
 * Sets up the inherited DCSReportJfree8 report with the PlantStatusReport.xml layout, the title
 * "Plant Status Report" and the abbreviation PLANTSTAT, all fixed when it is constructed.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

public class rptPlantStatusReport extends DCSReportJfree8{
	
	public rptPlantStatusReport(){
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() {
		return "Plant Status Report";
	}

	public void setXMLFile() {
		super.setXMLFile("PlantStatusReport.xml");
	}

	public void setReportAbbreviatedName() {
		abbreviation = "PLANTSTAT";
	}
	
}
