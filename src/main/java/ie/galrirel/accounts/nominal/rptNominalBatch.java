package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 *  Report class for Nominal Ledger Batches.
 */

public class rptNominalBatch extends DCSReportJfree8 {

	/**
	 *  Constructor for the rptNominalBatch object
	 */
	

	public rptNominalBatch() {
		// There is no table of its own; only the layout file, abbreviation and report name are
		// set.
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	@Override
	public String getReportName(){
		return "Nominal Ledger Batch Report";
	}
	/**
	 *  Sets the XML file of the rptNominalBatch object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("NominalBatch.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptNominalBatch object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "NOMBATCH";
		
	}
}
