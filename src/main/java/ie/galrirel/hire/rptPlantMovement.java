package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

/**
 * This class is responsible for creating the Plant Movement Report
 *
 */
public class rptPlantMovement extends DCSReportJfree8
{
    /**
     * crate an instance of this report
     */
    public rptPlantMovement() 
    {
        //report definitions
        setXMLFile();
        setReportAbbreviatedName();

    }
    
    public String getReportName()
	{
		return "Plant Movement";
	}

    public void setXMLFile()
    {
        super.setXMLFile("PlantMovement.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        abbreviation = "PLANTMOVEMENT";
    }

}
