/*
 * Wraps one pt_supplier row, which links a product type to a supplier with cost, currency,
 * priority, purchase quantity, lead time and an optional barcode. Field accessors read and write
 * the JDataRow directly. Static finders load rows by primary key, by product type and supplier, or
 * through mapped statements that are registered on first use. The barcode is looked up once by
 * supplier and product type and is saved before the row itself; it is deleted, relinked or created
 * according to its EAN and the row's deleted state. The productType field is a session-only
 * reference and is not stored.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for table 'pt_supplier'
 * 
 * Description:Supplier list for a class of product
 */


public class ProductTypeSupplier implements BusinessObject
{
    /**
     * Shared table metadata keyed on nsuk. The static block also registers the lookup by
     * product_type and supplier that findbyPTSupplier uses.
     */
    private static EntityTable thisTable;
    private static final String MS_SELECT_SUPPLIER_REFS = "pt_serial.SELECT_SUPPLIER_REFS";
    
    /**
     * This is the barcode for this supplier and product type, loaded lazily; it stays null when
     * none is stored and none has been set.
     */
    private ie.galrirel.barcode.Barcode barcode = null;
    /**
     * The flag is set before the lookup runs, so a missing barcode is searched for only once, not
     * on every call.
     */
    private boolean barcodeLoaded = false;
    private JDataRow myRow = null ;
    
    //The following are temporary variables (not persistent)
    private ProductType productType = null;
    
    static
    {
        String[] pks = new String[]{"nsuk"};
        thisTable = new EntityTable( "pt_supplier", ProductTypeSupplier.class, pks );
        
	    Object[] cols = new Object[]{"product_type", "supplier"};
	    thisTable.generateMSfromArray("pt_supplier.SELECT_PT_SUPPLIER", cols, null, null);
	    
        Object[] refCols = new Object[]{"supplier_ref", "unit_cost"};
        thisTable.generateMSfromArray("pt_supplier.SELECT_SUPPLIER_REFS", cols, null, null);
    }


    public ProductTypeSupplier()
    {
        // New rows start in creation mode and get default values; the JDataRow constructor skips
        // initialise, so loaded values are kept.
        myRow = new JDataRow( thisTable ) ;
        myRow.setInCreation(true);
        initialise();
    }

    public ProductTypeSupplier(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
        // The defaults are priority 0, active "Y" and the system base currency.
        setPriority(0);
        setActive("Y");
        setCurrency(SystemInfo.getBaseCurrency());
    }

	public static final ProductTypeSupplier findbyPK(Integer key)
    {
          return (ProductTypeSupplier) thisTable.loadbyPK( key ) ;
    }

	public static ProductTypeSupplier findbyHashMap(HashMap key, String mappedstatement)
	{
	    return (ProductTypeSupplier) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted() ;
    }
    
    public final void unDelete()
    {
        myRow.unDelete();
    }
    
    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted() ;
    }
        
    public  void setRow( JDataRow row )
    {
        myRow = row ;
    }   
    
    @Override
    public  JDataRow getRow()
    {
        return myRow ;
    }
    
    public static EntityTable getET()
    {
        return thisTable ;
    }
	@Override
	public boolean equals( Object o )
	{
	    return myRow.equals( o ) ;
	}
    
    public void revert()
    {
        myRow.revert();
    }
    
    /*
     * Cancels an entity by marking it deleted if it is in creation,
     * otherwise by reverting it.
     */
    public final void cancel()
    {
    	// A row that was never saved is dropped by marking it deleted; a stored row goes back to
    	// its last snapshot.
    	if(isInCreation())
    	{
    		setDeleted();
    	}
    	else
    	{
    		revert();
    	}
    }
    //----------------------------------------------------------------
    //Wrapper Methods for the JDataTable fields
    //----------------------------------------------------------------
    
    /**
     * This method is the same as JDataRow.save() except that the row is not
     * actually saved - the row is just taken out of edit mode - and its 'old' 
     * variables updated with its current values.
     * 
     *
     */
    public final void virtualSave() throws JDataUserException
    {
        // Calls readyToSave so the barcode is loaded, then clears the creation flag and snapshots
        // the current values as the new originals, without writing to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


	public final String getActive()
	{
	      return myRow.getString("active");
	}
	
	
	public final void setActive(String i)
	{
	      myRow.setString("active",i);
	}	
	

	public final short getLeadTime()
	{
	      return myRow.getshort("lead_time");
	}
	
	
	public final void setLeadTime(short i)
	{
	      myRow.setshort("lead_time",i);
	}	
	
	
	/**
	 * The boxed overload lets lead_time be set to null, which isnullLeadTime then reports; the
	 * primitive getter cannot show a null.
	 */
	public final void setLeadTime(Short i)
	{
	      myRow.setShort("lead_time",i);
	}	
	
	public final boolean isnullLeadTime()
	{
	      if ((myRow.getColumnValue("lead_time")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	public final String getSupplier()
	{
	      return myRow.getString("supplier");
	}
	
	
	public final void setSupplier(String i)
	{
	      myRow.setString("supplier",i);
	}	
	

	public final int getProductType()
	{
	      return myRow.getInt("product_type");
	}
	
	
	public final void setProductType(int i)
	{
	      myRow.setInt("product_type",i);
	}	
	

	public final BigDecimal getUnitCost()
	{
	      return myRow.getBigDecimal("unit_cost");
	}
	
	
	public final void setUnitCost(BigDecimal i)
	{
	      myRow.setBigDecimal("unit_cost",i);
	}	
	

	public final String getCurrency()
	{
	      return myRow.getString("currency");
	}
	
	
	public final void setCurrency(String i)
	{
	      myRow.setString("currency",i);
	}	
	
	public final boolean isnullCurrency()
	{
	      if ((myRow.getColumnValue("currency")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	public final String getSupplierRef()
	{
	      return myRow.getString("supplier_ref");
	}
	
	
	public final void setSupplierRef(String i)
	{
	      myRow.setString("supplier_ref",i);
	}	
	
	public final boolean isnullSupplierRef()
	{
	      if ((myRow.getColumnValue("supplier_ref")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	public final int getNsuk()
	{
	      return myRow.getInt("nsuk");
	}
	
	
	
	
	
	public final int getPriority()
	{
	      return myRow.getInt("priority");
	}
	
	
	public final void setPriority(int i)
	{
	      myRow.setInt("priority",i);
	}	
	
	
	public final void setPriority(Integer i)
	{
	      myRow.setInteger("priority",i);
	}	
	
	/**
	 * The primitive getters such as getPriority cannot tell a null column from a stored value, so
	 * callers check this method first.
	 */
	public final boolean isnullPriority()
	{
	      if ((myRow.getColumnValue("priority")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	public final int getPurchaseQty()
	{
	      return myRow.getInt("purchase_qty");
	}
	
	
	public final void setPurchaseQty(int i)
	{
	      myRow.setInt("purchase_qty",i);
	}	
	
	
	public final void setPurchaseQty(Integer i)
	{
	      myRow.setInteger("purchase_qty",i);
	}	
	
	public final boolean isnullPurchaseQty()
	{
	      if ((myRow.getColumnValue("purchase_qty")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	public final BigDecimal getLastCost()
	{
	      return myRow.getBigDecimal("last_cost");
	}
	
	
	public final void setLastCost(BigDecimal i)
	{
	      myRow.setBigDecimal("last_cost",i);
	}	
	
	public final boolean isnullLastCost()
	{
	      if ((myRow.getColumnValue("last_cost")) == null)
	      {
	          return true;
	      } else
	      {
	          return false;
	      }            
	}
	
	
	
	public final boolean isInCreation()
	{
	    return myRow.isInCreation() ;
	}
	@Override
	public boolean isPersistent()
	{
	    return myRow.isPersistent();
	}

    private final void readyToSave() throws JDataUserException
    {
        // Forces the lazy barcode lookup, so save sees any barcode already stored for this
        // supplier and product type.
        getBarcode();
    }
	
	@Override
	public final void save() throws JDataUserException
	{
        readyToSave();

        // The barcode is saved before the row. A stored barcode whose EAN has been cleared is
        // deleted, and deleting this row also deletes its barcode. Otherwise the barcode is
        // pointed at this row's product type.
        if (barcode!= null)
        {
            if(barcode.isPersistent() && barcode.getEan().length() == 0)
            {
                barcode.setDeleted();
            }

            if (isDeleted())
            {
                barcode.setDeleted();
            }
            else 
            {
                barcode.setProductType(getProductType());
            }

            try
            {
                barcode.save();
            }
            catch(JDataRuntimeException exc)
            {
                // An insert failure on the barcode table becomes a user message saying the barcode
                // may belong to another item; other failures are wrapped.
                if (exc.getLocalizedMessage().startsWith("Failed to insert JDataObject [barcode]"))
                    throw new ApplicationException("Cannot save barcode. It may already be associated with another item.");
                else
                    throw new WrappedException(exc);
            }
        }
		myRow.save();
	}
	
	@Override
	public String toString()
	{
	    return myRow.toString() ;
	}
	
	/**
	 * Uses the mapped statement registered in the static block, with product_type and supplier as
	 * the keys.
	 */
	public final static ProductTypeSupplier findbyPTSupplier(int pt, String supplier)
	{
	    HashMap key = new HashMap();
	    key.put("product_type", new Integer(pt));
	    key.put("supplier", supplier);
	    return ProductTypeSupplier.findbyHashMap(key, "pt_supplier.SELECT_PT_SUPPLIER");
	}
	
	/**
	 * The statement is registered on the first call and reused afterwards. Each product type is
	 * stored as both key and value, so the map acts as a set of product type strings with
	 * duplicates collapsed. SQL errors are rethrown as a JDataRuntimeException.
	 */
	public static HashMap getProdTypeNsuks(String asSupplierCode )
    {
		String msName = "pt_supplier.SELECT_PRODUCT_TYPES_BY_SUPPLIER";
		if(!MappedStatement.isRegisteredMS(msName))
		{
			String sql = "SELECT product_type FROM pt_supplier WHERE supplier = :Supplier";
			MappedStatement.registerMS(msName, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(msName);
		ms.setString("Supplier", asSupplierCode);
		HashMap map = new HashMap() ;
		try
		{
			ResultSet r = ms.getPS().executeQuery();
			while(r.next())
			{
				// The same string serves as key and value, so a product type listed twice for this
				// supplier appears once.
				map.put(r.getString(1), r.getString(1));
			}
			r.close();
			return map ;
		}
		catch (SQLException sex)
		{
			throw new JDataRuntimeException("Error getting product type nsuks" + sex.getMessage());
		}
    }
	
	/**
	 * Loads the row, then its product type, and returns that type's PLU; returns "" when either
	 * lookup finds no row.
	 */
	public static String getPLU(int nsuk)
	{
	    ProductTypeSupplier pts = null;
	    try
	    {
	        pts = ProductTypeSupplier.findbyPK(new Integer(nsuk));
	        ProductType pt = ProductType.findbyPK(new Integer(pts.getProductType()));
	        return pt.getPlu();
	    }
	    catch(JDataNotFoundException jnf)
	    {
	    	return "";
	    }
	}
	
	//**************************************************************************
	// Business convenience methods
	//**************************************************************************
	
	public Money getUnitCostAsMoney()
	{
		// Pairs the row's currency with its unit cost.
		return new Money(getCurrency(), getUnitCost());
	}

	
    /**
     * Returns "" when no barcode exists, so callers get an empty string instead of null.
     */
    public String getBarcode()
    {
        if (!barcodeLoaded)
        {
            try
            {
                barcodeLoaded = true;
                barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
            }
            catch (JDataNotFoundException nf)
            {
            }
        }
        
        if(barcode==null)
        {
            return "";
        }
        
        return barcode.getEan();
    }
    /**
     * Uses the same one-time lookup as getBarcode and returns 0 when there is no barcode.
     */
    public int getBarcodeNsuk()
    {
    	if (!barcodeLoaded)
    	{
    		try
    		{
    			barcodeLoaded = true;
    			barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
    		}
    		catch (JDataNotFoundException nf)
    		{
    		}
    	}
    		
    	if(barcode==null)
    	{
    		return 0;
    	}
    	
    	return barcode.getNsuk();
    }
    /**
     * A null EAN is treated as "". With no existing barcode, an empty EAN creates nothing; a
     * non-empty one creates a new barcode for this supplier, and save sets its product type later.
     * Setting "" on a stored barcode makes save delete it.
     */
    public void setBarcode(String ean)
    {
    	if(ean==null)
    	{
    		ean = "";
    	}
    	if (!barcodeLoaded)
    	{
    		try
    		{
    			barcodeLoaded = true;
    			barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
    		}
    		catch (JDataNotFoundException nf)
    		{
    		}
    	}
    	
    	if(barcode==null)
    	{
    		if (ean.length() == 0)
    		{
    			return;
    		}
    		barcode = new ie.galrirel.barcode.Barcode();
    		barcode.setSupplier(getSupplier());
    		barcode.setEan(ean);
    	}
    	else
    	{
    		barcode.setEan(ean);
    	}
    }

    /**
     * This is a session-only reference; save does not write it.
     */
    public void setProductTypeBO(ProductType ptype)
    {
    	productType = ptype;
    }
    public ProductType getProductTypeBO()
    {
    	return productType;
    }

	/**
	 * The suppliers (pt_supplier rows) of the product type, in supplier order.
	 */
	public static List<ProductTypeSupplier> getSuppliersForProductType(Integer productType)
	{
		String msName = "pt_supplier.SELECT_PT_SUPPLIERS";
		if (!MappedStatement.isRegisteredMS(msName))
			MappedStatement.registerMS(msName, "select * from pt_supplier where product_type = :product_type order by supplier");
		MappedStatement ms = MappedStatement.getRegisteredMS(msName);
		// productType is unboxed here, so the caller must pass a non-null value.
		ms.setInt("product_type", productType.intValue());
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * Returns only rows with active 'Y' for this supplier and product type. The statement is
	 * registered under MS_SELECT_SUPPLIER_REFS on first use.
	 */
	public static List getSupplierRefs(int productType, String supplier) 
	{
		if(!MappedStatement.isRegisteredMS(MS_SELECT_SUPPLIER_REFS))
		{
		    String sql = "Select * from pt_supplier where active = 'Y' and supplier=:Supplier and product_type =:productType";
		    MappedStatement.registerMS(MS_SELECT_SUPPLIER_REFS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_SUPPLIER_REFS);
		ms.setString("Supplier", supplier);
		ms.setInt("productType", productType);
    
		return thisTable.buildListFromPS(ms.getPS());
	}
	/**
	 * Counts active rows through getSupplierRefs, so each call runs the query again.
	 */
	public static int countActiveRefs(int productType, String supplier)
	{
		int result = 0;
		List refs = getSupplierRefs(productType, supplier);
		result = refs.size();
		return result;
	}
	/**
	 * Returns the first active row in query order. List.get(0) throws IndexOutOfBoundsException
	 * when there are none, so callers should check countActiveRefs first.
	 */
	public static ProductTypeSupplier getActiveRef(int productType, String supplier)
	{
		ProductTypeSupplier result = null;
		List refs = getSupplierRefs(productType, supplier);
		result = (ProductTypeSupplier)refs.get(0);
		return result;
	}
}
