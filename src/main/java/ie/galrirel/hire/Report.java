/*
 * Maps the report table onto DBTable and builds lists of Report objects from caller-supplied SQL,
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

public class Report extends DBTable
{

	public Report()
	{
		super();
	}

	public Report(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
	}
	
	
	/**
	 * sets the table name.
	 */
	@Override
	protected void setTableName()
	{
		tableName = "report";
	}

	/**
	 * Reads only nsuk from each result row, so the query must return it. The first DCException is
	 * rethrown as an SQLException with the original as cause, dropping the rows already loaded.
	 * The statement is closed in finally whether or not that happens.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		Report obj_Report = null;
		List obj_VectorList = new Vector();
				
		String ls_SQL = as_SQL;
		Connection conn;
		Statement obj_ST = null;
		ResultSet rsReport;
		
		try 
		{
			new ConnectDB();	
			conn = ConnectDB.getConnection();		
			obj_ST = conn.createStatement();			
			obj_ST.executeQuery(ls_SQL);
			rsReport = obj_ST.getResultSet();	
			
			while(rsReport.next())
			{	
				HashMap lhm_Key = new HashMap();
				try
				{
					Integer lI_Serial = new Integer(rsReport.getInt("nsuk"));
					lhm_Key.put("nsuk", lI_Serial);
					obj_Report = new Report(lhm_Key);
					obj_VectorList.add(obj_Report);
					obj_Report = null;
					lhm_Key = null;					
				}
				catch(DCException dce)
				{
					throw new SQLException(dce.getMessage(), dce);
				}				 
			}
		}
		catch (SQLException e) 
		{
			throw e;
		}
		finally
		{
			if (obj_ST != null)
			{
				obj_ST.close();
			}
		}
		rsReport = null;
		obj_ST = null;							
		return obj_VectorList;				
	}	
}
