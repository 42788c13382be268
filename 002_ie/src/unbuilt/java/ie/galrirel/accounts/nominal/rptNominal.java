package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 * Class to print the Nominal Ledger Tree.
 */


public class rptNominal extends DCSReportJfree8
{
	private DCSTableModel transTable;
    /** Creates a new instance of rptNominal */
    public rptNominal() {
        // Layout comes from NominalTree.xml, and NOMINAL is the abbreviation used for this report.
        setXMLFile();
        setReportAbbreviatedName();
    }

    public void setXMLFile(){
        super.setXMLFile("NominalTree.xml");
    }

	public void setReportAbbreviatedName(){
        abbreviation = "NOMINAL";
    }
}
