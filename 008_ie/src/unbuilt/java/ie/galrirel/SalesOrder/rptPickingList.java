package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;

import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Picking list report
 */
 
public class rptPickingList extends DCSReportJfree8
{
	private TableModel thisTable;
	
	/**
	 * Constructor
	 */
	public rptPickingList()
	{
		super();
		// these will normally be standard for all reports
		// take a look in the xml directory
		setXMLFile();
		setReportAbbreviatedName();	
	}
	
	/*
	 * (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#getReportName()
	 */
	public String getReportName()
	{
		return "Picking List";
		
	}
	
	/**
	 * sets the XML file name
	 */
	public void setXMLFile()
	{		
		super.setXMLFile("PickingList.xml");
	}
	
	/**
	 * sets the report abbreviation
	 */
	public void setReportAbbreviatedName()
	{		
		super.abbreviation = "PICKLST";
	}

	public void setFilters(Date fromDate, Date toDate, Customer cust)
	{		
		
		// do some filters
		addProperty("From Date", Helper.formatUKDate(fromDate));
		addProperty("To Date", Helper.formatUKDate(toDate));
		
		if (cust != null)	addProperty("CustomerCode", cust.getCod());
		else						addProperty("CustomerCode","N/A");
	}

}
