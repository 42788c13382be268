/*
 * Picking List report tied to the PickingList.xml layout and the PICKLST abbreviation, which the
 * constructor applies after the superclass is set up.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;

import java.util.Date;

import javax.swing.table.TableModel;

public class rptPickingList extends DCSReportJfree8
{

	private  TableModel  thisTable;

	public rptPickingList()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Picking List";
	}
	
	
	
	public void setXMLFile()
	{
		super.setXMLFile("PickingList.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "PICKLST";
	}

	/**
	 * Records the date range in UK format and the customer code as report properties, using N/A
	 * when no customer is given.
	 */
	public void setFilters(Date fromDate, Date toDate, Customer cust)
	{
		addProperty("From Date", Helper.formatUKDate(fromDate));
		addProperty("To Date", Helper.formatUKDate(toDate));
		if(cust!=null)
			addProperty("CustomerCode", cust.getCod());
		else	
			addProperty("CustomerCode", "N/A");
	}


	public static void main(String[] args)
	{

	}
}
