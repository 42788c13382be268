package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * STK_FREEZE_DTL Entity Class
 * <p>
 * 
 *  stk_freeze_dtl is the table which holds 
 * on hand quantities/in depot quantities ,
 * location selected and plu of a product that
 * was part of the stock freeze.
 * </p>
 *
 * @see ie.galrirel.JData.BusinessObject
 * @see ie.galrirel.JData.JDataRow
 */

public class StockFreezeDetail implements BusinessObject {
    // Meta data
    private static EntityTable thisTable;
    
    /**
     * Registers the table and the named statement at class load, so findByPlu can use the name as
     * soon as this class is in use.
     */
    static
    {
        /** define P.K. column names */
        String[] pks =  
        {
            "nsuk" 
        };
        thisTable = new EntityTable("stk_freeze_dtl", StockFreezeDetail.class, pks);    
        
        // Joins each detail to its header and keeps only eom = 2, the STOCK_ADJUSTMENT_FREEZE
        // type, ordered oldest header first.
        String sql = 
            "select * from stk_freeze_dtl as sd join stk_freeze_hdr as sh " + 
                "on ( sd.stk_freeze_hdr_id = sh.nsuk ) " + 
            "where plu = :plu and sh.eom = 2 " +
            "order by sh.timestamp "
            ;
        MappedStatement.registerMS("STOCK_FREEZE_DTL.SELECT_BY_PLU", sql);
    }

     
    // Fields
    private JDataRow myRow = null;
    
    /**
     * Held only on this object and not mapped to a column, so it is never saved and is empty after
     * a reload.
     */
    private String description;
     
    // Constructors
    public StockFreezeDetail() 
    {
        // A new detail starts in creation, so cancel deletes it instead of reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
     
    public StockFreezeDetail(JDataRow dr) 
    {
        // Wraps an existing row as it is. Its creation state comes from the row.
        myRow = dr;
    }
     
    private void initialise() 
    {
         // set field defaults
    }
     
    // **** static Finders ****
     
    public static final StockFreezeDetail findbyPK(Integer key)
    {
        return (StockFreezeDetail) thisTable.loadbyPK(key);
    }
    /**
     * loadByHashMap - A BO instance relies on the map to be populated correctly with
     * the values it needs in order to create query
     */
    public static StockFreezeDetail findbyHashMap(HashMap key, String mappedstatement) {
        return (StockFreezeDetail) thisTable.loadbyHashMap(key, mappedstatement);
    }
    
    /**
     * The map key "plu" must match :plu in the registered statement. Results cover adjustment
     * freezes at every location, with no depot filter.
     */
    public static List<StockFreezeDetail> findByPlu(String plu) {
        HashMap hmap = new HashMap();
        hmap.put("plu", plu);
        return thisTable.buildList(hmap, "STOCK_FREEZE_DTL.SELECT_BY_PLU");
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
        // Runs the pre-save step and snapshots the row, without writing to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
     
    // Field getters/setters
     
    // location
    public final int getLocation() {
        // StockFreeze.getDetails compares this column against the current depot code.
        return myRow.getInt("location");
    }
     
    public final void setLocation(int location) {
        myRow.setInt("location", location);
    }
     
    public final void setLocation(Integer location) {
        myRow.setInteger("location", location);
    }
     
    public final boolean isnullLocation() {
        if (myRow.getColumnValue("location") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // unit_cost
    public final BigDecimal getUnitCost() {
        return myRow.getBigDecimal("unit_cost");
    }
     
    public final void setUnitCost(BigDecimal unitCost) {
        myRow.setBigDecimal("unit_cost", unitCost);
    }
    // qty_onhire
    public final BigDecimal getQtyOnhire() {
        return myRow.getBigDecimal("qty_onhire");
    }
     
    public final void setQtyOnhire(BigDecimal qtyOnhire) {
        myRow.setBigDecimal("qty_onhire", qtyOnhire);
    }
     
    public final boolean isnullQtyOnhire() {
        if (myRow.getColumnValue("qty_onhire") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // nsuk
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }
     
    // qty
    public final BigDecimal getQty() {
        return myRow.getBigDecimal("qty");
    }
     
    public final void setQty(BigDecimal qty) {
        myRow.setBigDecimal("qty", qty);
    }
     
    public final boolean isnullQty() {
        if (myRow.getColumnValue("qty") == null) {
            return true;
        }
        else {
            return false;
        }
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
        return myRow.getString("plu");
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

    /**
     * Not persisted. It must be set again on every loaded instance that needs it.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
