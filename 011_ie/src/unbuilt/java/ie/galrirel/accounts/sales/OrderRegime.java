package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object wrapping a single order_regime row, keyed by cust and depot together.
 */
public class OrderRegime  implements BusinessObject {

   private static EntityTable thisTable;
   private JDataRow myRow = null;

   static {
      // These key names must match the map keys built in findbyPK(short, String).
      String[] pks = {"cust", "depot",};
      thisTable = new EntityTable("order_regime", OrderRegime.class, pks);
   }

   /**
    * Create a new OrderRegime
    */
   public OrderRegime() {
      myRow = new JDataRow(thisTable);
      // The creation flag decides what cancel does: while it is set, cancel marks the row deleted
      // instead of reverting it.
      myRow.setInCreation(true);
      initialise();
   }

   /**
    * For internal use only - wraps an existing data row.
    */
   public OrderRegime(JDataRow dr) {
      myRow = dr;
   }

   private void initialise()
   {
   }


   /**
    * Static returns a OrderRegime object using primary key value.
    * @param key HashMap of appropriate primary keys
    */
   public final static OrderRegime findbyPK (HashMap key) {
         return (OrderRegime)thisTable.loadbyPK(key);
   }

   public static OrderRegime findbyHashMap (HashMap key, String mappedstatement) {
         return (OrderRegime)thisTable.loadbyHashMap(key, mappedstatement);
   }

   /** 
   * Set object as deleted object
   */
   public final void setDeleted() {
      myRow.setDeleted();
   }

   /** 
   * Set object as non deleted 
   */
   public final void unDelete() {
      myRow.unDelete();
   }

   /**
    * Test if OrderRegime is logically deleted.
    */
   public final boolean isDeleted() {
      return myRow.isDeleted();
   }

   /**
    * For internal use only
    */
   public void setRow(JDataRow row) {
      myRow = row;
   }

       /**
    * For internal use only. Use this to get the actual data row. This might be
    * used to insert the row in an applications embedded table.
    */

   public JDataRow getRow() {
      return myRow;
   }

   public static EntityTable getET() {
      return thisTable;       
   }
   public boolean equals(Object o)
   {
      return myRow.equals(o);
   }

   public void revert() {
      myRow.revert();
   }

   /**
    * Unsaved new objects are discarded by marking them deleted. Objects that already exist go back
    * to their last snapshot.
    */
   public final void cancel() {
      if(isInCreation()) {
         setDeleted();
      }
      else {
         revert();
      }
   }

   /**
    * Runs the pre-save checks, clears the creation flag and takes a snapshot without calling save.
    * After this, cancel reverts to this state instead of deleting.
    */
   public final void virtualSave() throws JDataUserException{
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
   }
   
  	/**
	 * Getter for property cust.
	 * @return Value of property cust.
	 */
	public final String getCust()  { 
		return myRow.getString("cust");
	}
    /**
	 * Setter for property cust.
	 * @param value New value of property cust.
	 */
	public final void setCust(String value) {
		myRow.setString("cust", value);
	}

	public final boolean isnullCust() {
		if(myRow.getColumnValue("cust") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}
 	/**
	 * Getter for property order_format.
	 * @return Value of property order_format.
	 */
	public final String getOrderFormat()  { 
		return myRow.getString("order_format");
	}
    /**
	 * Setter for property order_format.
	 * @param value New value of property order_format.
	 */
	public final void setOrderFormat(String value) {
		myRow.setString("order_format", value);
	}

	public final boolean isnullOrderFormat() {
		if(myRow.getColumnValue("order_format") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}
 	/**
	 * Getter for property depot.
	 * @return Value of property depot.
	 */
	public final short getDepot()  { 
		return myRow.getshort("depot");
	}
    /**
	 * Setter for property depot.
	 * @param value New value of property depot.
	 */
	public final void setDepot(short value) {
		myRow.setshort("depot", value);
	}
	/**
	 * The boxed overload lets a null depot be stored, which the primitive setter cannot express.
	 */
	public final void setDepot(Short value) {
			myRow.setShort("depot", value);
		}
	/**
	 * getDepot returns a primitive short, so it cannot report a missing value. Use this check to
	 * tell null apart from a stored value.
	 */
	public final boolean isnullDepot() {
		if(myRow.getColumnValue("depot") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}
 	/**
	 * Getter for property order_type.
	 * @return Value of property order_type.
	 */
	public final String getOrderType()  { 
		return myRow.getString("order_type");
	}
    /**
	 * Setter for property order_type.
	 * @param value New value of property order_type.
	 */
	public final void setOrderType(String value) {
		myRow.setString("order_type", value);
	}

	public final boolean isnullOrderType() {
		if(myRow.getColumnValue("order_type") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}

   public final boolean isInCreation() {
      return myRow.isInCreation();
   }

   public boolean isPersistent() {
      return myRow.isPersistent();
   }


   /**
    * Empty hook that runs before both save and virtualSave. Any checks added here apply to both
    * paths.
    */
   private final void readyToSave() throws JDataUserException {
   }

   
   public final void save() throws JDataUserException {
      readyToSave();
      myRow.save();
   }
   
   public String toString() {
      return myRow.toString();
   }
   
    /**
     * Builds the composite key, for example depot 3 and cust "A1" give {cust="A1", depot=3}, with
     * depot boxed as a Short.
     */
    public static OrderRegime findbyPK(short depot, String cust) {
        HashMap key = new HashMap();
        key.put("cust", cust);
        key.put("depot", new Short(depot));
        
        return findbyPK(key);
    }
}
