/*
 * Maps rows of the custsite table onto a bean whose fields mirror the depot, cust, site,
 * description, calendar and distance columns. The key constructor hands a key map to DBTable and
 * then copies whichever columns are present into the fields. update and insert push the fields
 * back into the column map first, so setter changes reach the table only through those calls. The
 * static loaders run a query, and buildList turns each result row into a CustSite keyed by its
 * depot, cust and site values.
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

/**
 *
 *  CustSite
 *  Methods and data for relation with CUSTSITE
 *
 */

public class CustSite extends DBTable
{
	// Members of Table
	private int				depot = -1;
	private String			customer;
	/**
	 * The int fields start at -1 and keep it when the matching column is absent, because
	 * GetColumns assigns only the columns that are present.
	 */
	private int				site = -1;
	private String			description;
	private String			calendar;
	private int				distance = -1;

	// Constructors
	public	CustSite(){};
	/**
	 * buildList passes a map keyed "depot", "cust" and "site". GetColumns runs after super returns
	 * so that it can read the columns the superclass has populated.
	 */
	public	CustSite(HashMap lhm_Key)throws DCException
	{
		super(lhm_Key);
		GetColumns();
	}

	// defines with table CustSite maps onto
	protected void setTableName()
	{
		tableName="custsite";
	}

	/**
	* Calls update() of DBTable
	* but firstly fills in all the hashmap columns
	* from datamembers
	*/

	public void update() throws DCException
	{
		// SetColumns must run first so the column map carries the current field values rather than
		// the ones copied in at construction.
		SetColumns();
		super.update();
	}

	/**
	* Calls insert() of DBTable
	* but firstly fills in all the hashmap columns
	* from datamembers
	*/

	public void insert() throws DCException
	{
		SetColumns();
		super.insert();
	}

	// Assign table columns to data members.
	private void GetColumns()
	{
		// Each field is assigned only when its column is present, so an absent column leaves the
		// field at -1 or null. String columns are trimmed, so a padded "AB   " becomes "AB". The
		// field customer reads the column named "cust".
		if (this.getColumn("depot")!= null) 						
			depot			= this.getInt("depot");
		
		if (this.getColumn("cust")!= null) 						
			customer		= this.getString("cust").trim();
		
		if (this.getColumn("site")!= null) 					
			site			= this.getInt("site");
		
		if (this.getColumn("description")!= null) 				
			description		= this.getString("description").trim();
		
		if (this.getColumn("calendar")!= null) 					
			calendar		= this.getString("calendar").trim();
		
		if (this.getColumn("distance")!= null) 					
			distance		= this.getInt("distance"); 
	}

	// Assign row elements to table columns
	private void SetColumns()
	{
		// Every field is written back, including -1 or null for fields that were never loaded or
		// set.
		setInteger("depot"				,depot				);
		setString("cust"				,customer			);
		setInteger("site"				,site				);
		setString("description"			,description		);
		setString("calendar"			,calendar			);
		setInteger("distance"			,distance		 	);
	}

	// Getter and Setter methods for the table
	public void setDepot(int value)						{this.depot = value;}
	public int  getDepot()								{return this.depot;}
	
	public void setCustomer(String value)				{this.customer = value;}
	public String getCustomer()							{return this.customer;}
	
	public void setSite(int value)						{this.site = value;}
	public int getSite()								{return this.site;}
	
	public void setDescription(String value)			{this.description = value;}
	public String getDescription()						{return this.description;}
	
	public void setCalendar(String value)				{this.calendar = value;}
	public String getCalendar()							{return this.calendar;}
	
	public void setDistance(int value)					{this.distance = value;}
	public int getDistance()							{return this.distance;}
	
	/**
	 * Returns every site of one customer at one depot; no matching rows gives an empty list. The
	 * result set and statement are closed in nested finally blocks, innermost first.
	 */
	public static List LoadCustomerSites(String CustCode, int Depot) throws SQLException
	{

		List obj_VectorList = new Vector();

		String ls_SQL = "Select * from " + "custsite";
		ls_SQL = ls_SQL + " where cust = ? ";
		ls_SQL = ls_SQL + "and depot = ?"; 
		
		try
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement obj_PS = conn.prepareStatement(ls_SQL);
			try
			{
				// String.valueOf turns a null CustCode into the text "null", not a SQL null.
				obj_PS.setString(1, String.valueOf(CustCode));
				obj_PS.setInt(2, Depot);
				ResultSet obj_RS = obj_PS.executeQuery();
				try
				{
					obj_VectorList = buildList(obj_RS);
				}
				finally
				{
					obj_RS.close();
				}
			}
			finally
			{
				obj_PS.close();
			}
		}
		catch(SQLException e)
		{
			throw e;
		}
		
		return obj_VectorList;
	}

	/**
	 * The caller's SQL must return depot, cust and site columns, because buildList reads each row
	 * by those names.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		ResultSet rsCustSite = null;
		Statement obj_ST = null;
		String ls_SQL= "";
		List obj_VectorList = new Vector();
		
		ls_SQL = as_SQL;
	
		try
        {
			Connection conn = ConnectDB.getConnection();
			// Get a Statement from the connection
            obj_ST = conn.createStatement();	
            // Execute the query
            obj_ST.executeQuery( ls_SQL);

			rsCustSite = obj_ST.getResultSet();
			
			obj_VectorList = buildList(rsCustSite);
        }
        catch(SQLException e)
        {
			throw e;
		}
		finally
		{
			if (rsCustSite != null) rsCustSite.close();
			if (obj_ST != null) obj_ST.close();
		}

		return obj_VectorList;
	}

	/**
	 * Each row yields one CustSite built from its three key columns. A DCException from that
	 * constructor is printed and rethrown as an SQLException with the same description, which ends
	 * the whole build.
	 */
	private static List buildList(ResultSet rsCustSite) throws SQLException
	{
		List obj_VectorList = new Vector();

			while (rsCustSite.next())
			{
				HashMap lhm_Key = new HashMap();

				try
				{
					// JDBC getInt returns 0 for a SQL NULL, so a null depot or site becomes key
					// value 0.
					Integer lI_Depot = new Integer(rsCustSite.getInt("depot"));
					lhm_Key.put("depot", lI_Depot);
					
					String ls_Cust = rsCustSite.getString("cust");
					lhm_Key.put("cust", ls_Cust);
					
					Integer lI_SiteNumber = new Integer(rsCustSite.getInt("site"));
					lhm_Key.put("site", lI_SiteNumber);
					
					CustSite obj_CustSite = new CustSite(lhm_Key);

					obj_VectorList.add(obj_CustSite);
				}
				catch(DCException excp)
				{
					System.out.println(excp.getDescription());
					throw new SQLException(excp.getDescription());
	    		}

			}

		return obj_VectorList;
	}

}
