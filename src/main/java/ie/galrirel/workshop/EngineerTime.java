/*
 * Represents a row of ws_engineer_time: hours an engineer worked against a task. It resolves its
 * engineer column into the engineer's name or operator id by loading the Engineer row.
 * LoadEngineerTime lists a task's entries through LoadList, which reloads each row by its nsuk.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class EngineerTime extends DBTable
{

	public EngineerTime()
	{
		setDefaults();
	}

	public EngineerTime(HashMap pkDef) throws DCException
	{
		super(pkDef);
	}

	protected void setTableName()
	{
		tableName = "ws_engineer_time";
	}

	private void setDefaults()
	{
		// New entries start with one hour worked and a zero rate.
		this.setInteger("nsuk", 0);
		this.setDouble("cost_per_hour", 0.0);
		this.setDouble("hours_worked", 1.0);		
		this.setDouble("cost_per_hour", 0.0);
	}

	/**
	 * Get the engineer's name
	 */
	public String getEngineerName()
	{
		// A missing or zero engineer column, or an engineer that fails to load, gives an empty
		// name rather than an exception.
		if ( this.getColumn("engineer") == null || this.getInt("engineer") == 0 )
			return "";
		Integer engineerId = new Integer(this.getColumn("engineer").toString());
		HashMap pkdef = new HashMap();
		pkdef.put("nsuk", engineerId);
		try
		{
			Engineer engineer = new Engineer(pkdef);
			return engineer.getString("name");
		}
		catch (DCException e)
		{
			return "";
		}
	}

	/**
	 * Get the engineer's operator ID
	 */
	public int getEngineerID()
	{
		// Returns the engineer's operatorid, not the engineer nsuk. -1 stands for no engineer set
		// or a failed load.
		if ( this.getColumn("engineer") == null || this.getInt("engineer") == 0 )
			return -1;
		Integer engineerId = new Integer(this.getColumn("engineer").toString());
		HashMap pkdef = new HashMap();
		pkdef.put("nsuk", engineerId);
		try
		{
			Engineer engineer = new Engineer(pkdef);
			return engineer.getInt("operatorid");
		}
		catch (DCException e)
		{
			return -1;
		}
	}

	public static List LoadEngineerTime(int task) throws SQLException
	{
		List liste = new Vector();

		String sql = "Select * from ws_engineer_time where task = " + task;
		try
		{
			return LoadList(sql);
		}
		catch (SQLException e)
		{
			throw(e);
		}
	}

	public static List LoadList(String sql) throws SQLException
	{
		List liste = new Vector();
		EngineerTime objectSearch = null;
		Statement st = null;

		try
		{
			ConnectDB objectliste = new ConnectDB();
			st = ConnectDB.getConnection().createStatement();
			st.executeQuery(sql);
			ResultSet r = st.getResultSet();

			while(r.next())
			{
				HashMap pkdef = new HashMap();
				Integer nsuk = new Integer(r.getInt("nsuk"));
				pkdef.put("nsuk",nsuk);

				// Rows whose record cannot be loaded are left out rather than ending the list. The
				// statement is closed in finally whether the query succeeds or fails.
				try
				{
					objectSearch = new EngineerTime(pkdef);
					liste.add(objectSearch);
				}
				catch(DCException ee)
				{
					objectSearch = null;
					// skip rows that cannot be loaded
				}
			}
			return liste;
		}
		catch (SQLException e)
		{
			throw(e);
		}
		finally
		{
			if (st != null)
				st.close();
		}
	}

}
