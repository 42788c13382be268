/*
 * Maps one row of the custsite table, identified by depot, customer and site, onto fields, and
 * loads lists of such rows. A keyed load copies the non-null columns into the fields and trims the
 * text. update and insert write every field back first. The static loaders run a query and, for
 * each result row, build a new CustSite from that row's depot, cust and site, so every listed
 * object goes through the keyed constructor.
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
	 * -1 marks a number that was not loaded; it stays -1 when the column is null, because
	 * GetColumns assigns only non-null columns.
	 */
	private int depot = -1;
	private String customer;
	private int site = -1;
	private String description;
	private String calendar;
	private int distance = -1;

	public CustSite()
	{
	}

	public CustSite(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
		GetColumns();
	}

	protected void setTableName()
	{
		tableName = "custsite";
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

	private void GetColumns()
	{
		if(getColumn("depot") != null)
		{
			depot = getInt("depot");
		}
		if(getColumn("cust") != null)
		{
			customer = getString("cust").trim();
		}
		if(getColumn("site") != null)
		{
			site = getInt("site");
		}
		if(getColumn("description") != null)
		{
			description = getString("description").trim();
		}
		if(getColumn("calendar") != null)
		{
			calendar = getString("calendar").trim();
		}
		if(getColumn("distance") != null)
		{
			distance = getInt("distance");
		}
	}

	/**
	 * Every field is written as it stands, with no null mapping. A depot, site or distance left at
	 * -1 is stored as -1, and an unset text field is passed to setString as null.
	 */
	private void SetColumns()
	{
		setInteger("depot",depot);
		setString("cust",customer);
		setInteger("site",site);
		setString("description",description);
		setString("calendar",calendar);
		setInteger("distance",distance);
	}

	public void setDepot(int value)
	{
		depot = value;
	}

	public int getDepot()
	{
		return depot;
	}

	public void setCustomer(String value)
	{
		customer = value;
	}

	public String getCustomer()
	{
		return customer;
	}

	public void setSite(int value)
	{
		site = value;
	}

	public int getSite()
	{
		return site;
	}

	public void setDescription(String value)
	{
		description = value;
	}

	public String getDescription()
	{
		return description;
	}

	public void setCalendar(String value)
	{
		calendar = value;
	}

	public String getCalendar()
	{
		return calendar;
	}

	public void setDistance(int value)
	{
		distance = value;
	}

	public int getDistance()
	{
		return distance;
	}

	/**
	*Load a list of customer sites to a Vector
	*/

	public static List LoadCustomerSites(String CustCode, int Depot) throws SQLException
	{
		List obj_VectorList = new Vector();

		/**
		*Build SQL statement
		*/
		String ls_SQL = "Select * from custsite where cust = ? ";
		ls_SQL = ls_SQL + "and depot = ?";
		try
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement obj_PS = conn.prepareStatement(ls_SQL);
			obj_PS.setString(1, CustCode);
			obj_PS.setInt(2, Depot);
			// Both parameters are bound, so the list holds every site of that customer at that
			// depot, and is empty if there is none.
			obj_VectorList = loadListFromResultSet(obj_PS.executeQuery());
			return obj_VectorList;
		}
		catch(SQLException e)
		{
			throw e;
		}

	}

	/**
	 * Runs the caller's SQL text as given; its result set must carry depot, cust and site columns,
	 * which loadListFromResultSet reads by name.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		/**
		*Build SQL statement
		*/
		String ls_SQL = as_SQL;
		try
		{
			Connection conn = ConnectDB.getConnection();
			Statement obj_ST = conn.createStatement();
			obj_ST.executeQuery(ls_SQL);
			ResultSet rsCustSite = obj_ST.getResultSet();
			return loadListFromResultSet(rsCustSite);
		}
		catch(SQLException e)
		{
			throw e;
		}
	}

	/**
	 * An empty result set gives an empty Vector. A DCException on any row is printed and rethrown
	 * as an SQLException carrying its description, so the rows already built are discarded.
	 */
	private static List loadListFromResultSet(ResultSet rsCustSite) throws SQLException
	{
		List obj_VectorList = new Vector();

		/**
		*Loop thru recordset and create a Vector Record for each record
		*/
		while(rsCustSite.next())
		{
			HashMap lhm_Key = new HashMap();
			try
			{
				/**
				*Add each key to the hashmap
				*/
				Integer lI_Depot = new Integer(rsCustSite.getInt("depot"));
				lhm_Key.put("depot", lI_Depot);
				lhm_Key.put("cust", rsCustSite.getString("cust"));
				Integer lI_SiteNumber = new Integer(rsCustSite.getInt("site"));
				lhm_Key.put("site", lI_SiteNumber);
				CustSite obj_CustSite = new CustSite(lhm_Key);
				/**
				*Add Record to the vector
				*/
				obj_VectorList.add(obj_CustSite);
			}
			catch(DCException excp)
			{
				//report the failure and pass it on
				System.out.println(excp.getDescription());
				throw new SQLException(excp.getDescription());
			}
		}
		return obj_VectorList;
	}
}
