/*
 * Report wrapper for the nominal ledger parameters: the constructor loads the Parameters.xml
 * layout and sets the NLPARAMS abbreviation through its own overridable setters, and getReportName
 * supplies the report's display name.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptParameters extends DCSReportJfree8
{

	
	/** Creates a new instance of rptParameters */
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

	public static void main(String[] args)
	{
		rptTransactions rpt = new rptTransactions(null, "2002-10", "2002-10");
		rpt.previewPDF();
	}
}
