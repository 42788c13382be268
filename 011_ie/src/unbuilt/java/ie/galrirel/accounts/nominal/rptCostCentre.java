/*
 * Declares the cost centre report, which at construction binds to the CCentre.xml layout and
 * NLCOSTCEN abbreviation and supplies no table model of its own.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptCostCentre extends DCSReportJfree8 {

	public rptCostCentre()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}


	public String getReportName()
	{
		return "Nominal Ledger Cost Centre Report";
	}

	public void setXMLFile(){
		super.setXMLFile("CCentre.xml");
	}
	
	public void setReportAbbreviatedName(){
		this.abbreviation = "NLCOSTCEN";
	}
	
}
