/*
 * Sets the sources layout file and abbreviation on the report base class, without building any
 * table or rows here.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptSources extends DCSReportJfree8
{

	public rptSources()
	{		
		setXMLFile();
		setReportAbbreviatedName();
		
	}

	public String getReportName()
	{
		return "Nominal Ledger Sources Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Sources.xml");		
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "NLSOURCES";
	}
	
}
