/*
 * Defines the allocations depot breakdown report: the constructor sets the
 * AllocationsDepotBreakdown.xml layout and the SLALLDBRK abbreviation, and its data comes from
 * rptAllocations.produceDepotModel.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptAllocationsDepotBreakdown extends DCSReportJfree8
{

	public rptAllocationsDepotBreakdown()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public String getReportName()
	{
		return "Sales Ledger Allocations Report Depot Breakdown";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("AllocationsDepotBreakdown.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "SLALLDBRK";
	}
}
