/*
 * Sets the parameters layout file and abbreviation on the report base class; no table or rows are
 * built here.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptParameters extends DCSReportJfree8
{

	public rptParameters()
	{		
		setXMLFile();
		setReportAbbreviatedName();		
	}
	
	public String getReportName()
	{
		return "Nominal Ledger Parameters Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Parameters.xml");		
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NLPARAMS";
	}	
	
}
