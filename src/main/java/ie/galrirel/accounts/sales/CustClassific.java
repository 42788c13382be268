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
 * Holds one customer_class row in fields. The fields are copied from the base row on load and
 * copied back before each update, insert and delete.
 */
public class CustClassific extends DBTable{
	private int nsuk;
	private int depot;
	private String cust = "";
	private int subCategory;
	private String subCategoryDesc = "";
	private String masterCategoryDesc = "";

public CustClassific() {
	super();
}
/**
 * @param aMap java.util.HashMap
 * @exception ie.galrirel.common.DCException The exception description.
 */
public CustClassific(HashMap aMap)
	throws DCException
{
	super(aMap);
    // Copies the values loaded by the DBTable constructor into the fields. From then on the
    // setters change only the fields.
    GetColumns();
}

protected void setTableName(){
	tableName = "customer_class" ;
}

private void GetColumns(){

	nsuk = getInt("nsuk");
	depot = getInt("depot");
	cust = getString("cust");
	// setSubCategory also fills the sub and master category descriptions.
	setSubCategory(getInt("sub_category"));
	

}

private void SetColumns(){
	setInteger("nsuk",nsuk);
	setInteger("depot",depot);
	setString("cust",cust);
	setInteger("sub_category",subCategory);

}
/**
 * @param ai_Value int
 */
public void setNsuk(int ai_Value){
	nsuk = ai_Value;

}

public int getNsuk(){
	return nsuk;

}
/**
 * @param ai_Value int
 */
public void setDepot(int ai_Value){
	depot = ai_Value;

}

public int getDepot(){
	return depot;

}
/**
 * @param as_Value java.lang.String
 */
public void setCust(String as_Value){
	cust = as_Value;

}

public String getCust(){
	return cust.trim();

}
/**
 * Sets the sub category and looks up the sub and master category descriptions.
 * @param ai_Value int
 */
public void setSubCategory(int ai_Value){
	// Each call makes two lookups. A failed lookup clears both descriptions, even when the sub
	// category was found and only its master failed.
	subCategory = ai_Value;
	
	try {
		HashMap hMap = null;
		hMap = new HashMap();
		hMap.put("nsuk",new Integer(subCategory));
		SubCategory obj_Sub = new SubCategory(hMap);
		subCategoryDesc = obj_Sub.getDesc();
		hMap = new HashMap();
		hMap.put("nsuk",new Integer(obj_Sub.getMasterCategory()));
		MasterCategory obj_Master = new MasterCategory(hMap);
		masterCategoryDesc = obj_Master.getDesc();
		
	}catch(DCException d){
		subCategoryDesc = "";
		masterCategoryDesc = "";
	}

}

public int getSubCategory(){
	return subCategory;

}
/**
 * @return java.lang.String
 */
public String getSubCategoryDesc(){
	return subCategoryDesc.trim();
}
/**
 * @return java.lang.String
 */
public String getMasterCategoryDesc(){
	return masterCategoryDesc.trim();

}
/**
 * Method to update an object into the database.
 * Overriding method from DBTable class.
 * @exception ie.galrirel.common.DCException The exception description.
 */
public void update() throws DCException {
	// The fields must be copied into the base row first, or the base update would write the values
	// from load time.
	SetColumns();
	super.update();
}
/**
 * Method to insert an object into the database.
 * Overriding method from DBTable class.
 * @exception ie.galrirel.common.DCException The exception description.
 */
public void insert() throws DCException {
	SetColumns();
	super.insert();
}
/**
 * Method to delete the object from the database.
 * @return int
 */
public int delete() {
	SetColumns();
	return super.delete();
}
/**
 * LoadList Method loads all customer classifications returned
 * by the parameter specified SQL string.
 * @return java.util.List
 * @param SQL java.lang.String
 */
public static List LoadList(String SQL) 
{
	List col_VectorList = new Vector();
	Statement obj_ST = null;
	ResultSet rsTransaction = null;

	try{
		Connection obj_Connection = ConnectDB.getConnection();
		obj_ST = obj_Connection.createStatement();
		obj_ST.executeQuery(SQL);
		rsTransaction = obj_ST.getResultSet();
		CustClassific obj_Class = null;
		while (rsTransaction.next()){	
			obj_Class = new CustClassific();
			obj_Class.setNsuk(rsTransaction.getInt("nsuk"));
			obj_Class.setDepot(rsTransaction.getInt("depot"));
			obj_Class.setCust(rsTransaction.getString("cust"));
			// setSubCategory is used instead of a plain assignment, so every row read costs two
			// more lookups to fill its descriptions.
			obj_Class.setSubCategory(rsTransaction.getInt("sub_category"));
			
			col_VectorList.add(obj_Class);
			obj_Class = null;
		}
	}catch(SQLException e){
		// An SQLException ends the read and returns the rows gathered so far.
		return col_VectorList;
	}
	finally {
		// The result set and statement are closed on every path. The connection from ConnectDB is
		// not closed here.
		Helper.close(rsTransaction);
		Helper.close(obj_ST);
	}
	return col_VectorList;
	
}
}
