/*
 * Maps the policy table onto DBTable and builds lists of Policy objects from caller-supplied SQL,
 * one keyed load per result row.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Policy extends DBTable
{

	public Policy()
	{
		super();
	}

	public Policy(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
	}
	
	@Override
	protected void setTableName()
	{
		tableName = "policy";
	}
	
	/**
	 * Keys each Policy by its nam column, trimmed, not by nsuk, so the caller's query must return
	 * nam. A row whose keyed load throws DCException is printed and skipped, so the list can be
	 * shorter than the result set. Both the result set and the statement are closed in finally.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		Policy obj_Policy = null;
		List obj_VectorList = new Vector();
				
		String ls_SQL = as_SQL;
		Connection conn;
		Statement obj_ST = null;
		ResultSet rsPolicy = null;
		
		try 
		{
			new ConnectDB();	
			conn = ConnectDB.getConnection();		
			obj_ST = conn.createStatement();			
			obj_ST.executeQuery(ls_SQL);
			rsPolicy = obj_ST.getResultSet();			
			while(rsPolicy.next())
			{
				HashMap lhm_Key = new HashMap();
				try
				{
					lhm_Key.put("nam", rsPolicy.getString("nam").trim());
					obj_Policy = new Policy(lhm_Key);
					obj_VectorList.add(obj_Policy);
					obj_Policy = null;
				}
				catch(DCException dce)
				{
					System.out.println(dce.getDescription());
				}				 
				lhm_Key = null;
			}		

		}
		catch (SQLException e) 
		{
			throw e;
		}
		finally
		{
			if (rsPolicy != null) rsPolicy.close();
			if (obj_ST != null) obj_ST.close();
		}
		rsPolicy = null;
		obj_ST = null;							
		return obj_VectorList;				
	}
}
