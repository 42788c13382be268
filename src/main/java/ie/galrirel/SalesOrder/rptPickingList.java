/*
 * Defines the picking list report, bound to the PickingList.xml layout; setFilters only stores the
 * formatted date range and the customer code as report properties and runs no query of its own.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;

import java.util.Date;

import javax.swing.table.TableModel;

public class rptPickingList extends DCSReportJfree8 {
	
	private TableModel thisTable;
   
    /** Creates a new instance of rptPickingList */
    public rptPickingList() {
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
    	this.abbreviation = "PICKLST";
    }
    
	public void setFilters(Date fromDate, Date toDate, Customer cust)
	{
		this.addProperty("From Date", Helper.formatUKDate(fromDate));
		this.addProperty("To Date", Helper.formatUKDate(toDate));
		
		// With no customer, the CustomerCode property holds the text N/A rather than being left
		// unset.
		if(cust != null)
		{
			this.addProperty("CustomerCode", cust.getCod());
		}
		else
		{
			this.addProperty("CustomerCode", "N/A");
		}
	}
}
