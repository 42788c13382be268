/*
 * Maps the reports_contact table onto DBTable and loads lists of contacts. Both list loaders read
 * only the nsuk of each result row and build one ReportsContact per row through the key
 * constructor, so each match costs a further keyed load.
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

public class ReportsContact extends DBTable
{	
	public ReportsContact()
	{
		super();
		setDefaults();
	}

	public ReportsContact(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
	}

	@Override
	protected void setTableName()
	{
		tableName = "reports_contact";
	}
	
	private void setDefaults()
	{
		setInteger("nsuk", 0);
	}
	
	/**
	 * Type and Source are bound as parameters rather than spliced into the SQL. The statement is
	 * closed in finally only after loadFromResultSet has read every row, so the list is complete
	 * before the close.
	 */
	public static List LoadContacts(String Type, int Source) throws SQLException
	{
		List obj_VectorList = new Vector();				
			
		String ls_SQL = "Select * from reports_contact where typ = ? and ";
		ls_SQL = ls_SQL + "source = ?"; 

		try 
		{
			new ConnectDB();	
			Connection conn = ConnectDB.getConnection();
			PreparedStatement pstat = conn.prepareStatement(ls_SQL);
			try
			{
				pstat.setString(1, Type);
				pstat.setInt(2, Source);
				obj_VectorList = loadFromResultSet(pstat.executeQuery());
			}
			finally
			{
				pstat.close();
			}
		}
		catch (SQLException e) 
		{
			throw e;
		}							
		return obj_VectorList;				
	}
	
	/**
	 * A DCException from any row is rethrown as an SQLException with it as cause, so the caller
	 * gets no partial list.
	 */
	private static List loadFromResultSet(ResultSet rsContact) throws SQLException
	{
		ReportsContact obj_RC = null;
		List obj_VectorList = new Vector();
		while(rsContact.next())
		{	
			HashMap lhm_Key = new HashMap();
			try
			{
				Integer lI_Serial = new Integer(rsContact.getInt("nsuk"));
				lhm_Key.put("nsuk", lI_Serial);
				obj_RC = new ReportsContact(lhm_Key);
				obj_VectorList.add(obj_RC);
				obj_RC = null;
				lhm_Key = null;					
			}
			catch(DCException dce)
			{
				throw new SQLException(dce.getMessage(), dce);
			}				 
		}
		return obj_VectorList;
	}
	
	/**
	 * Runs the caller's SQL text as given, and that query must return an nsuk column. A failure on
	 * any row aborts the whole list, as in loadFromResultSet. Closing the statement also closes
	 * its result set under JDBC rules.
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		ReportsContact obj_RC = null;
		List obj_VectorList = new Vector();
				
		String ls_SQL = as_SQL;
		Connection conn;
		Statement obj_ST = null;
		ResultSet rsContact;
		
		try 
		{
			new ConnectDB();	
			conn = ConnectDB.getConnection();		
			obj_ST = conn.createStatement();			
			obj_ST.executeQuery(ls_SQL);
			rsContact = obj_ST.getResultSet();	
			
			while(rsContact.next())
			{	
				HashMap lhm_Key = new HashMap();
				try
				{
					Integer lI_Serial = new Integer(rsContact.getInt("nsuk"));
					lhm_Key.put("nsuk", lI_Serial);
					obj_RC = new ReportsContact(lhm_Key);
					obj_VectorList.add(obj_RC);
					obj_RC = null;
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
				obj_ST.close();
		}
		rsContact = null;
		obj_ST = null;							
		return obj_VectorList;				
	}		

}
