package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 * Class to print all Transactions for a Nominal code.
 *
 */


public class rptNominalTX extends DCSReportJfree8
{
	
	
    /** Creates a new instance of rptNominalTX */
    public rptNominalTX() {
        // Layout comes from NominalTX.xml under the code NOMINTX. This report is also flagged with
        // setInternal(false).
        setXMLFile();
        setReportAbbreviatedName();
		setInternal(false);
    }
	
    public String getReportName(){
        return "Nominal Transactions";
    }
    
    public void setXMLFile(){
        super.setXMLFile("NominalTX.xml");
    }
	
    public void setReportAbbreviatedName(){
        abbreviation = "NOMINTX";
    }  

}
