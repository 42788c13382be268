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

/**
 * Maps one row of master_category. The fields are kept apart from the base row, so they must be
 * copied in by SetColumns before any write and read back by GetColumns after a load.
 */
public class MasterCategory extends DBTable
{
	
	private int nsuk;
	private String desc =  "";
	private int categoryType;

	
	public MasterCategory(){
		
		
	}
	
	public MasterCategory(HashMap hm) throws DCException	{
		super(hm);
		
		// super(hm) fills the base row first, so the fields can only be read from it after that
		// call.
		GetColumns();
	}
	
	protected void setTableName()	{
		tableName = "master_category";
	}
	
	private void GetColumns(){
		nsuk = getInt("nsuk");
		desc = getString("description");
		categoryType = getInt("category_type");		
	}
	
	private void SetColumns(){
		setInteger( "nsuk", nsuk );		
		setString( "description", desc );
		setInteger( "category_type", categoryType );		
	}

	public void setNsuk( int ai_Value )	{
		nsuk = ai_Value;
	}

	public int getNsuk()	{
		return nsuk;
	}

	public void setDesc( String as_Value )	{
		desc = as_Value;
	}

	public String getDesc()	{
		// Trims on every read, so desc must not be null at this point.
		return desc.trim();
	}
	public void setCategoryType( int ai_Value )	{
		categoryType = ai_Value;
	}
	
	public int getCategoryType()
	{
		return categoryType ;
	}

	public void update() throws DCException	{
		// Copies the fields into the row first; without this, update would write the column values
		// last loaded rather than the current fields.
		SetColumns();
		super.update();
	}

	
	public void insert() throws DCException{
		SetColumns();
		
		super.insert();
	}	
	
	/*
	* Generic load method: the SQL must return the columns
	* nsuk, description and category_type.
	* An SQL error is passed to the caller.
	*/
	public static List LoadList(String SQL)	{
		
		// Each row becomes a new MasterCategory built with the no-argument constructor, so only
		// the three columns read below are set. If an SQLException occurs part way through, the
		// error is passed to the caller. The result set and statement are closed in either case.
		List col_VectorList = new Vector();
		Statement obj_ST = null;
		
		ResultSet rsTransaction = null;
		
		try {				 
			new ConnectDB(); Connection obj_Connection = ConnectDB.getConnection();

			

			MasterCategory obj_Master = null;			
										
			obj_ST = obj_Connection.createStatement();			
			obj_ST.executeQuery(SQL);
						
			rsTransaction = obj_ST.getResultSet();
			
			while (rsTransaction.next())
			{   
				 obj_Master = new MasterCategory();		
				 
				 obj_Master.setNsuk(rsTransaction.getInt("nsuk"));
				 obj_Master.setDesc(rsTransaction.getString("description"));
				 obj_Master.setCategoryType(rsTransaction.getInt("category_type"));
				 		
				col_VectorList.add(obj_Master);
				obj_Master = null;
                          
			}
		}
		
		catch(SQLException err) {
			throw new RuntimeException("Failed to load master categories", err);
		}
		finally
		{
			Helper.close(rsTransaction);
			Helper.close(obj_ST);
					
		}
			
		return col_VectorList;
	}
	

}
