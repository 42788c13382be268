package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.barcode.Barcode;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 *	The barcode is not an entity field, it is held as a separate BO
 */
public class ProductTypeSupplier implements BusinessObject
{
	/**
	 * Starts a new row in creation mode and applies the defaults from initialise; while in
	 * creation, cancel deletes the row instead of reverting it.
	 */
	public ProductTypeSupplier()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row that already exists, so no defaults are applied.
	 */
	public ProductTypeSupplier(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 *	All defaults for a new row go in here
	 */
	private void initialise()
	{
		// New rows default to priority 0 and the system base currency.
		setPriority(0);
		setCurrency(SystemInfo.getBaseCurrency());
	}
	
	public static final ProductTypeSupplier findbyPK(Integer nsuk)
	{
		return (ProductTypeSupplier) thisTable.loadbyPK( nsuk );
	}
	
  	/**
 	 * Find BOjo using a HashMap
    	 * @param whereValues HashMap containing names of columns and values to find
	 * @return ProductTypeSupplier
     	 */
	public static ProductTypeSupplier findbyHashMap(HashMap whereValues, String mapDefnName)
	{
		return (ProductTypeSupplier) thisTable.loadbyHashMap( whereValues, mapDefnName );
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		/**
		 *	If this object is in creation mode, then it can't be reverted (as it has no data)
		 *	otherwise revert it
		 */
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}
	

	public final void virtualSave() 
					throws JDataUserException
	{
		// Loads the barcode so that later saves see the stored entry.
		readyToSave();
		myRow.setInCreation( false );
		// Ends creation mode and snapshots the row so a later revert returns to this state; save
		// is not called, so nothing is written here.
		myRow.snapShot();
	}

    /**
     *	Gets value of lead_time
     */
     public final short getLeadTime()
     {
     	return myRow.getshort("lead_time");
     }

    /**
     * Sets the value of lead_time
     */
	public final void setLeadTime(short leadTime)
	{
		myRow.setshort("lead_time", leadTime);
	}

    /**
     * Sets the value of lead_time
     */
	public final void setLeadTime(Short leadTime)
	{
		myRow.setShort("lead_time", leadTime);
	}

    /**
     * Tests for existence of value for lead_time
     */
	public final boolean isnullLeadTime()
	{
		if ( myRow.getColumnValue("lead_time") == null )
			return true;
		else
			return false;
	}
	
    /**
     *	Gets value of supplier
     */
     public final String getSupplier()
     {
     	return myRow.getString("supplier");
     }

    /**
     * Sets the value of supplier
     */
	public final void setSupplier(String supplier)
	{
		myRow.setString("supplier", supplier);
	}
	
    /**
     *	Gets value of product_type
     */
     public final int getProductType()
     {
     	return myRow.getInt("product_type");
     }

    /**
     * Sets the value of product_type
     */
	public final void setProductType(int productType)
	{
		myRow.setInt("product_type", productType);
	}
	
    /**
     *	Gets value of unit_cost
     */
     public final BigDecimal getUnitCost()
     {
     	return myRow.getBigDecimal("unit_cost");
     }

    /**
     * Sets the value of unit_cost
     */
	public final void setUnitCost(BigDecimal unitCost)
	{
		myRow.setBigDecimal("unit_cost", unitCost);
	}
	
    /**
     *	Gets value of currency
     */
     public final String getCurrency()
     {
     	return myRow.getString("currency");
     }

    /**
     * Sets the value of currency
     */
	public final void setCurrency(String currency)
	{
		myRow.setString("currency", currency);
	}
	
    /**
     *	Gets value of supplier_ref
     */
     public final String getSupplierRef()
     {
     	return myRow.getString("supplier_ref");
     }

    /**
     * Sets the value of supplier_ref
     */
	public final void setSupplierRef(String supplierRef)
	{
		myRow.setString("supplier_ref", supplierRef);
	}

    /**
     * Tests for existence of value for supplier_ref
     */
	public final boolean isnullSupplierRef()
	{
		if ( myRow.getColumnValue("supplier_ref") == null )
			return true;
		else
			return false;
	}
	
    /**
     *	Gets value of nsuk
     */
     public final int getNsuk()
     {
     	return myRow.getInt("nsuk");
     }
     
    /**
     *	Gets value of priority
     */
     public final int getPriority()
     {
     	return myRow.getInt("priority");
     }

    /**
     * Sets the value of priority
     */
	public final void setPriority(int priority)
	{
		myRow.setInt("priority", priority);
	}
	
    /**
     *	Gets value of purchase_qty
     */
     public final int getPurchaseQty()
     {
     	return myRow.getInt("purchase_qty");
     }

    /**
     * Sets the value of purchase_qty
     */
	public final void setPurchaseQty(int purchaseQty)
	{
		myRow.setInt("purchase_qty", purchaseQty);
	}

    /**
     * Sets the value of purchase_qty
     */
	public final void setPurchaseQty(Integer purchaseQty)
	{
		myRow.setInteger("purchase_qty", purchaseQty);
	}

    /**
     * Tests for existence of value for purchase_qty
     */
	public final boolean isnullPurchaseQty()
	{
		if ( myRow.getColumnValue("purchase_qty") == null )
			return true;
		else
			return false;
	}
	
    /**
     *	Gets value of last_cost
     */
     public final BigDecimal getLastCost()
     {
     	return myRow.getBigDecimal("last_cost");
     }

    /**
     * Sets the value of last_cost
     */
	public final void setLastCost(BigDecimal lastCost)
	{
		myRow.setBigDecimal("last_cost", lastCost);
	}

    /**
     * Tests for existence of value for last_cost
     */
	public final boolean isnullLastCost()
	{
		if ( myRow.getColumnValue("last_cost") == null )
			return true;
		else
			return false;
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

    private final void readyToSave() throws JDataUserException
	{
		// Without this, a barcode that setBarcode never touched stays null, and save would neither
		// delete it nor move it to a new product type.
		getBarcode(); // loads the barcode BO if not yet loaded
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		
        if(barcode != null)
        {
			/**
			 * if the Bo has been loaded from the db and the
		  	 * barcode field has been cleared out then remove     
		  	 * the Barcode entry from the database
		  	 */
		  	if(barcode.isPersistent() && barcode.getEan().length() == 0)
			  	barcode.setDeleted();
		    	
			// Deleting this row cascades to its barcode; otherwise the barcode follows the current
			// product type, which a new barcode only receives here.
			if(isDeleted())
				barcode.setDeleted();           // cascade
			else
			    barcode.setProductType(getProductType());
			    
        	// Any failure saving the barcode becomes a user exception and myRow.save is never
        	// reached, so the row is not saved either.
        	try
        	{
				barcode.save();
        	}
        	catch(Exception e)
        	{
        		throw new JDataUserException("Cannot save barcode. It may already be associated with another item."); 
        	}
        		
		}
		
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public static final ProductTypeSupplier findbyPTSupplier(int prodType, String supplier)
	{
		HashMap whereValues = new HashMap();
		whereValues.put("product_type", new Integer(prodType));
		whereValues.put("supplier", supplier);
		
		// The map definition name and keys must match the one registered in the static block.
		return findbyHashMap(whereValues, "pt_supplier.SELECT_PT_SUPPLIER");
	}

	/**
	 * Returns each matching product type as a string, used as both key and value; the map is empty
	 * when the supplier has none.
	 */
	public static HashMap getProdTypeNsuks(String supplier)
	{
		StringBuffer query = new StringBuffer();
		query.append("SELECT product_type FROM pt_supplier WHERE supplier = '");
		// quotes are doubled so the value stays inside the SQL literal
		query.append(supplier == null ? null : supplier.replace("'", "''"));
		query.append("'");
		
		HashMap result = new HashMap();
		ResultSet rs = Helper.executeQuery(query.toString());
		try
		{
			while (rs.next())
			{
				result.put(rs.getString(1), rs.getString(1));
			}
			
			rs.close();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting product type nsuks" + e.getMessage());
		}
		
		return result;
	}

	public static String getPLU(int prodSuppNsuk)
	{
		try
		{  
			// Either lookup not finding its row yields an empty PLU rather than an exception.
			ProductTypeSupplier pts = ProductTypeSupplier.findbyPK(new Integer(prodSuppNsuk));
			ProductType pt = ProductType.findbyPK(new Integer(pts.getProductType()));
			return pt.getPlu(); 
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}

	public Money getUnitCostAsMoney()
	{
		// Pairs the stored currency with the unit cost; a null currency or cost passes straight
		// into Money.
		return new Money(getCurrency(), getUnitCost());
	}

	public String getBarcode()
	{
		if (!barcodeLoaded)
		{
			try
			{
				// The flag is set before the lookup, so a missing barcode is looked up only once
				// and barcode stays null.
				barcodeLoaded = true;
				barcode = Barcode.findBy(getSupplier(), getProductType());
			}
			catch (JDataNotFoundException e)
			{
			}
		}
		// An empty string means no barcode; getBarcodeNsuk reports the same case as 0.
		if(barcode == null)
		{
			return "";
		}
		else
		{
			return barcode.getEan();
		}
	}
	
	public int getBarcodeNsuk()
	{
			
		if (!barcodeLoaded)
		{
				
			try
			{
				barcodeLoaded = true;
				barcode = Barcode.findBy(getSupplier(), getProductType());

			}
			catch (JDataNotFoundException e)
			{
			}
		}
		if(barcode == null)
		{
			return 0;
		}
		else
		{
			return barcode.getNsuk();
		}
	}
	
	/**
	 * Null is treated as empty. Empty with no stored barcode creates nothing. Empty on a stored
	 * barcode keeps the object so save can delete it.
	 */
	public void setBarcode(String ean)
	{
		if(ean == null)
		{
			ean = "";
		}
		
		
		if (!barcodeLoaded)
		{
		
			try
			{
				barcodeLoaded = true;
				barcode = Barcode.findBy(getSupplier(), getProductType());
			
			}
			catch (JDataNotFoundException e)
			{
			}
		}
		if(barcode == null)
		{
			if (ean.length() == 0)
			  return;
			
			// A new barcode gets only supplier and EAN here; save sets its product type.
			barcode = new Barcode();
			barcode.setSupplier(getSupplier());
			barcode.setEan(ean);
			
		}
		else
		{
		    barcode.setEan(ean);
		}
	}
	
	public void setProductTypeBO(ProductType pt)
	{
		this.productType = pt;
	}
	
	public ProductType getProductTypeBO()
	{
		return this.productType;
	}
	
	private static EntityTable thisTable;
    /**
     * Loaded lazily; barcodeLoaded tells "not looked up yet" apart from "looked up and none
     * found".
     */
    private Barcode barcode = null;
    private boolean barcodeLoaded = false;

	private JDataRow myRow = null;
    /**
     * Held only in memory; it is not written to the product_type column.
     */
    private ProductType productType = null;
	
	static
	{
		String[] primaryKeys = {"nsuk"};
		thisTable = new EntityTable("pt_supplier", ProductTypeSupplier.class, primaryKeys);
		
		// Registers the product_type plus supplier lookup used by findbyPTSupplier.
		String[] keys = {"product_type", "supplier"};
		thisTable.generateMSfromArray("pt_supplier.SELECT_PT_SUPPLIER", keys, null, null);
	}

}
