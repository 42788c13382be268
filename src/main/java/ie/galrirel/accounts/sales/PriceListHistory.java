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
 * Class definition for PRICELIST HISTORY (Table = price_det_hist)
 */
public class PriceListHistory
    implements BusinessObject
{

    /**
     * Shared by every instance, with "nsuk" as the only primary key column.
     */
    private static EntityTable thisTable;

    public static final String STMT_FIND_BY_PRODUCT = "price_det_hist.FIND_BY_PRODUCT";
    public static final String STMT_FIND_BY_PRODUCT_TYPE = "price_det_hist.FIND_BY_PRODUCT_TYPE";
    public static final String STMT_FIND_ALL_BY_PRODUCT_TYPE = "price_det_hist.FIND_ALL_BY_PRODUCT_TYPE";

    /**
     * Method to handle static definition of Class
     */
    static
    {
        String[] pks = new String[1];
        pks[0] = "nsuk";
        thisTable = new EntityTable("price_det_hist", PriceListHistory.class, pks);
        // The first two statements need an exact active_date match. The third returns rows in
        // ascending active_date order, which getPriceHistoryByProductType depends on.
        MappedStatement.registerMS(STMT_FIND_BY_PRODUCT, "select * from price_det_hist where active_date=:date and product=:product and pricelist=:priceList");
        MappedStatement.registerMS(STMT_FIND_BY_PRODUCT_TYPE, "select * from price_det_hist where active_date=:date and product_type=:productType and pricelist=:priceList");
        MappedStatement.registerMS(STMT_FIND_ALL_BY_PRODUCT_TYPE, "select * from price_det_hist where pricelist=:priceList and product_type=:productType order by active_date asc");
    }

    private JDataRow myRow = null;

    ////////////////////////
    // CONSTRUCTORS
    ////////////////////////

    /**
     * Basic Constructor (for creating objects)
     */
    public PriceListHistory()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Alternative Constructor (Used by EntityTable to generate objects)
     */
    public PriceListHistory(JDataRow dr)
    {
        myRow = dr;
    }

    /**
     * Method to initialise any values or objects required by Class
     */
    private void initialise()
    {
        // A new entry takes the system operating date as its active date until it is set
        // otherwise.
        setActiveDate(SystemInfo.getOperatingDate());
    }

    ////////////////////////
    // ACCESSOR
    ////////////////////////

    /**
     * Find method for PriceListHistory PK
     */
    public static final PriceListHistory findbyPK(Integer key)
    {
        return (PriceListHistory)thisTable.loadbyPK(key);
    }

    /**
     * Used to retrieve a PriceListHistory object using hashmap parameters
     * 
     * @param key  - Substitution parameters
     * @param mappedstatement - Mapped Statement to use
     */
    public static PriceListHistory findbyHashMap(HashMap key, String mappedstatement)
    {
        return (PriceListHistory)thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * Mark this object as deleted
     */
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Restore this object from deleted list
     */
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
     * Allocate a new row to this object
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
     * This method will cancel the creation or changes to this object
     * if object has not been saved to server, then it will be deleted
     * else if it had been previous persistent, it will be reverted to its
     * previous state.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Method to virtually save the row, this will update the snapshot
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    ////////////////////////
    // ACCESSING METHODS FOR MEMBERS
    ////////////////////////

    /**
     * Getter method for Product
     * @return int 
     */

    public final int getProduct()
    {
        return myRow.getInt("product");
    }

    public final void setProduct(int product)
    {
        myRow.setInt("product", product);
    }

    public final void setProduct(Integer product)
    {
        myRow.setInteger("product", product);
    }

    public final boolean isnullProduct()
    {
        if(myRow.getColumnValue("product") == null)
            return true;
        return false;
    }

    /**
     * Getter method for SellPrice
     * @return BigDecimal 
     */

    public final BigDecimal getSellPrice()
    {
        return myRow.getBigDecimal("sell_price");
    }

    public final void setSellPrice(BigDecimal sellPrice)
    {
        myRow.setBigDecimal("sell_price", sellPrice);
    }

    /**
     * Getter method for Nsuk
     * @return int 
     * 
     * Field is PK
     */

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    /**
     * Getter method for ActiveDate
     * @return Date 
     */

    public final Date getActiveDate()
    {
        return myRow.getDate("active_date");
    }

    public final void setActiveDate(Date activeDate)
    {
        myRow.setDate("active_date", activeDate);
    }

    /**
     * Getter method for ProductType
     * @return int 
     */

    public final int getProductType()
    {
        return myRow.getInt("product_type");
    }

    public final void setProductType(int productType)
    {
        myRow.setInt("product_type", productType);
    }

    public final void setProductType(Integer productType)
    {
        myRow.setInteger("product_type", productType);
    }

    public final boolean isnullProductType()
    {
        if(myRow.getColumnValue("product_type") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Pricelist
     * @return int 
     */

    public final int getPricelist()
    {
        return myRow.getInt("pricelist");
    }

    public final void setPricelist(int pricelist)
    {
        myRow.setInt("pricelist", pricelist);
    }

    ////////////////////////
    // SAVE/VALIDATE METHODS FOR CLASS
    ////////////////////////

    /**
     * Method to determine if row has been added, but not flushed to server
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Return true if the business object is persistent
     */
    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Method to validate whether object is correctly initialised
     */
    private final void readyToSave()
        throws JDataUserException
    {
    }

    /**
     * This will save the object to the desired source
     */
    @Override
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    ////////////////////////
    // Implementation Specific Methods
    ////////////////////////

    public static PriceListHistory findExisting(int priceList, Integer prodId, Integer ptId, Date d)
    {
        // Looks up the entry for one price list on an exact date. When prodId is given, a
        // product-level entry wins. Otherwise, or when none is found, the product-type entry is
        // tried. Not-found exceptions are swallowed, so the result is null when neither exists.
        PriceListHistory hist = null;
        HashMap keys = new HashMap();
        keys.put("priceList", new Integer(priceList));
        keys.put("date", d);

        if(null != prodId)
        {
            keys.put("product", prodId);
            try
            {
                hist = findbyHashMap(keys, STMT_FIND_BY_PRODUCT);
            }
            catch(JDataNotFoundException e)
            {
            }
        }

        if(hist == null)
        {
            keys.put("productType", ptId);

            try
            {
                hist = findbyHashMap(keys, STMT_FIND_BY_PRODUCT_TYPE);
            }
            catch(JDataNotFoundException e)
            {
            }
        }

        return hist;
    }

    /**
     * Returns the entries whose prices apply between startDate and endDate, both optional. With
     * both null, the whole ascending list is returned unfiltered. Otherwise the last entry active
     * on or before startDate is kept as the price in force at the start, followed by every later
     * entry up to and including endDate. For entries active on days 10, 20, 30 and 40, with start
     * 25 and end 35, the result is [20, 30].
     */
    public static List getPriceHistoryByProductType(int plist, int ptId, Date startDate, Date endDate)
    {
        HashMap keys = new HashMap();
        keys.put("priceList", new Integer(plist));
        keys.put("productType", new Integer(ptId));
        List prices = PriceListHistory.getET().buildList(keys, STMT_FIND_ALL_BY_PRODUCT_TYPE);

        if((startDate == null) && (endDate == null))
        {
            return prices;
        }

        List sortedPrices = new ArrayList();
        PriceListHistory prev = null;

        boolean checkStartDate = (startDate != null);

        for(Iterator ip = prices.iterator(); ip.hasNext();)
        {
            PriceListHistory hist = (PriceListHistory)ip.next();

            // The list is ascending, so the first entry past endDate ends the scan. If startDate
            // has not yet been passed, prev is the price in force across the whole range and is
            // added.
            if((endDate != null) && (Helper.compareDate(hist.getActiveDate(), endDate) > 0))
            {
                if(checkStartDate && (prev != null))
                {
                    sortedPrices.add(prev);
                }
                break;
            }

            if(checkStartDate)
            {
                // Entries on or before startDate only replace prev, so just the latest of them
                // survives.
                if(Helper.compareDate(hist.getActiveDate(), startDate) <= 0)
                {
                    prev = hist;
                    continue;
                }
                else if(prev != null)
                {
                    // At the first entry after startDate, the price in force at the start goes in
                    // ahead of it.
                    sortedPrices.add(prev);
                }

                // From here on every entry is added until endDate is passed.
                checkStartDate = false;
            }

            sortedPrices.add(hist);
        }

        // Every entry was on or before startDate, so the latest one is the only price in the
        // range.
        if((sortedPrices.size() == 0) && (prev != null))
        {
            sortedPrices.add(prev);
        }

        return sortedPrices;
    }
}
