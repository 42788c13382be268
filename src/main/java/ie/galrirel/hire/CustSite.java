/*
 * Maps a row of the "custsite" table, identified by depot, cust and site, onto typed fields. The
 * HashMap constructor passes the map to DBTable, then GetColumns copies the non-null columns and
 * trims the strings. update and insert copy every field back with SetColumns before calling
 * DBTable. The static loaders run a query and turn each result row into a CustSite through the
 * same HashMap constructor, using only depot, cust and site; a DCException raised during that step
 * comes back out as an SQLException.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CustSite extends DBTable
{
    /**
     * depot, site and distance start at -1 and the strings start at null; GetColumns overwrites a
     * field only when its column is non-null, so these starting values remain for a null column.
     */
    private int depot = -1;
    private String customer;
    private int site = -1;
    private String description;
    private String calendar;
    private int distance = -1;

    public CustSite()
    {
        super();
    }
	
    public CustSite(HashMap hm)
    	throws DCException
    {
        super(hm);
        GetColumns();
    }

    /* Set the table name */
    protected void setTableName()
    {
        // Set the database table name of the Model
        this.tableName = "custsite";
    }

    public void update() throws DCException
    {
        SetColumns();
        super.update();
    }

    public void insert() throws DCException
    {
        SetColumns();
        super.insert();
    }

    /**
     * Strings are trimmed on load, so a padded value such as "AB  " is held as "AB", and
     * SetColumns later writes the trimmed value back.
     */
    private void GetColumns()
    {
        if (this.getColumn("depot") != null)
            this.depot = this.getInt("depot");
			
        // The customer field is read from and written to the column "cust".
        if (this.getColumn("cust") != null)
            this.customer = this.getString("cust").trim();
			
        if (this.getColumn("site") != null)
            this.site = this.getInt("site");
			
        if (this.getColumn("description") != null)
            this.description = this.getString("description").trim();
			
        if (this.getColumn("calendar") != null)
            this.calendar = this.getString("calendar").trim();
			
        if (this.getColumn("distance") != null)
            this.distance = this.getInt("distance");
    }

    /**
     * Every field is written unconditionally, so an int still at -1 is saved as -1 rather than
     * null, unlike ContractHead, and a null string is passed to setString as null.
     */
    private void SetColumns()
    {
        this.setInteger("depot", this.depot);
        this.setString("cust", this.customer);
        this.setInteger("site", this.site);
        this.setString("description", this.description);
        this.setString("calendar", this.calendar);
        this.setInteger("distance", this.distance);
    }

    public void setDepot(int depot)
    {
    	this.depot = depot;
    }

    public int getDepot()
    {
    	return this.depot;
    }

    public void setCustomer(String customer)
    {
    	this.customer = customer;
    }
	
    public String getCustomer()
    {
    	return this.customer;
    }

    public void setSite(int site)
    {
    	this.site = site;
    }
    
    public int getSite()
    {
    	return this.site;
    }

    public void setDescription(String description)
    {
    	this.description = description;
    }
    
    public String getDescription()
    {
    	return this.description;
    }
    
    public void setCalendar(String calendar)
    {
    	this.calendar = calendar;
    }

    public String getCalendar()
    {
    	return this.calendar;
    }

    public void setDistance(int distance)
    {
    	this.distance = distance;
    }
    
    public int getDistance()
    {
    	return this.distance;
    }
    
    // Load a list of customer sites from their reference number for a particular depot
	public static List LoadCustomerSites(String custref, int depot)
		throws SQLException
	{
		List sites = new Vector();
		// custref is bound to the first ? and depot to the second, so the setString and setInt
		// calls must keep the same order as the placeholders in this SQL text.
		String sqlString =	"Select * from custsite where cust = ? ";
				sqlString += "and depot = ?";
		
		try  
		{
			// Get a database connection
			Connection con = ConnectDB.getConnection();
			
			PreparedStatement stmt = con.prepareStatement(sqlString);
			stmt.setString(1, custref);
			stmt.setInt(2, depot);
			
			// The finally block closes the statement whether building the list succeeds or throws.
			try
			{
				sites = buildSiteList(stmt.executeQuery());
			}
			finally
			{
				stmt.close();
			}
	   	}
	    catch (SQLException ex) { throw ex; }
	    
	   	return sites;
	}
	
	/**
	 * Each row puts only depot, cust and site into the map given to the CustSite constructor. A
	 * DCException on any row prints its description and ends the whole load with an SQLException,
	 * so the sites already built are dropped. An empty result gives an empty list.
	 */
	private static List buildSiteList(ResultSet rs)
		throws SQLException
	{
		List users = new Vector();
		
		// Process the returned result set
		while (rs.next())
		{
			HashMap hashM = new HashMap(); // Create a temporary HashMap
			
			try
			{
				hashM.put("depot", new Integer(rs.getInt("depot")));
				hashM.put("cust", rs.getString("cust"));
				hashM.put("site", new Integer(rs.getInt("site")));
				
				CustSite cust = new CustSite(hashM);
				users.add(cust);
				cust = null;
			}
			catch (DCException e)
			{
				System.out.println(e.getDescription());
				throw new SQLException(e.getDescription());
			}
			
			hashM = null;
		}
		
		return users;
	}
	
	/**
	 * Runs mappedstmt exactly as given, so the query must return depot, cust and site columns for
	 * the row loop to read. Rows become CustSite objects in the same way as in buildSiteList, and
	 * the statement is closed in the finally block even on the early return.
	 */
	public static List LoadList(String mappedstmt)
		throws SQLException
	{
		List users = new Vector();	
		
		String sqlString = mappedstmt;
		
		try
	    {
	    	// Get a database connection
			Connection con = null;
	        con = ConnectDB.getConnection();
	    	            
			// Create a database statement
			Statement stmt = con.createStatement();
			try
			{
			stmt.executeQuery(sqlString);
			
			// Get the result set
	    	ResultSet rs = stmt.getResultSet();
	            
	        // Process the returned result set
	        while (rs.next())
	        {
	        	HashMap hashM = new HashMap(); // Create a temporary HashMap
	        	
	        	try
	        	{
	            	hashM.put("depot", new Integer(rs.getInt("depot")));
	            	hashM.put("cust", rs.getString("cust"));
	            	hashM.put("site", new Integer(rs.getInt("site")));
	            	
	            	CustSite cust = new CustSite(hashM);
			    	users.add(cust);
			    	cust = null;
	        	}
	        	catch (DCException e)
	        	{
	            	System.out.println(e.getDescription());
	            	throw new SQLException(e.getDescription());
	        	}
	        	
	        	hashM = null;
	        }

			// Return the list of sites
			return users;
			}
			finally
			{
				stmt.close();
			}
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
	}
}
