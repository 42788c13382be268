/*
 * Report wrapper that points DCSReportJfree8 at the NominalBatch.xml layout and tags it NOMBATCH,
 * with both setters called from the constructor so each new instance has them set before use.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptNominalBatch extends DCSReportJfree8{
    
    /** Creates a new instance of rptNominalBatch */
    public rptNominalBatch() {
        setXMLFile();
        setReportAbbreviatedName();
    }
	
    public String getReportName(){
        return "Nominal Ledger Batch Report";
    }
    
    public void setXMLFile(){
        super.setXMLFile("NominalBatch.xml");
    }
	
    public void setReportAbbreviatedName(){
        abbreviation = "NOMBATCH" ;
    }
}
