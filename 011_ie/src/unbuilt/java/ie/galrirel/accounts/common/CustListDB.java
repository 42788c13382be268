/*
 * Reads the custlist table to feed list widgets. getComboModel returns the distinct list names,
 * and getListModel returns the depot and customer pairs stored under one chosen name. Both static
 * methods run their own query and turn any SQLException into a RuntimeException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class CustListDB extends DBTable
{
	
	public CustListDB()
	{
		super();
	}
	
	public CustListDB(final HashMap hmap)
		throws DCException
	{
		super(hmap);
	}
	
	protected void setTableName()
	{
		super.tableName = "custlist";
	}	
	
	public static DCSComboBoxModel getComboModel()
	{
		// maps each list position to its list name
		final HashMap shadow = new HashMap();
		// vector to hold description for the boxes
		final Vector data = new Vector();
		int index = 0;
	
		final String sql = new String("select DISTINCT list_name from custlist order by 1");
		
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		
		try
		{
			conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();
		    
			while (rs.next()){
			
				// Index and name go into data and shadow together, so position n in the combo box
				// maps back to the same list name; for example, the third name read sits at index
				// 2 in both.
				data.add(index,rs.getString(1));
				shadow.put(new Integer(index),rs.getString(1));
				index ++;
			}
		}
		
		catch (final SQLException e)
		{
			throw new RuntimeException("SQL", e);
		}	    
		
		finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}
		
		return new DCSComboBoxModel(data, shadow);
	}

	public static DCSListModel getListModel(String as_List_name)
	{
		DCSListModel model = new DCSListModel();
		int index = 0;
		
		if(as_List_name != null)
		{
			// Trimming means ' SALES ' matches a row stored as 'SALES'. A null name stays null,
			// and in SQL list_name = NULL matches no row, so the model comes back empty.
			as_List_name = as_List_name.trim();
		}
		
		final String sql = new String("select depot,cust from custlist where list_name = ? order by 1,2");
    	
    	PreparedStatement stat = null;
    	ResultSet rs;
    	
    	try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1,as_List_name);
			rs = null;
		}
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
		
        try
		{
    	    rs = stat.executeQuery();
    	    
    	    while(rs.next())
    	    {
    	    	new HashMap();
    	    	// Each entry reads depot/cust, so depot 3 and customer C100 give 3/C100, in
    	    	// depot-then-customer order from the query.
    	    	model.add(index,new String(rs.getInt(1) + "/" + rs.getString(2)));
    	    	index ++;
    	    }
        }
        catch(SQLException se)
        {
            throw new RuntimeException(se);
        }			
        finally
        {
        	Helper.killResultSetandStatement(rs);
        }
        
        return model;
	}	
}
