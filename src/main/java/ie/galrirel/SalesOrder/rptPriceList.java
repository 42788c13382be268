package ie.galrirel.SalesOrder;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Price list report
 */
 
public class rptPriceList extends DCSReportJfree8
{
	private TableModel thisTable;
	
	/**
	 * Constructor
	 */
	public rptPriceList()
	{
		super();
		// these will normally be standard for all reports
		// take a look in the xml directory
		setXMLFile();
		setReportAbbreviatedName();
		
		setInternal(false);
	}
	
	/*
	 * (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#getReportName()
	 */
	public String getReportName()
	{
		return "Price List";
		
	}
	
	/**
	 * sets the XML file name
	 */
	public void setXMLFile()
	{		
		super.setXMLFile("PriceList.xml");
	}
	
	/**
	 * sets the report abbreviation
	 */
	public void setReportAbbreviatedName()
	{		
		super.abbreviation = "PRICELST";
	}
	
}
