package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

	/**
 *  Report class for Nominal Ledger Sources.
 */

public class rptSources extends DCSReportJfree8 {

	/**
	 *  Constructor for the rptSources object
	 */

	public rptSources() {
		// Only the layout file and abbreviation are configured, and no rows are built here.
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	@Override
	public String getReportName(){
		return "Nominal Ledger Sources Report";
	}
	/**
	 *  Sets the XML file of the rptSources object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("Sources.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptSources object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "NLSOURCES";
	}
	
}
