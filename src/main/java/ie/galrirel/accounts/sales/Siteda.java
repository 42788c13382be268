package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object over one row of the "siteda" table, holding goods value and quantity per period,
 * customer, site, depot and pdesc.
 */
public class Siteda implements BusinessObject
{

   private static EntityTable thisTable;
   private JDataRow myRow = null;

   static {
      // Primary key columns. The HashMap passed to findbyPK must use exactly these names as keys.
      String[] pks = {"period","cust","site","depot","pdesc"};
      thisTable = new EntityTable("siteda",Siteda.class,pks);
   }
    /**
	 * default constructor creates a blank row
	 * and sets this new row inCreation.
	 */
   public Siteda()
   {
      // A new row is flagged in creation, so cancel() deletes it rather than reverting it.
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }

   public Siteda(JDataRow dr)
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
      // Zero defaults let updateSales and updateCreditSales add to a new row straight away.
      setQty(0);
setGoods(new BigDecimal("0.00"));
   }

   /**
	 * instantiates this class using a PK <p>
	 * searches the database for a matching
	 * row and loads up then returns the object<p>
	 */
   public final static Siteda findbyPK(HashMap key)
   {
      Siteda ret = null;
      // The cast holds because the table was registered with Siteda.class. A missing row is
      // signalled by the unchecked JDataNotFoundException, not by null.
      ret = (Siteda) thisTable.loadbyPK(key);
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
   public static Siteda findbyHashMap(HashMap key, String mappedstatement) 
   {
      Siteda ret = null;
      ret = (Siteda) thisTable.loadbyHashMap(key,mappedstatement);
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
     * A row in creation was never stored, so it is deleted. A stored row is reverted to its
     * snapshot.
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
	   // Validation first. Clearing the creation flag makes the snapshot the point that cancel()
	   // reverts to.
	   readyToSave();
	   myRow.setInCreation(false);
	   myRow.snapShot();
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
	 * Access method for the site property.
	 *
	 * @return   the current value of the site property
	 */
   public final short getSite()
   {
      return myRow.getshort("site");
   }

   /**
	 * Sets the value of the site property.
	 *
	 * @param site the new value of the site property
	 */
   public final void setSite(short site)
   {
      myRow.setshort("site",site);
   }
   
    public final void setSite(Short site)
   {
      myRow.setShort("site",site);
   }

   /**
	 * Returns true if the site property is null.
	 *
	 * @return true if the site property is null.
	 */
   public final boolean isnullSite()
   {
     if ( myRow.getColumnValue("site")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the depot property.
	 *
	 * @return   the current value of the depot property
	 */
   public final short getDepot()
   {
      return myRow.getshort("depot");
   }

   /**
	 * Sets the value of the depot property.
	 *
	 * @param depot the new value of the depot property
	 */
   public final void setDepot(short depot)
   {
      myRow.setshort("depot",depot);
   }
   
    public final void setDepot(Short depot)
   {
      myRow.setShort("depot",depot);
   }

   /**
	 * Returns true if the depot property is null.
	 *
	 * @return true if the depot property is null.
	 */
   public final boolean isnullDepot()
   {
     if ( myRow.getColumnValue("depot")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the pdesc property.
	 *
	 * @return   the current value of the pdesc property
	 */
   public final String getPdesc()
   {
      return myRow.getString("pdesc");
   }

   /**
	 * Sets the value of the pdesc property.
	 *
	 * @param pdesc the new value of the pdesc property
	 */
   public final void setPdesc(String pdesc)
   {
      myRow.setString("pdesc",pdesc);
   }

   /**
	 * Returns true if the pdesc property is null.
	 *
	 * @return true if the pdesc property is null.
	 */
   public final boolean isnullPdesc()
   {
     if ( myRow.getColumnValue("pdesc")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the qty property.
	 *
	 * @return   the current value of the qty property
	 */
   public final int getQty()
   {
      return myRow.getInt("qty");
   }

   /**
	 * Sets the value of the qty property.
	 *
	 * @param qty the new value of the qty property
	 */
   public final void setQty(int qty)
   {
      myRow.setInt("qty",qty);
   }
   
   public final void setQty(Integer qty)
   {
      myRow.setInteger("qty",qty);
   }

   /**
	 * Returns true if the qty property is null.
	 *
	 * @return true if the qty property is null.
	 */
   public final boolean isnullQty()
   {
     if ( myRow.getColumnValue("qty")== null)
            return (true);
         else
            return(false);
   }

   /**
	 * Access method for the goods property.
	 *
	 * @return   the current value of the goods property
	 */
   public final BigDecimal getGoods()
   {
      return myRow.getBigDecimal("goods");
   }

   /**
	 * Sets the value of the goods property.
	 *
	 * @param goods the new value of the goods property
	 */
   public final void setGoods(BigDecimal goods)
   {
      myRow.setBigDecimal("goods",goods);
   }

   /**
	 * Returns true if the goods property is null.
	 *
	 * @return true if the goods property is null.
	 */
   public final boolean isnullGoods()
   {
     if ( myRow.getColumnValue("goods")== null)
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
	   // readyToSave() must precede the write, so a JDataUserException stops the save.
	   readyToSave();
	   myRow.save();
  }
  

   /**
	* This is a string representation of this table
	* @return    a string representation of this Siteda
	*/
   public String toString()
   {
      return myRow.toString();
   }

	/**
	 * Adds one disposal line's value and quantity to the row for (period, cust, site, depot,
	 * pdesc), creating the row if absent. For example, qty 3 at unit sell 4.00 adds 12.00 to goods
	 * and 3 to qty.
	 */
	public static final void updateSales(Period period, int depot, String cust, int site, DisposalLine det) {
		Siteda disposal = null;
		try {
			HashMap key = new HashMap();
			// depot and site go into the key as Integer, while a created row stores them as short.
			key.put("depot", new Integer(depot));
			key.put("cust", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getPdesc());
			disposal = Siteda.findbyPK(key);
		} catch(JDataNotFoundException jue){
			// No matching row, so build one from the same key values. Its goods and qty start at
			// zero.
			disposal = new Siteda();
			// The short casts keep only the low 16 bits. depot and site must fit in a short to
			// match the searched key.
			disposal.setDepot((short)depot);
			disposal.setCust(cust);
			disposal.setSite((short)site);
			disposal.setPeriod(period.getDate());
			disposal.setPdesc(det.getPdesc());
		}
		// The double constructor converts whole counts exactly. A fractional quantity such as 0.1
		// would carry its full binary expansion into goods.
		BigDecimal qty = new BigDecimal((double)det.getQty());
		disposal.setGoods(disposal.getGoods().add(det.getUnitSell().multiply(qty)));
		// intValue() truncates, so the qty counter ignores any fractional part that goods still
		// includes.
		disposal.setQty(disposal.getQty()+qty.intValue());
		try {
			disposal.save();
		} catch (JDataUserException jue) {
			// Save failures are rethrown unchecked, so callers need not declare
			// JDataUserException.
			throw new JDataRuntimeException("Error updating siteda", jue);
		}
	} 	
	
	/**
	 * Mirror of updateSales. The credited line's value and quantity are subtracted, so goods and
	 * qty can go negative on a row created here.
	 */
	public static final void updateCreditSales(Period period, int depot, String cust, int site,  DisposalLine det) {
		Siteda disposal = null;
		try {
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cust", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getPdesc());
			disposal = Siteda.findbyPK(key);
		} catch(JDataNotFoundException jue){
			disposal = new Siteda();
			disposal.setDepot((short)depot);
			disposal.setCust(cust);
			disposal.setSite((short)site);
			disposal.setPeriod(period.getDate());
			disposal.setPdesc(det.getPdesc());
		}
		
		// Same double-based conversion as updateSales, so a credit exactly cancels an equal sale.
		BigDecimal qty = new BigDecimal((double)det.getQty());
		disposal.setGoods(disposal.getGoods().subtract(det.getUnitSell().multiply(qty)));
		disposal.setQty(disposal.getQty()-qty.intValue());
		try {
			disposal.save();
		} catch (JDataUserException jue) {
			throw new JDataRuntimeException("Error updating siteda", jue);
		}
		   
	} 	
}
