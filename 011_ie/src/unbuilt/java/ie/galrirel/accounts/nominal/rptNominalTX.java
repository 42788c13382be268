package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

/**
 *  Report class for Nominal Ledger Transactions.
 */

public class rptNominalTX extends DCSReportJfree8 {
	public rptNominalTX(){
		super();
		setXMLFile();
		setReportAbbreviatedName();
		// Marked not internal after setup; among these reports only this one calls setInternal.
		super.setInternal(false);
	}
	@Override
	public String getReportName(){
		return "Nominal Transactions";
	}
	
	/**
	 *  Sets the XML file of the rptNominalTX object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("NominalTX.xml");	
	}

	/**
	 *  Sets the abbreviation of the rptNominalTX object
	 */
	
	public void setReportAbbreviatedName(){
		abbreviation = "NOMINTX";
	}

}
