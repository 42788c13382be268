/*
 * Ties the returns-to-supplier XML layout, a short abbreviation and a display title to the
 * inherited report base class.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

public class rptReturnToSupplier extends DCSReportJfree8 
{

	private DCSTableModel transTable;
	
	/**
	 * Both setters run in the constructor, so the layout file and the abbreviation are set as soon
	 * as the report is created.
	 */
	public rptReturnToSupplier()
	{
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	
	public void setXMLFile()
	{
		super.setXMLFile("ReturnsToSupplier.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		// Writes straight to the field inherited from the base class.
		abbreviation = "RTNTOSUPP";
	}
	
	public String getReportName()
	{
		return "Returns to Supplier Report";
	}

}
