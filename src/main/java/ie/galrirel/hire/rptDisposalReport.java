package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

/****************************************************************************************
Description:
Disposal report.

*****************************************************************************************/
public class rptDisposalReport extends DCSReportJfree8
{
/**
 * Construct, assigns filename and report abbreviated name.
 */
public rptDisposalReport() 
	 {
	 	// Define the XML file to be used for the report
	
		setXMLFile();
		setReportAbbreviatedName();
	 }
   //-----------------------------------------------------------------------------------------------------------
	 // Define the XML file to be used for the report
	 public void setXMLFile()
	 {
	   super.setXMLFile("DisposalReport.xml");
	 }

	//-----------------------------------------------------------------------------------------------------------
	// Define the Abbreviation for the report
	public void setReportAbbreviatedName()
	 {
		abbreviation = new String("DISPOSE");      
	 }

   //-----------------------------------------------------------------------------------------------------------
 	/**
 	 * Returns descriptive name of this report.
 	 */
	 public String getReportName()
	 {
		 // And return the name so that the frame can set its title bar appropriately
		return "Disposal Report";	
	
	 }

}
