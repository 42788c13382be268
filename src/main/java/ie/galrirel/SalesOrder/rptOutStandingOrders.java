/*
 * Builds the outstanding orders report. The constructor binds the OutstandingOrders.xml layout and
 * copies the company name and four address lines into header properties. setFilters records the
 * date and account filters as properties, runs a query for orders with status 1, and loads each
 * result row into a fresh eight-column table model that it then hands to the report.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptOutStandingOrders extends DCSReportJfree8 {
	
	private DCSTableModel thisTable;	

    
    /** Creates a new instance of rptOutStandingOrders */
    public rptOutStandingOrders() {
    	setXMLFile();
        setReportAbbreviatedName();
        
		// The following are used as part of the header information
		Company myCompany = Company.findbyPK(null);
		// If no company record is returned, the header properties are simply not added.
		if(myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;
    }
    
    public String getReportName()
    {
       	return "OutStanding Orders";
    }
        
    public void setXMLFile()
    {
    	super.setXMLFile("OutstandingOrders.xml");
    }
    
    public void setReportAbbreviatedName() 
    {
    	this.abbreviation = "OUTORDS";
    }
        
	private void resetTableModel()
	{
		// The eight types and headings line up by position with the eight columns selected in
		// setFilters, so changing the query means changing both arrays.
		Class[] dataTypes = new Class[]{String.class,Integer.class,String.class,String.class,String.class,Date.class,Date.class,Date.class};
		String[] headings = new String[]{"Location", "Number","Depot","Customer","Name","Entered","From","To"};
		thisTable = new DCSTableModel(headings, dataTypes);   

	}    
    
	public void setFilters(java.util.Date fromDate, java.util.Date toDate, Customer cust)
	{
		this.addProperty("DateFrom", fromDate);
		this.addProperty("DateTo", toDate);
		
		if(cust != null)
		{
			this.addProperty("Account", cust.getDepot() + " / " + cust.getCod());
		}
		else
		{
			this.addProperty("Account", "N/A");
		}
		String sql = "SELECT l.descr, co.number, d.descr, co.customer, c.nam, " +
				"date_entered, date_from, date_to FROM cust_order co, depot l, depot d, cust c " +
				"WHERE co.location = l.cod " +
				"AND co.depot = d.cod " +
				"AND co.depot = c.depot " +
				"AND co.customer = c.cod and co.status = 1 ";
		// Each null date drops its bound, so with both dates and the customer null every status 1
		// order that joins to its depots and customer is listed.
		if(fromDate != null) sql += "AND date_from >= \"" + Helper.formatUKDate(fromDate) + "\" ";
		if(toDate != null) sql += "AND date_to <= \"" + Helper.formatUKDate(toDate) + "\" ";
		// quotes in the customer code are doubled so they stay inside the literal
		if(cust != null) sql += "AND co.depot = " + cust.getDepot() + " AND co.customer = \"" + String.valueOf(cust.getCod()).replace("\"", "\"\"") + "\"";
		try
		{
			System.out.println(sql);
			ResultSet rs = Helper.executeQuery(sql);
			// The model is rebuilt only once the query has returned, so each call replaces the
			// earlier rows instead of adding to them.
			this.resetTableModel();
			while(rs.next())
			{
				Object[] item = new Object[8];
				for(int i = 0; i < 8; i++)
				{
					item[i] = rs.getObject(i+1);
				}
				thisTable.addDataRow(item);
			}  
		}
		catch(SQLException err)
		{
			// A SQL failure is rethrown unchecked, so setTableModel is not reached and the report
			// keeps its previous model.
			throw new JDataRuntimeException("Error loading Outstanding Orders", err);
		}
		this.setTableModel(thisTable);
	}
}
