/*
 * Maps the category_type table, holding nsuk and description in fields that are copied from the
 * row on map construction and written back to the row just before each update or insert. LoadList
 * instead runs the given SQL and builds detached instances from the nsuk and description columns
 * of each result row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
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

public class CategoryType extends DBTable
{
	private int nsuk = 0;	
	private String desc;

		
	public CategoryType() 
	{
	}

	public CategoryType(HashMap map) throws DCException
	{
		super(map);
		// Fields are filled from the map-backed row here; the no-argument constructor leaves nsuk
		// at 0 and desc null.
		GetColumns();
	}
	
	protected void setTableName()
	{
		this.tableName = "category_type";
	}
		
	private void GetColumns()
	{
		nsuk = this.getInt("nsuk");
		desc = this.getString("description");
				
	}
	
	private void SetColumns()
	{
		this.setInteger("nsuk", nsuk);
		this.setString("description", desc);		
	}
	
	public void setNsuk(int ai_Value)
	{
		nsuk = ai_Value;
	}
	
	public int getNsuk()
	{
		return nsuk;
	}	

	public void setDesc(String as_Value)
	{
		desc = as_Value;
	}
	
	public String getDesc()
	{
		return desc;
	}	

	public void update() throws DCException
	{
		// Copies the fields into the row first, so setter changes made since loading reach the
		// database.
		SetColumns();
		super.update();
	}
	
	public void insert() throws DCException
	{
		SetColumns();
		super.insert();
	}
	
	

	public static List LoadList(String SQL)
	{
		List col_VectorList = new Vector();
	  	Statement obj_ST = null;
    	ResultSet rsTransaction = null;
    	
  		try
  		{
  		  	// Instantiated before the static getConnection call; the instance itself is discarded.
  		  	new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();			

			obj_ST = obj_Connection.createStatement();			
			obj_ST.executeQuery(SQL);
			rsTransaction = obj_ST.getResultSet();
			
			CategoryType obj_Cat = null;
			
			while(rsTransaction.next())
			{
				obj_Cat = new CategoryType();
				obj_Cat.setNsuk(rsTransaction.getInt("nsuk"));					
				obj_Cat.setDesc(rsTransaction.getString("description"));					
				
				col_VectorList.add(obj_Cat);
				obj_Cat = null;
			}
  		}
  		catch(SQLException e)
  		{
  			// return whatever was loaded before the failure
  		}
  		finally
  		{
			Helper.close(rsTransaction);
			Helper.close(obj_ST);	  			  			
  		}

		return col_VectorList;
	}
	
}
