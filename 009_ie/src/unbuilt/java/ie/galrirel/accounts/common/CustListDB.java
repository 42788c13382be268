/*
 * Maps the custlist table for the DBTable base class and builds models from it with two static
 * queries. Each query runs on the connection from ConnectDB, copies every row into a model and
 * closes its statement in a finally block. An SQLException is only printed, so the caller gets a
 * model holding whatever rows were read before the failure, possibly none.
 */
package ie.galrirel.accounts.common;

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

	public CustListDB( HashMap key )
	throws DCException
	{
		super( key );
	}
	
	protected void setTableName()
	{
		tableName = "custlist";
	}

	public static DCSComboBoxModel getComboModel()
	{
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;

		String sql = new String( "select unique list_name from custlist order by 1" );
		try
		{
			Connection conn = ConnectDB.getConnection();
			Statement stmt = conn.createStatement();
			try
			{
			stmt.executeQuery( sql );
			ResultSet rs = stmt.getResultSet();

			while ( rs.next() )
			{
	        	// The vector and the shadow map use the same position as index and key, so names A
	        	// and B give [A, B] and {0=A, 1=B}.
	        	data.add( index, rs.getString( 1 ) );
	            shadow.put( new Integer( index ), rs.getString( 1 ) );
	            index++;
			}
			rs.close();
			}
			finally
			{
				stmt.close();
			}
		}
		catch ( SQLException e )
		{
				System.out.println( e.getMessage() );
		}
		return new DCSComboBoxModel( data , shadow );
	}

	/* Return a listModel for the customers that match the parmeter list name */
	public static DCSListModel getListModel( String as_List_name )
	{
		DCSListModel model = new DCSListModel();
		int index = 0;

		String sql = new String( "select depot,cust from custlist where list_name = ? order by 1,2" );
		try
		{
			Connection conn = ConnectDB.getConnection();
			PreparedStatement stmt = conn.prepareStatement( sql );
			try
			{
			// Surrounding blanks are trimmed before matching, and a null name throws
			// NullPointerException, which the catch below does not handle.
			stmt.setString( 1, as_List_name.trim() );
			ResultSet rs = stmt.executeQuery();

			while ( rs.next() )
			{
				HashMap hm = new HashMap();
				// Each entry joins depot and cust with a slash, so depot 12 and cust X01 give
				// "12/X01", in depot-then-cust order.
				model.add( index , new String( rs.getInt( 1 ) + "/" + rs.getString( 2 ) ) );
				index++;
			}
			rs.close();
			}
			finally
			{
				stmt.close();
			}
		}
		catch ( SQLException e )
		{
				System.out.println( e.getMessage() );
		}
		return model;
	}
}
