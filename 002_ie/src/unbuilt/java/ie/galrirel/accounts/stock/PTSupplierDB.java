/*
 * Maps rows of the pt_supplier table, which link a product type to a supplier with its reference,
 * costs, priority, purchase quantity and lead time, onto the DBTable base class, which reads and
 * writes columns by name. A row is loaded by passing a key map to the constructor. An insert
 * stores the serial reported afterwards as the row's nsuk. The static helpers query product types
 * by supplier, look up a PLU through the linked product type, and test whether a supplier/product
 * type pair exists.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
  *
  * PTSupplierDB<br>
  * *****************************<br>
  * This is the class that handles product type/supplier<br>
  *
  */

public class PTSupplierDB extends DBTable
{
//**************************************************************************/

	public PTSupplierDB(){}

	public PTSupplierDB(HashMap ahm_PK) throws DCException{
		super(ahm_PK);
	}

	protected void setTableName(){
		tableName = "pt_supplier";
	}
	
	public void insert()
	throws DCException {
		try{
			super.insert();
			// The serial is read straight after the base insert, so the object carries the key of
			// the row it just created.
			setNsuk(super.getSerial());
		}
		catch(DCException excp){
			throw excp;
		}
	}
	
	public void update()
	throws DCException {
		try{
			super.update();
		}
		catch(DCException excp){
			throw excp;
		}
	}

//**************************************************************************/
// PTSupplierDB package static methods


/**
 *
 * Gets the product type nsuks for a given supplier<br>
 * ******************************************<br>
 * @parms as_Supplier : Supplier<br>
 * @return HashMap map with the product type nsuks in it<br>
 * @throws DCException<br>
 *
 */

	static HashMap getProdTypeNsuks(String as_Supplier) throws DCException{

		String ls_SQL = "SELECT product_type FROM pt_supplier WHERE supplier = ?";
		HashMap map = new HashMap();
		PreparedStatement s = null;
		ResultSet r = null;
		try{
			s = ConnectDB.getConnection().prepareStatement(ls_SQL);
			s.setString(1, as_Supplier);
			s.executeQuery();
			r = s.getResultSet();
		    while(r.next()) {
		    	// Key and value are both the product type text, so duplicate rows collapse into
		    	// one entry and the map works as a set that callers can test by key.
		    	map.put(r.getString(1), r.getString(1));
			}
		}
 		catch(SQLException e){
			DCException excp = new DCException(DCSStockError.PT_SUPPLIER_ERROR.errorNumber(),DCSStockError.PT_SUPPLIER_ERROR.errorText());
			excp.setMethodName("getProdTypeNsuks");
			excp.setClassName("PTSupplierDB");
			throw excp;
 		}
		finally{
			// Closing in finally releases the result set and statement whether the query succeeded
			// or threw.
			Helper.close(r);
			Helper.close(s);
		}
		return map;
	}

	public int getNsuk()	{ return getInt("nsuk"); }
	public void setNsuk(int ai_Value)	{ setInteger("nsuk", ai_Value); }
	
	public int getProductType()	{ return getInt("product_type"); }
	public void setProductType(int ai_Value)	{ setInteger("product_type", ai_Value); }
	
	public String getSupplier()	{ return getString("supplier"); }
	public void setSupplier(String as_Value)	{ setString("supplier", as_Value); }

	public String getSupplierRef()	{ return getString("supplier_ref"); }
	public void setSupplierRef(String as_Value)	{ setString("supplier_ref", as_Value); }
	
	public BigDecimal getUnitCost()	{ return getBigDecimal("unit_cost"); }
	public void setUnitCost(BigDecimal value)	{ setBigDecimal("unit_cost", value,4); }
	
	public BigDecimal getLastCost()	{ return getBigDecimal("last_cost"); }
	/**
	 * Last cost is set from a double but read back as a BigDecimal.
	 */
	public void setLastCost(double adbl_Value)	{ setDouble("last_cost", adbl_Value); }
	
	public int getPriority()	{ return getInt("priority"); }
	public void setPriority(int ai_Value)	{ setInteger("priority", ai_Value); }
	

	public void setPurchaseQty(int qty) {
		setInteger("purchase_qty", qty);
	}
	
	public int getPurchaseQty(){
		return getInt("purchase_qty");
	}
	
	public void setLeadTime(int qty) {
		setInteger("lead_time", qty);
	}
	
	public int getLeadTime(){
		return getInt("lead_time");
	}
	
	/**
	 * Loads the pt_supplier row by nsuk, then uses its product_type column as the nsuk key of a
	 * ProductTypeDB and returns that row's plu. A DCException from either load gives an empty
	 * string instead of an error.
	 */
	public static String getPLU(final int nsuk){
		try{
			HashMap map = new HashMap();
			map.put("nsuk", new Integer(nsuk));
			PTSupplierDB pts = new PTSupplierDB(map);
			map = new HashMap();
			// product_type is read as a String here, although getProductType returns it as an int.
			map.put("nsuk",pts.getString("product_type"));
			ProductTypeDB pt = new ProductTypeDB(map);
			return pt.getString("plu");
		}
		catch(DCException excp){
			return "";
		}
	}
	
	/**
	 * Returns true if loading by the supplier and product type key completes, and false on any
	 * DCException. The loaded object is thrown away.
	 */
	public static boolean exists(final String iSupplier, final int iProductType){
		try {
			HashMap map = new HashMap();
			map.put("supplier", iSupplier);
			map.put("product_type", new Integer(iProductType));
			new PTSupplierDB(map);
			return true;
		}
		catch(DCException excp){
			return false;
		}
	}

}
