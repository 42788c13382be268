/*
 * Report wrapper for nominal ledger cost centres, whose constructor binds the CCentre.xml layout
 * and the NLCOSTCEN abbreviation.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptCostCentre extends DCSReportJfree8 {

    /** Creates a new instance of rptCostCentre */
    public rptCostCentre() {
        setXMLFile();
        setReportAbbreviatedName();
    }
	
    public String getReportName(){
        return "Nominal Ledger Cost Centre Report";
    }
    
    public void setXMLFile(){
        super.setXMLFile("CCentre.xml");
    }
	
    public void setReportAbbreviatedName(){
        abbreviation = "NLCOSTCEN" ;
    }  
 
}
