package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Business object wrapping a single price_det_hist row, keyed by nsuk.
 */
public class PriceListHistory  implements BusinessObject {

   private static EntityTable thisTable;
   public static final String STMT_FIND_BY_PRODUCT = "price_det_hist.FIND_BY_PRODUCT";
   public static final String STMT_FIND_BY_PRODUCT_TYPE = "price_det_hist.FIND_BY_PRODUCT_TYPE";
   public static final String STMT_FIND_ALL_BY_PRODUCT_TYPE = "price_det_hist.FIND_ALL_BY_PRODUCT_TYPE";
   
   private JDataRow myRow = null;

   static {
      String[] pks = {"nsuk",};
      thisTable = new EntityTable("price_det_hist", PriceListHistory.class, pks);
      
      // The named parameters (:date, :product, :productType, :priceList) must match the map keys
      // that findExisting and getPriceHistoryByProductType put in. Both product lookups match
      // active_date exactly, not on or before.
      MappedStatement.registerMS(STMT_FIND_BY_PRODUCT,
              "select * from price_det_hist where active_date=:date and product=:product and pricelist=:priceList");
      MappedStatement.registerMS(STMT_FIND_BY_PRODUCT_TYPE,
              "select * from price_det_hist where active_date=:date and product_type=:productType and pricelist=:priceList");
      // The ascending active_date order is required, because getPriceHistoryByProductType scans
      // the list once and stops at the first entry past endDate.
      MappedStatement.registerMS(STMT_FIND_ALL_BY_PRODUCT_TYPE,
              "select * from price_det_hist where pricelist=:priceList and product_type=:productType order by active_date asc");
   }

   /**
    * Create a new PriceListHistory
    */
   public PriceListHistory() {
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }

   /**
    * For internal use only - wraps an existing data row.
    */
   public PriceListHistory(JDataRow dr) {
      myRow = dr;
   }

   private void initialise()
   {
       // New entries default their active date to the operating date.
       setActiveDate(SystemInfo.getOperatingDate());
   }


   /**
    * Static returns a PriceListHistory object using primary key value.
    * @param key primary key value
    */
   public final static PriceListHistory findbyPK (Integer key) {
         return (PriceListHistory)thisTable.loadbyPK(key);
   }

   public static PriceListHistory findbyHashMap (HashMap key, String mappedstatement) {
         return (PriceListHistory)thisTable.loadbyHashMap(key, mappedstatement);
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
    * Test if PriceListHistory is logically deleted.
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

   public final void cancel() {
      if(isInCreation()) {
         setDeleted();
      }
      else {
         revert();
      }
   }

   public final void virtualSave() throws JDataUserException{
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
   }
   
  	/**
	 * Getter for property product.
	 * @return Value of property product.
	 */
	public final int getProduct()  { 
		return myRow.getInt("product");
	}
    /**
	 * Setter for property product.
	 * @param value New value of property product.
	 */
	public final void setProduct(int value) {
		myRow.setInt("product", value);
	}
	public final void setProduct(Integer value) {
			myRow.setInteger("product", value);
		}
	public final boolean isnullProduct() {
		if(myRow.getColumnValue("product") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}
 	/**
	 * Getter for property sell_price.
	 * @return Value of property sell_price.
	 */
	public final BigDecimal getSellPrice()  { 
		return myRow.getBigDecimal("sell_price");
	}
    /**
	 * Setter for property sell_price.
	 * @param value New value of property sell_price.
	 */
	public final void setSellPrice(BigDecimal value) {
		myRow.setBigDecimal("sell_price", value);
	}
  	/**
	 * Getter for property nsuk.
	 * @return Value of property nsuk.
	 */
	public final int getNsuk()  { 
		return myRow.getInt("nsuk");
	}
 	/**
	 * Getter for property active_date.
	 * @return Value of property active_date.
	 */
	public final Date getActiveDate()  { 
		return myRow.getDate("active_date");
	}
    /**
	 * Setter for property active_date.
	 * @param value New value of property active_date.
	 */
	public final void setActiveDate(Date value) {
		myRow.setDate("active_date", value);
	}
 	/**
	 * Getter for property product_type.
	 * @return Value of property product_type.
	 */
	public final int getProductType()  { 
		return myRow.getInt("product_type");
	}
    /**
	 * Setter for property product_type.
	 * @param value New value of property product_type.
	 */
	public final void setProductType(int value) {
		myRow.setInt("product_type", value);
	}
	public final void setProductType(Integer value) {
			myRow.setInteger("product_type", value);
		}
	public final boolean isnullProductType() {
		if(myRow.getColumnValue("product_type") == null) {
			return true;
		}
		else {
			return false;
		}
		
	}
 	/**
	 * Getter for property pricelist.
	 * @return Value of property pricelist.
	 */
	public final int getPricelist()  { 
		return myRow.getInt("pricelist");
	}
    /**
	 * Setter for property pricelist.
	 * @param value New value of property pricelist.
	 */
	public final void setPricelist(int value) {
		myRow.setInt("pricelist", value);
	}

   public final boolean isInCreation() {
      return myRow.isInCreation();
   }

   public boolean isPersistent() {
      return myRow.isPersistent();
   }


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
    * Finds the entry for the product on the given date, falling back to the
    * entry for the product type.
    */
   public static PriceListHistory findExisting(int priceList, Integer prodId, Integer ptId, Date d) {
       PriceListHistory hist = null;
       
       HashMap keys = new HashMap();
       keys.put("priceList", new Integer(priceList));
       keys.put("date", d);
       if (null != prodId) {
           keys.put("product", prodId);
           try {
               hist = findbyHashMap(keys, STMT_FIND_BY_PRODUCT);
           } catch (JDataNotFoundException e) {}
       }
       
       if (hist == null) {
           // The product key is dropped so it is not passed to the product-type query.
           keys.remove("product");
           keys.put("productType", ptId);
           try {
               hist = findbyHashMap(keys, STMT_FIND_BY_PRODUCT_TYPE);
           } catch (JDataNotFoundException e) {}
       }
       
       return hist;
   }
   
   /**
    * Returns the prices for the product type active within the date range,
    * including the last price set on or before the start date.
    */
   public static List getPriceHistoryByProductType(int plist, int ptId, Date startDate, Date endDate) {
       HashMap keys = new HashMap();
       keys.put("priceList", new Integer(plist));
       keys.put("productType", new Integer(ptId));
             
       List prices = getET().buildList(keys, STMT_FIND_ALL_BY_PRODUCT_TYPE);

       if (startDate == null && endDate == null) {
           return prices;
       }
       
       List sortedPrices = new ArrayList();
       PriceListHistory prev = null;
       boolean checkStartDate = (startDate != null);
       
       for (Iterator ip=prices.iterator();ip.hasNext();) {
           PriceListHistory hist = (PriceListHistory)ip.next();
           if (endDate != null) {
               // The first entry past endDate ends the scan. If the scan is still before
               // startDate, the remembered entry is kept, so a range between two price changes
               // still yields the price in force.
               if (Helper.compareDate(hist.getActiveDate(), endDate) > 0) {
                   if (checkStartDate && prev != null) {
                       sortedPrices.add(prev);
                   }                       
                   break;
               }
           }
           
           if (checkStartDate) {
               // An entry active exactly on startDate counts as on or before it. It replaces any
               // earlier remembered entry and is emitted once the start is passed.
               if (Helper.compareDate(hist.getActiveDate(), startDate) <= 0) {
                   prev = hist;
                   continue;
               } else {
                   if (prev != null) {
                       sortedPrices.add(prev);
                   }                       
                   checkStartDate=false;
               }
           }
           
           sortedPrices.add(hist);
       }
       
       // Every entry was on or before startDate, so only the latest of them is returned.
       if (sortedPrices.size() == 0 && prev != null) {
           sortedPrices.add(prev);
       }
       
       return sortedPrices;
   }
   
}
