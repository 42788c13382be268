package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

/**
 * This class is responsible for creating the Plant Status Report
 *
 */
public class rptPlantStatusReport extends DCSReportJfree8
{
    /**
     * crate an instance of this report
     */
    public rptPlantStatusReport() 
    {
        //report definitions
        setXMLFile();
        setReportAbbreviatedName();

    }
    
    public String getReportName()
	{
		return "Plant Status Report";
	}

    public void setXMLFile()
    {
        super.setXMLFile("PlantStatusReport.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        abbreviation = "PLANTSTAT";
    }

}
