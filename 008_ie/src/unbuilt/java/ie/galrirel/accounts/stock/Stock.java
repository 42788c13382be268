package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;


/**
 * Business object over one row of the stock table, keyed by nsuk and located by depot (location)
 * and product type. Getters and setters read and write the wrapped JDataRow directly.
 */
public  class Stock  implements BusinessObject {



	private static EntityTable thisTable;
   
   /**
    * Registers the table with nsuk as primary key and builds the "stock.SELECT_LOC_PT" statement
    * on location and product_type. findbyLocationPT passes that exact name, so the two strings
    * must stay in step.
    */
   static
   {
		String[] pks = {"nsuk"};
		thisTable  = new EntityTable("stock",  Stock.class, pks);
		Object[] cols = {"location", "product_type"};
		thisTable.generateMSfromArray("stock.SELECT_LOC_PT", cols, null, null);
   }
   
 
	private JDataRow myRow = null;


   /**
    * Creates a new Stock record in creation state with zeroed quantities.
    */
   public Stock()
   {
   		myRow = new JDataRow(thisTable);
   		// A new row starts in creation state, so cancel() marks it deleted rather than reverting
   		// it.
   		myRow.setInCreation(true);
        // Zeroes the six quantity columns so arithmetic such as the subtract in usedInWorkshop
        // never starts from null. The wrapping constructor skips this and keeps the row as loaded.
        initialise();
   }

   
   /**
    * Wraps an existing row.
    * @param dr - an existing row in a JDataTable, held in myRow
    */
   public Stock(JDataRow dr)
   {
		   myRow = dr;
   }
   


   /************
    * Initialise the columns that make up the record for creation.
    */
   private void initialise()
   {
	  
      setQtyPhysical(new BigDecimal (0));
      setQtyAllocated(new BigDecimal (0));
      setQtyOnorder(new BigDecimal (0));
      setQtyOnhire(new BigDecimal (0));
      setQtyOncustorder(new BigDecimal (0));
      setQtyUninspected(new BigDecimal (0));

   }
   
   



   /**
    * Persistent Object lookup
    */
   public static final Stock findbyPK(Integer key)
   {
      return (Stock)thisTable.loadbyPK(key);
   }
   
   public static Stock findbyHashMap (HashMap key, String mappedstatement)
   {
	  return (Stock)thisTable.loadbyHashMap (key, mappedstatement);   
   }
 

   
   /**
    * Standard delete by row marking
    */
   @Override
   public final void setDeleted()
   {
      myRow.setDeleted();
   }
   
   public final void unDelete()
   {
      myRow.unDelete();
   }
   
   @Override
   public final boolean isDeleted()
   {
      return myRow.isDeleted();
   }
   
   /**
    * Standard return JDataRow reference in case someone wants to
    * work directly with the JDataTable instead of using the object functionality
    */
   public void setRow(JDataRow row)
   {
   	  myRow = row;
   }
   
   @Override
   public JDataRow getRow()
   {
   	  return myRow;
   }

   /**
    * Standard returns a reference to this tables EntityTable
    * For when someone wants to work with the JDataTable directly
    */
   public static EntityTable getET()
   {
      return thisTable;
   }

   
   @Override
   public boolean equals(Object o)
   {
   	return myRow.equals(o);
   }
   
   public void revert()
   {
	   myRow.revert();
   }
   
	/**
	* When cancelling the modification of a record, a record still in
	* creation is marked deleted; otherwise the row is reverted to its
	* last saved values.
	*/
	public final void cancel()
	{
	  if (isInCreation())
		{
		  setDeleted();
		}
	  else
		{
		  revert();
		}
	}  
  
	/**
	 * Validates, leaves creation state and snapshots the row without writing to the database. A
	 * later cancel() then reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
	  readyToSave();
	  myRow.setInCreation(false);
	  myRow.snapShot();
	}    

	/**
	* Standard method for persisting a management
	* data bean inside its own transaction.
	*/
	@Override
	public final void save() throws JDataUserException
	   {
			// Validation runs before the transaction opens, so a JDataUserException leaves no
			// transaction started.
			readyToSave();
			DBConnection.startTransaction("StockSave");
			try
			{
				myRow.save();
				DBConnection.commit("StockSave");
			}
			catch (Throwable t)
			{
				// Any failure inside the transaction rolls back "StockSave" and is rethrown
				// unchecked as JDataRuntimeException.
				t.printStackTrace();
				DBConnection.rollback("StockSave");
				throw new JDataRuntimeException("Error Saving Stock", t);
			}
		}

	/**
	 * Hook for table specific validation before a save.
	 * Currently performs no checks.
	 */
	private final void readyToSave() throws JDataUserException
	   {
	   }
	   
	   

	 public final BigDecimal getQtyAllocated()
	 {
	    return myRow.getBigDecimal("qty_allocated");
	 }
	
	 public final void setQtyAllocated(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_allocated", qty);
	 }
	 
	 public final boolean isnullQtyAllocated()
	 {
	    // Checks the stored column value itself, so a null quantity can be found before the
	    // BigDecimal getter is used.
	    if (myRow.getColumnValue("qty_allocated") == null)
	    	return true;
	
	    return false;
	 }
 
	 public final BigDecimal getQtyOnhire()
	 {
	    return myRow.getBigDecimal("qty_onhire");
	 }
	
	 public final void setQtyOnhire(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_onhire", qty);
	 }
	 
	 public final boolean isnullQtyOnhire()
	 {
	    if (myRow.getColumnValue("qty_onhire") == null)
	    	return true;
	
	    return false;
	 }
 
	 public final int getProductType()
	 {
	    return myRow.getInt("product_type");
	 }
	
	 public final void setProductType(int productType)
	 {
	    myRow.setInt("product_type", productType);
	 }
	 
 

 
	 public final BigDecimal getQtyOnorder()
	 {
	    return myRow.getBigDecimal("qty_onorder");
	 }
	
	 public final void setQtyOnorder(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_onorder", qty);
	 }
	 
	 public final boolean isnullQtyOnorder()
	 {
	    if (myRow.getColumnValue("qty_onorder") == null)
	    	return true;
	
	    return false;
	 }
 
	 public final BigDecimal getQtyPhysical()
	 {
	    return myRow.getBigDecimal("qty_physical");
	 }
	
	 public final void setQtyPhysical(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_physical", qty);
	 }
	 
 
 
	 public final int getNsuk()
	 {
	    return myRow.getInt("nsuk");
	 }
	
 

 
	 public final BigDecimal getQtyUninspected()
	 {
	    return myRow.getBigDecimal("qty_uninspected");
	 }
	
	 public final void setQtyUninspected(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_uninspected", qty);
	 }
	 
	 public final boolean isnullQtyUninspected()
	 {
	    if (myRow.getColumnValue("qty_uninspected") == null)
	    	return true;
	
	    return false;
	 }
 
	 public final short getLocation()
	 {
	    return myRow.getshort("location");
	 }
	
	 public final void setLocation(short location)
	 {
	    myRow.setshort("location", location);
	 }
	 
 

 
	 public final BigDecimal getQtyOncustorder()
	 {
	    return myRow.getBigDecimal("qty_oncustorder");
	 }
	
	 public final void setQtyOncustorder(BigDecimal qty)
	 {
	    myRow.setBigDecimal("qty_oncustorder", qty);
	 }
	 
	 public final boolean isnullQtyOncustorder()
	 {
	    if (myRow.getColumnValue("qty_oncustorder") == null)
	    	return true;
	
	    return false;
	 }
 
 
 	public final boolean isInCreation()
 	{
 		return myRow.isInCreation();
 	}
 
	/**
	 * Delegates to the underlying JDataRow.
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

 	@Override
 	public String toString()
 	{
 		return myRow.toString();
 	}
 
	 /**
	  * The short overload keys location as a Short and the int overload as an Integer. Both use
	  * the same mapped statement.
	  */
	 public static final Stock findbyLocationPT(short location, int pt)
	 {
		 HashMap key = new HashMap();
		 key.put("location", new Short(location));
		 key.put("product_type", new Integer(pt));		 
		 return findbyHashMap(key,  "stock.SELECT_LOC_PT" );
	 }
	 
	 public static final Stock findbyLocationPT(int location, int pt)
	 {
		 HashMap key = new HashMap();
		 key.put("location", new Integer(location));
		 key.put("product_type", new Integer(pt));		 
		 return findbyHashMap(key,  "stock.SELECT_LOC_PT" );
	 }
	 
	 
	 /**
	  * Lowers physical stock of a product type at a location by qty_used and records a
	  * USED_IN_WORKSHOP movement. For example, physical 10 and qty_used 3 leave 7 and a movement
	  * of -3. With no stock row yet, one is created from zero, so it ends at -3.
	  */
	 public static void usedInWorkshop ( int ptype, int location, BigDecimal qty_used, Date date, String ref )
	 {
		 Stock thisStock = null;
		 try{
			 thisStock = Stock.findbyLocationPT(location, ptype);
		 }
		 catch (JDataNotFoundException excp)
		 {
			 // no stock record yet for this product type and location
			 thisStock = new Stock();
			 thisStock.setProductType(ptype);
			 // The location is narrowed to short; values outside the short range wrap.
			 thisStock.setLocation((short)location);
		 }
		 
		 // reduce physical stock by the quantity used
		 thisStock.setQtyPhysical(thisStock.getQtyPhysical().subtract(qty_used));
		 
		 // create stock movement: used in workshop
		 
		 StockMovement thisStockMovement = new StockMovement();
		 
		 thisStockMovement.setProductType(ptype);
		 
		 thisStockMovement.setTyp(StockMovementType.USED_IN_WORKSHOP.intValue());
		 
		 thisStockMovement.setDateEntered(date);
		 
		 thisStockMovement.setTimestamp(SystemInfo.getOperatingDate());
		 
		 // Negated so the movement carries the same sign as the change to physical stock.
		 thisStockMovement.setQtyPhysical(qty_used.negate()); // reqd
		 
		 thisStockMovement.setDepotBefore((short)location);
		
		 thisStockMovement.setDepotAfter((short)location);
		 
		 // Workshop usage has no supplier, movement reference or cost, so these are set empty or
		 // zero.
		 thisStockMovement.setSupplier("");
		 
		 thisStockMovement.setMovementRef(0);
		 
		 thisStockMovement.setTransRef(ref);

		 thisStockMovement.setUnitsell(Helper.ZERO);
		 
		 thisStockMovement.setUnitcost(Helper.ZERO);
		 
         thisStockMovement.setUnitcostBefore(Helper.ZERO);
         
         thisStockMovement.setUnitcostAfter(Helper.ZERO);
         
		 // get open period
         thisStockMovement.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
         
		 // save stock and stk movement
         try{
         // Stock is saved before the movement. A JDataUserException from either save is rethrown
         // wrapped.
         thisStock.save();
         thisStockMovement.save();
         } catch (JDataUserException e) {
        	 throw new WrappedException(e);
         }
         
	 }
 
}
