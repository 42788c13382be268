package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class PTSupplierDB extends DBTable
{

	public PTSupplierDB()
	{
		super();
	}

	public PTSupplierDB(HashMap keys) throws DCException
	{
		super(keys);
	}

	protected void setTableName()
	{
		tableName = "pt_supplier";
	}

	
//Transaction methods
	/**
	 * Overrides the super class insert method to set the NSUK.
	 */
	public void insert() throws DCException
	{
		try
		{
			super.insert();
			// nsuk is only known once the insert has produced the serial, so it is set afterwards.
			setNsuk(super.getSerial());
		}
		catch (DCException e) { throw e; }
	}

	/**
	 * Overrides the super class update method.
	 */
	public void update() throws DCException
	{
		try
		{
			super.update();
		}
		catch (DCException e) { throw e; }
	}


	/**
	 * Collects the product types linked to a supplier. A supplier with no rows gives an empty map,
	 * not null.
	 */
	static HashMap getProdTypeNsuks(String supCode) throws DCException
	{
		HashMap arrNsuks = null;
		String qry = "SELECT product_type FROM pt_supplier WHERE supplier = ?";

		arrNsuks = new HashMap();
		PreparedStatement stmt = null;

		try
		{
			stmt = ConnectDB.getConnection().prepareStatement(qry);
			stmt.setString(1, supCode);
			
			ResultSet rs = stmt.executeQuery();
			
			// Put all product_type rows returned from query into arrNsuks
			while(rs.next())
			{
				// Each value is used as its own key, so the map acts as a set. Duplicate product
				// types collapse to one entry.
				arrNsuks.put(rs.getString(1), rs.getString(1));
			}

			rs.close();	
			rs = null;
			qry = null;
			stmt.close();
			stmt = null;

		}
		catch (SQLException e)
		{
			if (stmt != null)
			{
				try { stmt.close(); } catch (SQLException ce) { }
			}
			DCException dc = new DCException(DCSStockError.PT_SUPPLIER_ERROR.errorNumber(),
											 DCSStockError.PT_SUPPLIER_ERROR.errorText());
			dc.setMethodName("getProdTypeNsuks");
			dc.setClassName("PTSupplierDB");

			throw dc;	
		}


			
		return arrNsuks;
	}
	
//ACCESSORS

	public int getNsuk()
	{
		return this.getInt("nsuk");
	}
	
	public void setNsuk(int nsuk)
	{
		this.setInteger("nsuk", nsuk);
	}
	
	public int getProductType()
	{
		return this.getInt("product_type");
	}
	
	public void setProductType(int product_type)
	{
		this.setInteger("product_type", product_type);
	}
	
	public String getSupplier()
	{
		return this.getString("supplier");
	}
	
	public void setSupplier(String supplier)
	{
		this.setString("supplier", supplier);
	}
	
	public String getSupplierRef()
	{
		return this.getString("supplier_ref");
	}
	
	public void setSupplierRef(String supplier_ref)
	{
		this.setString("supplier_ref", supplier_ref);
	}
	
	public java.math.BigDecimal getUnitCost()
	{
		return this.getBigDecimal("unit_cost");
	}
	
	public void setUnitCost(BigDecimal cp)
	{
		this.setBigDecimal("unit_cost", cp, 4);
	}
	
	public java.math.BigDecimal getLastCost()
	{
		return this.getBigDecimal("last_cost");
	}
	
	public void setLastCost(double last_cost)
	{
		this.setDouble("last_cost", last_cost);
	}
	
	public int getPriority()
	{
		return this.getInt("priority");
	}
	
	public void setPriority(int p)
	{
		this.setInteger("priority", p);
	}
	
	public void setPurchaseQty(int qty)
	{
		this.setInteger("purchase_qty", qty);
	}
	
	public int getPurchaseQty()
	{
		return this.getInt("purchase_qty");
	}
	
	public void setLeadTime(int d)
	{
		this.setInteger("lead_time", d);
	}
	
	public int getLeadTime()
	{
		return this.getInt("lead_time");
	}
	
	
	/**
	* Returns the Product Type number (PLU) for a given pt_supplier number .
	* The pt_supplier must exist else an empty string is returned.
	*/
	public static String getPLU(int anNsuk)
	{
		try
		{
			HashMap h = new HashMap();
			h.put("nsuk", new Integer(anNsuk));
			PTSupplierDB ptSupDb = new PTSupplierDB(h);
			
			HashMap h1 = new HashMap();
			// The product_type value, read as a string, is used as the key for the product type
			// lookup.
			h1.put("nsuk", ptSupDb.getString("product_type"));
			ProductTypeDB proTypeDb = new ProductTypeDB(h1);
			
			// Any DCException from either lookup returns "". A missing pt_supplier and a missing
			// product type look the same.
			return proTypeDb.getString("plu");
		}
		catch(DCException e)
		{
			//Just return nothing here as an exception is actually OK
			//as it conveys that no record was found.
			return "";
		}
	}
	
	
	/**
	* Quick check to determine if a pt_supplier Combination exists
	* on the database. 
	*/
	public static boolean exists(String armSup, int armProdType)
	{
		// The supplier and product type together form the lookup key. Any DCException, not only a
		// missing row, gives false.
		try
		{
			HashMap h = new HashMap();
			h.put("supplier", armSup);
			h.put("product_type", new Integer(armProdType));
			PTSupplierDB ptSupDb = new PTSupplierDB(h);
			
			//Reaching this point infers that an instance of
			//PTSupDb was instantiated OK - hence an instance
			//exists for these map values (primary key)
			return true;
		}
		catch(DCException e)
		{
			//A DCException was thrown so we can infer that
			//an instance for this PK combination does not
			//exist.
			return false;
		}
	}
}
