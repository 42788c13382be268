/*
 * Holds one ws_job_history row, which Job.update writes when a job's status or engineer changes
 * and which is read back for display. New rows default to the current date and time. The name and
 * description methods turn stored numbers into text by loading Engineer or TaskStatus records, and
 * give an empty string when a value is missing or the lookup fails. LoadJobHistory lists a job's
 * rows in date and time order.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class JobHistory extends DBTable
{

	public JobHistory() 
	{ 
	   setDefaults(); 
	}

	public JobHistory(HashMap ai_nsuk)
	     throws DCException
	{
		super(ai_nsuk);
	}

	/**
	 * @see ie.galrirel.common.DBTable#setTableName()
	 */
	protected void setTableName() 
	{
		tableName = "ws_job_history";
	}
	

	private void setDefaults()
	{
	    setInteger("nsuk", 0);
	    setColumn("date_changed", DCSUtils.getDate() );
		setColumn("time_changed", DCSUtils.getTime() );
	}
 
	/**
	 * Null or 0 gives an empty string; any other value is loaded as an Engineer nsuk.
	 */
	public String getEngineerName()
	{
		
		if (getColumn("engineer") == null) 
		{
			
			return "";
		}
		if(getInt("engineer") == 0)
		{
			return "";
		}
		
	    Integer in = new Integer( getColumn("engineer").toString());
		
		
		   
		
		HashMap pk = new HashMap();
		pk.put("nsuk", in);
		
		try
		{
			return new Engineer(pk).getString("name");
		}
		catch (DCException dcx)
		{
			return "";
		}
        
		
			
	}
	
	/**
	 * updated_by is looked up as an Engineer nsuk, the same way as the engineer column.
	 */
	public String getUpdatedByName()
	{
		
		if (getColumn("updated_by") == null) 
		{
			
			return "";
		}
		if(getInt("updated_by") == 0)
		{
			return "";
		}
		
	    Integer in = new Integer( getColumn("updated_by").toString());
		
		
		   
		
		HashMap pk = new HashMap();
		pk.put("nsuk", in);
		
		try
		{
			return new Engineer(pk).getString("name");
		}
		catch (DCException dcx)
		{
			return "";
		}
        
		
			
	}
	
	//from_stat
	
 	public String FromStatDescription()
	{
		// Unlike the engineer lookups, a value of 0 is still looked up, and an empty string is
		// returned only if loading fails.
		if (getColumn("from_stat") == null) 
		return "";
	
	    Integer in = new Integer( getColumn("from_stat").toString());
		
		
		HashMap pk = new HashMap();
		pk.put("nsuk", in);
		try
		{
			return new TaskStatus(pk).getString("description");
		}
		catch (DCException dcx)
		{
			return "";
		}		  
	}
	
 	//to_stat
 	
 	public String ToStatDescription()
	{
		if (getColumn("to_stat") == null) 
		return "";
	
	    Integer in = new Integer( getColumn("to_stat").toString());
		
		HashMap pk = new HashMap();
		pk.put("nsuk", in);
		try
		{
			return new TaskStatus(pk).getString("description");
		}
		catch (DCException dcx)
		{
			return "";
		}		  
	
	}
 	
	/**
	 * The argument is matched against the job column, which Job.update fills with the job's nsuk
	 * and not with its job_number.
	 */
	public static List LoadJobHistory(int job_number)
		 throws SQLException
	{
		String sql = "";
	 

		sql = "Select * from ws_job_history where job = " + job_number ;
    	sql = sql + " order by date_changed,time_changed";
		try
		{
			return (LoadList(sql));
		}
     	catch(SQLException dcx)
        {
            throw dcx;    
        }
		
	}
	
	/**
	 * Runs asql and then loads each row again as a JobHistory by its nsuk, so the query must
	 * return an nsuk column. Rows that fail to load are left out, and the rest keep the query's
	 * order.
	 */
	public static List LoadList(String asql)
	throws SQLException
	{
List rlist = new Vector();
String sql = asql;

try
{
	ConnectDB cdb = new ConnectDB();
	java.sql.Connection conn0 = ConnectDB.getConnection();

	Statement stmt = conn0.createStatement(); 
	try
	{
    stmt.executeQuery(sql);
    ResultSet rs = stmt.getResultSet();
	
	while (rs.next()) 
	{
		try
		{
			HashMap pk = new HashMap();
			pk.put("nsuk", new Integer(rs.getInt("nsuk")) );
			rlist.add( new JobHistory(pk) );
		}
		catch(DCException dc)
		{
			continue; // skip a row that cannot be loaded
		}
	}
	return rlist;
	}
	finally
	{
		stmt.close(); // also closes rs
	}
} 
catch (SQLException sqlex) 
{
    throw sqlex;
}
	
	
		 
		
		
	}

 	
}
