/*
 * Registers the price list report with the shared report base: construction sets PriceList.xml as
 * its definition and PRICELIST as its abbreviation, and no data is built here.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSReportJfree8;

public class rptPriceList extends DCSReportJfree8
{
    public rptPriceList()
    {
        super();
        setXMLFile();
        setReportAbbreviatedName();
    }
    
    public String getReportName()
    {
        return "Price List";
    }
    
    public void setXMLFile()
	{
		super.setXMLFile("PriceList.xml");
    }

    public void setReportAbbreviatedName()
    {
        abbreviation = "PRICELIST";
    }
}
