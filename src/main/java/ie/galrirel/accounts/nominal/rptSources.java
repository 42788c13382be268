package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 * Class to print the NL Sources Table.
 */


public class rptSources extends DCSReportJfree8
{
    /** Creates a new instance of rptSources
     */
    public rptSources()
	{
        // Layout comes from Sources.xml; NLSOURCES is the abbreviated name for this report.
        setXMLFile();
        setReportAbbreviatedName();
    }
	
    public String getReportName()
	{
        return "Nominal Ledger Sources Report";
    }
    
    public void setXMLFile()
	{
        super.setXMLFile("Sources.xml");
    }
	
    public void setReportAbbreviatedName()
	{
        abbreviation = "NLSOURCES";
    }  
	
	public static void main(String[] args)
	{
		rptSources rpt = new rptSources();
		rpt.previewPDF();
	}
}
