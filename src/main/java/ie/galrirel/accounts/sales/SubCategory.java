/*
 * Maps one sub_category row onto plain fields: the key-map constructor lets DBTable fetch the row
 * and copies its columns into the fields, the setters change only the fields, and insert() and
 * update() copy the fields back before the superclass writes them. The master category's
 * description is fetched whenever the master key is set. LoadList builds instances from any SQL
 * whose result has the nsuk, description and master_category columns.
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

public class SubCategory extends DBTable
{
	// The columns
	private int 	nsuk; 
	private String desc = "";
	private int 	masterCategory; // FK
	/**
	 * Set only by setMasterCategory; GetColumns does not fill it, so an instance built from a key
	 * map keeps "" here.
	 */
	private String masterCategoryDesc = ""; // Derived Value - Not A Table Column
	
	public SubCategory()
	{
		
	}
	
	public SubCategory(HashMap pk_Map) throws DCException
	{
		super(pk_Map);
		// Copies the values DBTable holds for the key into the fields the getters read.
		GetColumns();
	}
	/**
	 * setTableName
	 * 
	 */
	protected void setTableName()
	{
		tableName = "sub_category";
	}
	/**
	 * GetColumns
	 * 
	 */
	private void GetColumns()
	{
		nsuk = getInt("nsuk");
		desc = getString("description");
		masterCategory = getInt("master_category");
	}
	/**
	 * SetColumns
	 * 
	 */
	private void SetColumns()
	{					
	 	setInteger("nsuk",nsuk);
	 	setString("description",desc);
	 	setInteger("master_category",masterCategory);
	}
	// Attribute Property Getter|Setter Methods
	public void setNsuk(int ai_Value)
	{	
		nsuk = ai_Value;	
	}	
	public int getNsuk()
	{
		return this.nsuk;
	}
	public void setDesc(String as_Value)
	{
		desc = as_Value;
	}
	public String getDesc()
	{
		return desc.trim();
	}
	public void setMasterCategory(int ai_Value)
	{
		this.masterCategory = ai_Value;
		// Each call loads a MasterCategory keyed by nsuk = the new value; a DCException leaves the
		// description as "".
		try
		{
			HashMap hMap = null;
			hMap = new HashMap();
			hMap.put("nsuk", new Integer(masterCategory));
			MasterCategory  obj_Master = new MasterCategory(hMap);
			masterCategoryDesc = obj_Master.getDesc();
		}
		catch(DCException d)
		{
			masterCategoryDesc = "";
		}
	}
	public int getMasterCategory()
	{		
		return this.masterCategory;
	}
	public String getMasterCategoryDesc()
	{
		return masterCategoryDesc.trim();
	}
	//  Override the DBTable methods.
	public void update() throws DCException
	{
		// The setters only touch fields, so they are pushed into the column values first, or
		// update() would write the earlier values.
		SetColumns();
		super.update();
	}
	public void insert() throws DCException
	{
		SetColumns();
		super.insert();
	}
	/**
	 * LoadList
	 * 
	 * @param SQL
	 * @return List
	 */
	public static List LoadList(String SQL)
	{
		List col_VectorList = new Vector();						
		Statement obj_ST = null; 
		ResultSet rsTransaction  = null; 
				
		try
		{
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();												
			obj_ST = obj_Connection.createStatement();										
			obj_ST.executeQuery(SQL);								
			rsTransaction = obj_ST.getResultSet();
			SubCategory obj_Sub = null;
			while (rsTransaction.next())		
			{			
				obj_Sub = new SubCategory();
				obj_Sub.setNsuk(rsTransaction.getInt("nsuk"));
				obj_Sub.setDesc(rsTransaction.getString("description"));
				// Goes through the setter so the description is filled, costing one MasterCategory
				// lookup per row: 20 rows make 20 lookups.
				obj_Sub.setMasterCategory(rsTransaction.getInt("master_category"));					
				col_VectorList.add(obj_Sub);
				obj_Sub = null;
				
			}
		}
		catch (SQLException e)
		{
			// On SQLException the error is passed to the caller, and the result set and statement
			// are still closed in finally.
			throw new RuntimeException("Failed to load sub categories", e);
		}
		finally
		{
			Helper.close(rsTransaction);
			Helper.close(obj_ST); 
		}
		// A query with no rows gives an empty list.
		return col_VectorList;		
	}
}
