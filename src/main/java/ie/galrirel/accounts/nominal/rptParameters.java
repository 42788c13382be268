package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 *  Report class for Nominal Ledger Parameters.
 */

public class rptParameters extends DCSReportJfree8 {

	/**
	 *  Constructor for the rptParameters object
	 */

	public rptParameters() {
		// Sets only the layout file and abbreviation. This report builds no table model itself.
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	@Override
	public String getReportName(){
		return "Nominal Ledger Parameters Report";
	}
	/**
	 *  Sets the XML file of the rptParameters object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("Parameters.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptParameters object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "NLPARAMS";
	}
	
}
