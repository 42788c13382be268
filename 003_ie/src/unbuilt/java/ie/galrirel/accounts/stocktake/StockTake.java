package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * STK_TAKE Entity Class
 * <p>
 * The table that holds stock quantities during stock freezes and live zeus stock
 * in the stock module.
 * </p>
 *
 * @see ie.galrirel.JData.BusinessObject
 * @see ie.galrirel.JData.JDataRow
 */

public class StockTake implements BusinessObject, StockCountable {
    // Meta data
    private static EntityTable thisTable;
    
    /**
     * Registers the stk_take entity table once at class load, keyed on nsuk.
     */
    static
    {
        /** define P.K. column names */
        String[] pks =  
        {
            "nsuk" 
        };
        thisTable = new EntityTable("stk_take", StockTake.class, pks);
    }

     
    // Fields
    private JDataRow myRow = null;
     
    // Constructors
    public StockTake() 
    {
        // A new stock take starts in creation, so cancel deletes it instead of reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
     
    public StockTake(JDataRow dr) 
    {
        // Wraps an existing row as it is. Its creation state comes from the row.
        myRow = dr;
    }
      
    private void initialise() 
    {
         // set field defaults
    }
     
    // **** static Finders ****
     
    public static final StockTake findbyPK(Integer key)
    {
        return (StockTake) thisTable.loadbyPK(key);
    }
    /**
     * loadByHashMap - A BO instance relies on the map to be populated correctly with
     * the values it needs in order to create query
     */
    public static StockTake findbyHashMap(HashMap key, String mappedstatement) {
        return (StockTake) thisTable.loadbyHashMap(key, mappedstatement);
    }
     
    // *** necessary method for BO implementation...
     
    /**
     * mark this object for deletion (set deleted status) on next save
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }
     
    /**
     * removes deleted status for this object
     */
    public final void unDelete() {
        myRow.unDelete();
    }
     
    /**
     * get deleted status
     */
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }
     
    /**
     * set internal data row
     */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }
     
     
    /**
     * given to the user for custom access to the underlying data
     */
    public JDataRow getRow() {
        return myRow;
    }
     
    /**
     * get static entity table
     */
    public static EntityTable getET() {
        return thisTable;
    }
     
    /*
     * Implemented same as JDataRow
     */
    public boolean equals(Object o) {
        return myRow.equals(o);
    }
     
    /**
     * Revert back to the original
     */
    public void revert() {
        myRow.revert();
    }
    /**
     * cancel for this object - reverts or deletes based on context
     */
    public final void cancel()
    {
        // A row still in creation has nothing to revert to, so it is discarded.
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
     * Like a Save but goes no further than the current JDataRow: the row is
     * marked as no longer in creation and a snapshot of it is taken.
     */
    public final void virtualSave() throws JDataUserException
    {
        // Runs the pre-save step, clears the creation flag and snapshots the row, with no database
        // write.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
     
    // Field getters/setters
     
    // timestamp
    public final Date getTimestamp() {
        return (Date)myRow.getDate("timestamp");
    }
     
    public final void setTimestamp(Date timestamp) {
        myRow.setDate("timestamp", timestamp);
    }
     
    public final boolean isnullTimestamp() {
        if (myRow.getColumnValue("timestamp") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // count
    public final BigDecimal getCount() {
        // The counted quantity, held as BigDecimal so fractional quantities keep their exact
        // value.
        return (BigDecimal)myRow.getBigDecimal("count");
    }
     
    public final void setCount(BigDecimal count) {
        myRow.setBigDecimal("count", count);
    }
     
    public final boolean isnullCount() {
        if (myRow.getColumnValue("count") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // nsuk
    public final int getNsuk() {
        // nsuk has a getter but no setter here, so the key is assigned outside this class.
        return myRow.getInt("nsuk");
    }
     
    // stk_freeze_hdr_id
    public final int getStkFreezeHdrId() {
        return myRow.getInt("stk_freeze_hdr_id");
    }
     
    public final void setStkFreezeHdrId(int stkFreezeHdrId) {
        myRow.setInt("stk_freeze_hdr_id", stkFreezeHdrId);
    }
     
    public final void setStkFreezeHdrId(Integer stkFreezeHdrId) {
        myRow.setInteger("stk_freeze_hdr_id", stkFreezeHdrId);
    }
     
    public final boolean isnullStkFreezeHdrId() {
        if (myRow.getColumnValue("stk_freeze_hdr_id") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // product_type_id
    public final int getProductTypeId() {
        return myRow.getInt("product_type_id");
    }
     
    public final void setProductTypeId(int productTypeId) {
        myRow.setInt("product_type_id", productTypeId);
    }
     
    public final void setProductTypeId(Integer productTypeId) {
        myRow.setInteger("product_type_id", productTypeId);
    }
     
    public final boolean isnullProductTypeId() {
        if (myRow.getColumnValue("product_type_id") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // plu
    public final String getPlu() {
        return (String)myRow.getString("plu");
    }
     
    public final void setPlu(String plu) {
        myRow.setString("plu", plu);
    }
     
    public final boolean isnullPlu() {
        if (myRow.getColumnValue("plu") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    /**
     * Am I in creation
     */
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }
     
    /**
     * persistence status of the underlying row
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
     
    // logic that must be run before save is allowed
    private final void readyToSave() throws JDataUserException
    {
    }
     
    /**
     * Save this object back to the database
     */
    public final void save() throws JDataUserException {
        readyToSave();
        // Save it back to the DB
        myRow.save();
    }
     
    public String toString() {
        return myRow.toString();
    }
}
