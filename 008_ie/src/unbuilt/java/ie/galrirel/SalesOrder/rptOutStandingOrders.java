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

/**
 * Outstanding orders report. The data is loaded by setFilters().
 */
 
public class rptOutStandingOrders extends DCSReportJfree8
{
	// the table model holding the loaded orders
	private DCSTableModel thisTable;
	
	/**
	 * Constructor
	 */
	public rptOutStandingOrders()
	{
		super();
		// these will normally be standard for all reports
		// take a look in the xml directory
		setXMLFile();
		setReportAbbreviatedName();
		Company myCompany = Company.findbyPK(null);
		if (myCompany != null)
		{
			// add any replacement properties these are 
			// VAR replacements in the XML
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;	
	}
	
	/*
	 * (non-Javadoc)
	 * @see ie.galrirel.common.DCSReport#getReportName()
	 */
	public String getReportName()
	{
		return "OutStanding Orders";
		
	}
	
	/**
	 * sets the XML file name
	 */
	public void setXMLFile()
	{		
		super.setXMLFile("OutstandingOrders.xml");
	}
	
	/**
	 * sets the report abbreviation
	 */
	public void setReportAbbreviatedName()
	{		
		super.abbreviation = "OUTORDS";
	}

	/**
	 * Table model
	 */
	private void resetTableModel()
	{
		// these are the COLUMN data objects here the data is a DATE type
		// the user could just use Object.class and all data would be displayed
		// as a string
		Class[] dataTypes = {String.class, Integer.class, String.class, String.class, String.class, Date.class, Date.class, Date.class};
		String[] headings = {"Location", "Number", "Depot", "Customer", "Name", "Entered", "From", "To"};
		thisTable = new DCSTableModel(headings, dataTypes);
	}

	/**
	 * Method to load the data into the table model
	 */
	public void setFilters(java.util.Date fromDate, java.util.Date toDate, Customer cust)
	{		
		addProperty("DateFrom", fromDate);
		addProperty("DateTo", toDate);
		
		if (cust != null)	addProperty("Account", cust.getDepot() + " / " + cust.getCod());
		else						addProperty("Account", "N/A");
		
		String sql = "SELECT l.descr, co.number, d.descr, co.customer, c.nam, date_entered, date_from, date_to "
			+ "FROM cust_order co, depot l, depot d, cust c "
			+ "WHERE co.location = l.cod "
			+ "AND co.depot = d.cod "
			+ "AND co.depot = c.depot "
			+ "AND co.customer = c.cod and co.status = 1 ";
		
		if (fromDate != null) 	sql += "AND date_from >= \"" + Helper.formatUKDate(fromDate) + "\" ";
		if (toDate != null)	sql += "AND date_to <= \"" + Helper.formatUKDate(toDate) + "\" ";
		if (cust != null)		sql += "AND co.depot = " + cust.getDepot() + " AND co.customer = \"" + cust.getCod() + "\"";

		try
		{
			System.out.println(sql);
			ResultSet rs = Helper.executeQuery(sql);
			resetTableModel();	
			while (rs.next())
			{
				Object[] item = new Object[8];
				for (int i = 0; i < 8; i++)
					item[i] = rs.getObject(i+1);
				thisTable.addDataRow(item);
			}				
		}
		catch (SQLException err)
		{
			throw new JDataRuntimeException("Error loading Outstanding Orders", err);
		}
		// now set the loaded table as the DataSource
		setTableModel(thisTable);
	}

}
