/*
 * Sets up the inherited DCSReportJfree8 report with the PlantMovement.xml layout, the title "Plant
 * Movement" and the abbreviation PLANTMOVEMENT, all fixed when it is constructed.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

public class rptPlantMovement extends DCSReportJfree8{
	
	public rptPlantMovement(){
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() {
		return "Plant Movement";
	}

	public void setXMLFile() {
		super.setXMLFile("PlantMovement.xml");
	}

	public void setReportAbbreviatedName() {
		abbreviation = "PLANTMOVEMENT";
	}
	
}
