package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object over one row of the "sanal" table, holding cm and ytd sales, cost and quantity
 * totals for each product, period, customer and location.
 */
public class Sanal implements BusinessObject
{

   private static EntityTable thisTable;
   private JDataRow myRow = null;

   static {
      // Primary key columns. Any HashMap passed to findbyPK must use these column names as keys.
      String[] pks = {"product","period","cust","location"};
      thisTable = new EntityTable("sanal",Sanal.class,pks);
   }
    /**
	 * default constructor creates a blank row
	 * and sets this new row inCreation.
	 */
   public Sanal()
   {
      // A new row is flagged in creation, so cancel() deletes it rather than reverting it.
      // initialise() then gives it zero counters.
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }

   public Sanal(JDataRow dr)
   {
      myRow = dr;
   }

   /**
	 * Initialise any new object defaults here
	 * do not use methods derived from accessors
	 * as tis table may be mapped to another entity
	 * type
	 */
   private void initialise() {
      // Zero starting values let the update methods below add to a freshly created row.
      setCmCost(new BigDecimal("0.00"));
setYtdCost(new BigDecimal("0.00"));
setCmSales(new BigDecimal("0.00"));
setYtdSales(new BigDecimal("0.00"));
setCmQty(0);
setYtdQty(0);
   }

   /**
	 * instantiates this class using a PK <p>
	 * searches the database for a matching
	 * row and loads up then returns the object<p>
	 */
   public final static Sanal findbyPK(HashMap key)
   {
      Sanal ret = null;
      // The cast holds because the table was registered with Sanal.class. A missing row surfaces
      // as JDataNotFoundException, which is unchecked; the update methods catch it to create the
      // row.
      ret = (Sanal) thisTable.loadbyPK(key);
      return ret;
   }

   /**
	 * instantiates this class using a PK into a hashmap <p>
	 * searches the database for a matching
	 * row and loads up then returns the object<p>
	 * @param key - A HashMap; the keys are colnames, the objects give these cols values to search on
	 * @param mappedstatement <p> a String used to map this call to a mapped sql statement </p>
	 * @return a populated object
	 */
   public static Sanal findbyHashMap(HashMap key, String mappedstatement) 
   {
      Sanal ret = null;
      ret = (Sanal) thisTable.loadbyHashMap(key,mappedstatement);
      return ret;
   }
  /*
	* sets the deleted flag for this row
	*/
   public final void setDeleted()
   {
       myRow.setDeleted();
   }
    
  /*
	* unsets the deleted flag for this row
	*/
   
   public final void unDelete()
   {
       myRow.unDelete();
   }
   /*
	* gives the value of the deleted flag
	*/
   
   public final boolean isDeleted()
   {
       return myRow.isDeleted();
   }
   
   
/*
	 * Set generic myRow 
	*/
     
   public void setRow(JDataRow row)
	{
	   myRow = row;
	}
        
    /*
	 * Get generic myRow 
	*/
    public JDataRow getRow()
	{
	   return myRow;
	}
  public static EntityTable getET()
    {
        return thisTable;
    }
  public boolean equals(Object that)
   {
      return myRow.equals(that);
   } 
    public void revert()
    {
      myRow.revert();
    }
    
    /**
     * A row still in creation has never been stored, so it is marked deleted. A stored row is
     * rolled back to its last snapshot instead.
     */
    public final void cancel () {
      if (isInCreation()) {
		   setDeleted();
	   } else {
		   revert();
	   }
   }
    
    /**
    * Marks the object as no longer in creation and
    * snapshots its current state without writing
    * it to the database.
    * @throws JDataUserException if unable to save properly
    */
   public final void virtualSave() throws JDataUserException {
	   // Validation runs first, so a JDataUserException leaves the row in creation. Clearing the
	   // flag means a later cancel() reverts to this snapshot instead of deleting.
	   readyToSave();
	   myRow.setInCreation(false);
	   myRow.snapShot();
   }
   

   /**
	 * Access method for the product property.
	 *
	 * @return   the current value of the product property
	 */
   public final String getProduct()
   {
      return myRow.getString("product");
   }

   /**
	 * Sets the value of the product property.
	 *
	 * @param product the new value of the product property
	 */
   public final void setProduct(String product)
   {
      myRow.setString("product",product);
   }

   /**
	 * Returns true if the product property is null.
	 *
	 * @return true if the product property is null.
	 */
   public final boolean isnullProduct()
   {
     if ( myRow.getColumnValue("product")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the period property.
	 *
	 * @return   the current value of the period property
	 */
   public final Date getPeriod()
   {
      return myRow.getDate("period");
   }

   /**
	 * Sets the value of the period property.
	 *
	 * @param period the new value of the period property
	 */
   public final void setPeriod(Date period)
   {
      myRow.setDate("period",period);
   }

   /**
	 * Returns true if the period property is null.
	 *
	 * @return true if the period property is null.
	 */
   public final boolean isnullPeriod()
   {
     if ( myRow.getColumnValue("period")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the cmSales property.
	 *
	 * @return   the current value of the cmSales property
	 */
   public final BigDecimal getCmSales()
   {
      return myRow.getBigDecimal("cm_sales");
   }

   /**
	 * Sets the value of the cmSales property.
	 *
	 * @param cmSales the new value of the cmSales property
	 */
   public final void setCmSales(BigDecimal cmSales)
   {
      myRow.setBigDecimal("cm_sales",cmSales);
   }

   /**
	 * Returns true if the cmSales property is null.
	 *
	 * @return true if the cmSales property is null.
	 */
   public final boolean isnullCmSales()
   {
     if ( myRow.getColumnValue("cm_sales")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the cust property.
	 *
	 * @return   the current value of the cust property
	 */
   public final String getCust()
   {
      return myRow.getString("cust");
   }

   /**
	 * Sets the value of the cust property.
	 *
	 * @param cust the new value of the cust property
	 */
   public final void setCust(String cust)
   {
      myRow.setString("cust",cust);
   }

   /**
	 * Returns true if the cust property is null.
	 *
	 * @return true if the cust property is null.
	 */
   public final boolean isnullCust()
   {
     if ( myRow.getColumnValue("cust")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the ytdSales property.
	 *
	 * @return   the current value of the ytdSales property
	 */
   public final BigDecimal getYtdSales()
   {
      return myRow.getBigDecimal("ytd_sales");
   }

   /**
	 * Sets the value of the ytdSales property.
	 *
	 * @param ytdSales the new value of the ytdSales property
	 */
   public final void setYtdSales(BigDecimal ytdSales)
   {
      myRow.setBigDecimal("ytd_sales",ytdSales);
   }

   /**
	 * Returns true if the ytdSales property is null.
	 *
	 * @return true if the ytdSales property is null.
	 */
   public final boolean isnullYtdSales()
   {
     if ( myRow.getColumnValue("ytd_sales")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the cmCost property.
	 *
	 * @return   the current value of the cmCost property
	 */
   public final BigDecimal getCmCost()
   {
      return myRow.getBigDecimal("cm_cost");
   }

   /**
	 * Sets the value of the cmCost property.
	 *
	 * @param cmCost the new value of the cmCost property
	 */
   public final void setCmCost(BigDecimal cmCost)
   {
      myRow.setBigDecimal("cm_cost",cmCost);
   }

   /**
	 * Returns true if the cmCost property is null.
	 *
	 * @return true if the cmCost property is null.
	 */
   public final boolean isnullCmCost()
   {
     if ( myRow.getColumnValue("cm_cost")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the ytdCost property.
	 *
	 * @return   the current value of the ytdCost property
	 */
   public final BigDecimal getYtdCost()
   {
      return myRow.getBigDecimal("ytd_cost");
   }

   /**
	 * Sets the value of the ytdCost property.
	 *
	 * @param ytdCost the new value of the ytdCost property
	 */
   public final void setYtdCost(BigDecimal ytdCost)
   {
      myRow.setBigDecimal("ytd_cost",ytdCost);
   }

   /**
	 * Returns true if the ytdCost property is null.
	 *
	 * @return true if the ytdCost property is null.
	 */
   public final boolean isnullYtdCost()
   {
     if ( myRow.getColumnValue("ytd_cost")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the ytdQty property.
	 *
	 * @return   the current value of the ytdQty property
	 */
   public final int getYtdQty()
   {
      return myRow.getInt("ytd_qty");
   }

   /**
	 * Sets the value of the ytdQty property.
	 *
	 * @param ytdQty the new value of the ytdQty property
	 */
   public final void setYtdQty(int ytdQty)
   {
      myRow.setInt("ytd_qty",ytdQty);
   }
   
   /**
	 * Sets the value of the ytdQty property.
	 *
	 * @param ytdQty the new value of the ytdQty property
	 */
   public final void setYtdQty(Integer ytdQty)
   {
      myRow.setInteger("ytd_qty",ytdQty);
   }

   /**
	 * Returns true if the ytdQty property is null.
	 *
	 * @return true if the ytdQty property is null.
	 */
   public final boolean isnullYtdQty()
   {
     if ( myRow.getColumnValue("ytd_qty")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the cmQty property.
	 *
	 * @return   the current value of the cmQty property
	 */
   public final int getCmQty()
   {
      return myRow.getInt("cm_qty");
   }

   /**
	 * Sets the value of the cmQty property.
	 *
	 * @param cmQty the new value of the cmQty property
	 */
   public final void setCmQty(int cmQty)
   {
      myRow.setInt("cm_qty",cmQty);
   }
   
   public final void setCmQty(Integer cmQty)
   {
      myRow.setInteger("cm_qty",cmQty);
   }

   /**
	 * Returns true if the cmQty property is null.
	 *
	 * @return true if the cmQty property is null.
	 */
   public final boolean isnullCmQty()
   {
     if ( myRow.getColumnValue("cm_qty")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the location property.
	 *
	 * @return   the current value of the location property
	 */
   public final short getLocation()
   {
      return myRow.getshort("location");
   }

   /**
	 * Sets the value of the location property.
	 *
	 * @param location the new value of the location property
	 */
   public final void setLocation(short location)
   {
      myRow.setshort("location",location);
   }
   
    public final void setLocation(Short location)
   {
      myRow.setShort("location",location);
   }

   /**
	 * Returns true if the location property is null.
	 *
	 * @return true if the location property is null.
	 */
   public final boolean isnullLocation()
   {
     if ( myRow.getColumnValue("location")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Checks to see if the current object is in creation
	 * or not
	 */
   public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Checks to see if this object has
     * been saved to disk or not
     * @return true is persistent
     */
    public boolean isPersistent()
    {
        return(myRow.isPersistent());
    }
    
    /**
   * Records internal state to make certain inter field
   * validation rules are matched before committing to disk
   * throws JDataUserException
   */
  private final void readyToSave()
    throws JDataUserException
  {
	}

  /**
   * Saves the BusinessObject into the database.
   * @throws JDataUserException if unable to save properly
   */
  public final void save () throws JDataUserException {
	   // readyToSave() must run before the write, so a validation failure aborts without touching
	   // the database.
	   readyToSave();
	   myRow.save();
  }
  

   /**
	* This is a string representation of this table
	* @return    a string representation of this Sanal
	*/
   public String toString()
   {
      return myRow.toString();
   }

	/**
	 * Adds one sale line to the row for (period, product, depot, cust), creating the row if
	 * absent. For example, unit sell 2.50 times qty 4 adds 10.00 to cm_sales and ytd_sales, and 4
	 * to cm_qty and ytd_qty.
	 */
	public static final void updateSales(Period period, int depot, String cust,  SaleLine det) {
		Sanal sales = null;
		try {
			HashMap key = new HashMap();
			// The key holds the Period object and an Integer depot, while a created row stores
			// period.getDate() and a short location.
			key.put("period", period);
			key.put("product", det.getMyProduct().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			sales = Sanal.findbyPK(key);
		} catch(JDataNotFoundException jue){
			// No row exists yet for this key, so start one from the same key values with zeroed
			// counters.
			sales = new Sanal();
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
			// The cast keeps only the low 16 bits, so depot must fit in a short to match the row
			// that was searched for.
			sales.setLocation((short)depot);
			sales.setCust(cust);
			
		}
		// Money totals use the full BigDecimal quantity, while the qty counters below use its
		// truncated int value.
		sales.setCmSales(sales.getCmSales().add(det.getUnitSell().multiply(det.getQty())));
		sales.setCmCost(sales.getCmCost().add(det.getUnitCost().multiply(det.getQty())));
		// intValue() drops any fraction. For example, qty 2.5 adds 2.5 times the price to the
		// money totals but only 2 to the counters.
		int qty = det.getQty().intValue();
		sales.setCmQty(sales.getCmQty()+qty);
		sales.setYtdSales(sales.getYtdSales().add(det.getUnitSell().multiply(det.getQty())));
		sales.setYtdCost(sales.getYtdCost().add(det.getUnitCost().multiply(det.getQty())));
		sales.setYtdQty(sales.getYtdQty()+qty);
		try {
			sales.save();
		} catch (JDataUserException jue) {
			// Save failures are rethrown unchecked, so callers need not declare
			// JDataUserException.
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	} 	
	
	/**
	 * Applies only the change between the line's original and current values, so re-saving an
	 * edited invoice line does not count it twice. For example, qty 3 at 10.00 (30.00) edited to
	 * qty 5 at 10.00 (50.00) adds 20.00 and 2 units.
	 */
	public static final void invoiceChanged(Period period, int depot, String cust,  SaleLine det) {
		Sanal sales = null;
		try {
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("product", det.getMyProduct().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			sales = Sanal.findbyPK(key);
		} catch(JDataNotFoundException jue){
			sales = new Sanal();
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
			sales.setLocation((short)depot);
			sales.setCust(cust);
			
		}
		// The Orig getters return the value from before the edit, and the plain getters return the
		// current one. A positive difference means the line grew.
		int cmQtyOrig	= det.getRow().getOrigInt("qty");
		int cmQtyNew 	= det.getRow().getInt("qty");
		int cmQtyDiff	= cmQtyNew - cmQtyOrig;
		
		// The original value comes from the row's "price" and "qty" columns, and the current value
		// from getUnitSell() and getQty().
		BigDecimal origValue	= det.getRow().getOrigBigDecimal("price").multiply(det.getRow().getOrigBigDecimal("qty"));
		BigDecimal currValue	= det.getUnitSell().multiply(det.getQty());
		BigDecimal valueDiff	= currValue.subtract(origValue);
		
		BigDecimal origCost		= det.getRow().getOrigBigDecimal("cost").multiply(det.getRow().getOrigBigDecimal("qty"));
		BigDecimal currCost		= det.getUnitCost().multiply(det.getQty());
		BigDecimal costDiff		= currCost.subtract(origCost);

		// cm and ytd totals receive the same difference, so they move together.
		sales.setCmSales(sales.getCmSales().add(valueDiff));
		sales.setCmCost(sales.getCmCost().add(costDiff));
		sales.setCmQty(sales.getCmQty()+cmQtyDiff);
		sales.setYtdSales(sales.getYtdSales().add(valueDiff));
		sales.setYtdCost(sales.getYtdCost().add(costDiff));
		sales.setYtdQty(sales.getYtdQty()+cmQtyDiff);
		try {
			sales.save();
		} catch (JDataUserException jue) {
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	} 	
	
	/**
	 * Same difference as invoiceChanged, but subtracted, because a credit note lowers sales. For
	 * example, a credit line raised from 2 to 3 units at 10.00 takes 10.00 and 1 unit off the
	 * totals.
	 */
	public static final void creditNoteChanged(Period period, int depot, String cust,  SaleLine det) {
		Sanal sales = null;
		try {
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("product", det.getMyProduct().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			sales = Sanal.findbyPK(key);
		} catch(JDataNotFoundException jue){
			sales = new Sanal();
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
			sales.setLocation((short)depot);
			sales.setCust(cust);
			
		}
		int cmQtyOrig	= det.getRow().getOrigInt("qty");
		int cmQtyNew 	= det.getRow().getInt("qty");
		int cmQtyDiff	= cmQtyNew - cmQtyOrig;
		
		BigDecimal origValue	= det.getRow().getOrigBigDecimal("price").multiply(det.getRow().getOrigBigDecimal("qty"));
		BigDecimal currValue	= det.getUnitSell().multiply(det.getQty());
		BigDecimal valueDiff	= currValue.subtract(origValue);
		
		BigDecimal origCost		= det.getRow().getOrigBigDecimal("cost").multiply(det.getRow().getOrigBigDecimal("qty"));
		BigDecimal currCost		= det.getUnitCost().multiply(det.getQty());
		BigDecimal costDiff		= currCost.subtract(origCost);

		// The sign is reversed relative to invoiceChanged. A grown credit line reduces every
		// total.
		sales.setCmSales(sales.getCmSales().subtract(valueDiff));
		sales.setCmCost(sales.getCmCost().subtract(costDiff));
		sales.setCmQty(sales.getCmQty()-cmQtyDiff);
		sales.setYtdSales(sales.getYtdSales().subtract(valueDiff));
		sales.setYtdCost(sales.getYtdCost().subtract(costDiff));
		sales.setYtdQty(sales.getYtdQty()-cmQtyDiff);
		try {
			sales.save();
		} catch (JDataUserException jue) {
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	} 	
	
	/**
	 * Mirror of updateSales. The whole credit line is subtracted from both the cm and ytd totals,
	 * and the row is created with zero counters first if missing.
	 */
	public static final void updateCreditSales(Period period, int depot, String cust,  SaleLine det) {
		Sanal sales = null;
		try {
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("product", det.getMyProduct().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			sales = Sanal.findbyPK(key);
		} catch(JDataNotFoundException jue){
			sales = new Sanal();
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
			sales.setLocation((short)depot);
			sales.setCust(cust);
			
		}
		sales.setCmSales(sales.getCmSales().subtract(det.getUnitSell().multiply(det.getQty())));
		sales.setCmCost(sales.getCmCost().subtract(det.getUnitCost().multiply(det.getQty())));
		// Truncated as in updateSales, so the quantity counters ignore fractional quantities.
		int qty = det.getQty().intValue();
		sales.setCmQty(sales.getCmQty()-qty);
		sales.setYtdSales(sales.getYtdSales().subtract(det.getUnitSell().multiply(det.getQty())));
		sales.setYtdCost(sales.getYtdCost().subtract(det.getUnitCost().multiply(det.getQty())));
		sales.setYtdQty(sales.getYtdQty()-qty);
		try {
			sales.save();
		} catch (JDataUserException jue) {
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
		   
	} 	
}
